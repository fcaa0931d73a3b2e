/*
 * Holds one element's definition as final strings, plus mutable visibility, count and index set by
 * the code that lays out a calc. A key that is missing from the definition reads as an empty
 * string.
 */
package com.galvitor.talent.calc.cordova.entity;

import org.json.JSONObject;

/**
 * One input of a calc, read from its definition: ele_id, ele_name, ele_value (the default),
 * ele_unit, ele_type and visible (0 hides it).
 */
public class CordovaCalcElement {
	
	/**
	 * An element of this type is filled by picking from the fund search page.
	 */
	public static final String TYPE_SEARCH = "search";
	
	private final String eleId;
	
	private final String eleName;
	
	private final String eleValue;
	
	private final String eleUnit;
	
	private final String eleType;
	
	private boolean visible;
	
	private int count;
	
	private int index;
	
	public CordovaCalcElement(JSONObject json) {
		eleId = json.optString("ele_id");
		eleName = json.optString("ele_name");
		eleValue = json.optString("ele_value");
		eleUnit = json.optString("ele_unit");
		eleType = json.optString("ele_type");
		// A missing visible defaults to 1, so elements show unless the definition says otherwise:
		// "visible":0 hides the element and "visible":2 shows it.
		visible = json.optInt("visible", 1) != 0;
	}
	
	public String getEleId() {
		return eleId;
	}
	
	public String getEleName() {
		return eleName;
	}
	
	public String getEleValue() {
		return eleValue;
	}
	
	public String getEleUnit() {
		return eleUnit;
	}
	
	public String getEleType() {
		return eleType;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * Only this object changes; CordovaCalc.reset builds new elements that take visibility from
	 * the definition again.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	/**
	 * How many elements its calc has.
	 */
	public void setCount(int count) {
		this.count = count;
	}
	
	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
}
