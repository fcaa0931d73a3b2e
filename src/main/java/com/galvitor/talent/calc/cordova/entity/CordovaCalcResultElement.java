/*
 * Extends an element with help text and nested results, parsing sub_eles recursively through
 * parseList. toMap must run before getSubEleById can look anything up. needDividerLine is a
 * display flag that only its setter changes.
 */
package com.galvitor.talent.calc.cordova.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One result from the page: the element's keys plus ele_help and sub_eles.
 */
public class CordovaCalcResultElement extends CordovaCalcElement {
	
	private final String eleHelp;
	
	private final List<CordovaCalcResultElement> subEles;
	
	private Map<String, CordovaCalcResultElement> subEleMap;
	
	private boolean needDividerLine;
	
	public CordovaCalcResultElement(JSONObject json) {
		super(json);
		eleHelp = json.optString("ele_help");
		subEles = parseList(json.optJSONArray("sub_eles"));
	}
	
	/**
	 * A null array gives an empty list. Because each item parses its own sub_eles, nesting can go
	 * to any depth.
	 */
	public static List<CordovaCalcResultElement> parseList(JSONArray array) {
		List<CordovaCalcResultElement> list = new ArrayList<CordovaCalcResultElement>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(new CordovaCalcResultElement(array.optJSONObject(i)));
		}
		return list;
	}
	
	public String getEleHelp() {
		return eleHelp;
	}
	
	public List<CordovaCalcResultElement> getSubEles() {
		return subEles;
	}
	
	/**
	 * Indexes the sub-results by ele_id for getSubEleById.
	 */
	public void toMap() {
		// The map is a snapshot taken when this runs. If two sub-results share an ele_id, the
		// later one wins.
		subEleMap = new HashMap<String, CordovaCalcResultElement>();
		for (CordovaCalcResultElement subEle : subEles) {
			subEleMap.put(subEle.getEleId(), subEle);
		}
	}
	
	/**
	 * Before toMap has run, subEleMap is null and this throws NullPointerException.
	 */
	public CordovaCalcResultElement getSubEleById(String id) {
		return subEleMap.get(id);
	}
	
	public boolean isNeedDividerLine() {
		return needDividerLine;
	}
	
	public void setIsNeedDividerLine(boolean needDividerLine) {
		this.needDividerLine = needDividerLine;
	}
}
