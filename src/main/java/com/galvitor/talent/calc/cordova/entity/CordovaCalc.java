/*
 * Wraps one calc's JSON definition. name and calc_btn_hide are read from the JSON on every call.
 * The element list is built by reset() in the constructor and rebuilt from scratch on every later
 * reset.
 */
package com.galvitor.talent.calc.cordova.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One calc of a group, read from its definition: name, calc_btn_hide (1 hides the calc button)
 * and eles.
 */
public class CordovaCalc {
	
	private final JSONObject json;
	
	private List<CordovaCalcElement> eles;
	
	public CordovaCalc(JSONObject json) {
		this.json = json;
		reset();
	}
	
	public String getName() {
		return json.optString("name");
	}
	
	public boolean isCalcButtonHide() {
		// A missing key reads as 0, so the button shows by default; any nonzero value hides it.
		return json.optInt("calc_btn_hide") != 0;
	}
	
	public List<CordovaCalcElement> getEles() {
		return eles;
	}
	
	/**
	 * Reads the elements again from the definition, which drops what the page changed in them.
	 */
	public void reset() {
		// A fresh list replaces the old one, so anyone still holding the old list keeps the old
		// elements.
		eles = new ArrayList<CordovaCalcElement>();
		JSONArray array = json.optJSONArray("eles");
		for (int i = 0; array != null && i < array.length(); i++) {
			eles.add(new CordovaCalcElement(array.optJSONObject(i)));
		}
	}
}
