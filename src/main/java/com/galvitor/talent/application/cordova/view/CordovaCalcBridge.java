/*
 * Receives the page's calls, turns their JSON strings into objects or result lists, and forwards
 * each call to the CordovaCalcActivity it was built with. The page calls from its own thread.
 * Calls that change views are posted with runOnUiThread, while collectElementValues and
 * enableCalcButton call the activity directly on the caller's thread.
 */
package com.galvitor.talent.application.cordova.view;

import android.webkit.JavascriptInterface;

import com.galvitor.talent.calc.cordova.entity.CordovaCalcResultElement;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the page calls as window.CalcBridge: each call reaches the activity's method of the same
 * name, with the page's JSON strings turned into objects (null when they do not parse). The page
 * calls from its own thread, so calls that change views run on the UI thread.
 */
class CordovaCalcBridge {
	
	static final String NAME = "CalcBridge";
	
	private final CordovaCalcActivity activity;
	
	CordovaCalcBridge(CordovaCalcActivity activity) {
		this.activity = activity;
	}
	
	@JavascriptInterface
	public void updateElementVisibility(String targetData) {
		activity.runOnUiThread(() -> activity.updateElementVisibility(toObject(targetData)));
	}
	
	/**
	 * This runs on the page's thread instead of being posted, because the page waits for the
	 * returned string; a posted call would have nothing to return.
	 */
	@JavascriptInterface
	public String collectElementValues(String targetData) {
		return activity.collectElementValues(toObject(targetData)).toString();
	}
	
	@JavascriptInterface
	public void fillElementValues(String data) {
		activity.runOnUiThread(() -> activity.fillElementValues(toObject(data)));
	}
	
	@JavascriptInterface
	public void enableCalcButton() {
		activity.enableCalcButton();
	}
	
	@JavascriptInterface
	public void showResults(int calcIndex, String results) {
		activity.runOnUiThread(() -> activity.showResults(calcIndex, toResults(results)));
	}
	
	@JavascriptInterface
	public void showResultsInMode(int calcIndex, String calcMode, String results) {
		activity.runOnUiThread(() -> activity.showResultsInMode(calcIndex, calcMode, toResults(results)));
	}
	
	@JavascriptInterface
	public void showListResults(int calcIndex, String results) {
		activity.runOnUiThread(() -> activity.showListResults(calcIndex, toResults(results)));
	}
	
	/**
	 * Malformed JSON yields null instead of an exception. For example, "oops" reaches the activity
	 * as null.
	 */
	private static JSONObject toObject(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}
	
	/**
	 * Malformed JSON falls back to parseList(null), an empty list, so the show methods always get
	 * a list, never null.
	 */
	private static List<CordovaCalcResultElement> toResults(String json) {
		try {
			return CordovaCalcResultElement.parseList(new JSONArray(json));
		} catch (JSONException e) {
			return CordovaCalcResultElement.parseList(null);
		}
	}
}
