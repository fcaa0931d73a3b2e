/*
 * Turns a group definition into its title and one CordovaCalc per calcs entry, and keeps the page
 * HTML exactly as read. The calc list is built once, in the constructor;
 * CordovaCalcManager.resetCalc later walks it.
 */
package com.galvitor.talent.calc.cordova.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A group of calcs that share one HTML page, read from its definition: title and calcs.
 */
public class CordovaCalcGroup {
	
	private final String title;
	
	private final String html;
	
	private final List<CordovaCalc> calcs = new ArrayList<CordovaCalc>();
	
	public CordovaCalcGroup(JSONObject json, String html) {
		this.title = json.optString("title");
		this.html = html;
		JSONArray array = json.optJSONArray("calcs");
		// A missing calcs array gives a group with no calcs.
		for (int i = 0; array != null && i < array.length(); i++) {
			calcs.add(new CordovaCalc(array.optJSONObject(i)));
		}
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getHtml() {
		return html;
	}
	
	/**
	 * Returns the group's own list, not a copy.
	 */
	public List<CordovaCalc> getCalcs() {
		return calcs;
	}
}
