/*
 * Moves values between the form's item views and the {"eles":[...]} JSON exchanged with the page.
 * createItemView makes the views, getElementValues reads their values out, and fillElementValues
 * writes values back in by ele_id.
 */
package com.galvitor.talent.application.cordova.view.view;

import android.content.Context;

import com.galvitor.talent.calc.cordova.entity.CordovaCalcElement;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CordovaCalcViewUtil {
	
	public static CordovaCalcBaseItemView createItemView(Context context, CordovaCalcElement element) {
		// Every element type, search included, gets a CordovaCalcTextView.
		return new CordovaCalcTextView(context, element);
	}
	
	/**
	 * {"eles":[{"ele_id":..., "ele_value":...}]} of every view, in order.
	 */
	public static JSONObject getElementValues(List<CordovaCalcBaseItemView> views) {
		JSONObject result = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			for (CordovaCalcBaseItemView view : views) {
				array.put(new JSONObject().put("ele_id", view.getElement().getEleId()).put("ele_value", view.getValue()));
			}
			// eles is added only after the loop, so a JSONException inside the loop leaves the
			// returned object as {}.
			result.put("eles", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Expects {"eles":[{"ele_id":..., "ele_value":...}]}; ids with no text view are ignored.
	 */
	public static void fillElementValues(List<CordovaCalcBaseItemView> views, JSONObject data) {
		JSONArray array = data == null ? null : data.optJSONArray("eles");
		// Null data or a missing eles array means nothing is filled.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			// Every view is checked for every entry, so views sharing an ele_id all receive the
			// value. When two entries share an id, the later one wins: entries "a"=1 then "a"=2
			// leave the view showing 2.
			for (CordovaCalcBaseItemView view : views) {
				if (view instanceof CordovaCalcTextView && view.getElement().getEleId().equals(object.optString("ele_id"))) {
					((CordovaCalcTextView) view).setEditValue(object.optString("ele_value"));
				}
			}
		}
	}
}
