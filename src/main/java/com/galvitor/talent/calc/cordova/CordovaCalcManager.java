/*
 * Lists the shipped group names from the asset directory. getCalcGroup reads and parses a group
 * the first time it is asked for that name and caches it in groups. resetCalc touches only groups
 * already cached. Asset access goes through CalcTalentApp.getInstance(), so calls must follow
 * Application.onCreate.
 */
package com.galvitor.talent.calc.cordova;

import com.galvitor.talent.CalcTalentApp;
import com.galvitor.talent.calc.cordova.entity.CordovaCalc;
import com.galvitor.talent.calc.cordova.entity.CordovaCalcGroup;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The calc groups shipped in assets/cordova/calc: NAME.json defines a group, NAME.html is its page.
 * A group is read once, so every caller gets the same object for the same name.
 */
public class CordovaCalcManager {
	
	private static final String CALC_DIR = "cordova/calc";
	
	private static final String DEFINITION_SUFFIX = ".json";
	
	private static final CordovaCalcManager INSTANCE = new CordovaCalcManager();
	
	private final Map<String, CordovaCalcGroup> groups = new HashMap<String, CordovaCalcGroup>();
	
	public static CordovaCalcManager getInstance() {
		return INSTANCE;
	}
	
	public List<String> getCalcGroupNames() throws IOException {
		List<String> names = new ArrayList<String>();
		// list returns bare file names. For example, "loan.json" and "loan.html" yield the single
		// name "loan", and files with other endings are skipped.
		for (String file : CalcTalentApp.getInstance().getAssets().list(CALC_DIR)) {
			if (file.endsWith(DEFINITION_SUFFIX)) {
				names.add(file.substring(0, file.length() - DEFINITION_SUFFIX.length()));
			}
		}
		return names;
	}
	
	/**
	 * Returns null when the group is not shipped or cannot be read.
	 */
	public synchronized CordovaCalcGroup getCalcGroup(String name) {
		CordovaCalcGroup group = groups.get(name);
		if (group == null) {
			try {
				// Both files must be read; a missing page fails the whole group, not just its
				// HTML.
				group = new CordovaCalcGroup(new JSONObject(readAsset(name + DEFINITION_SUFFIX)), readAsset(name + ".html"));
				// Only successes are cached, so a failed name is tried again on the next call.
				groups.put(name, group);
			} catch (IOException | JSONException e) {
				e.printStackTrace();
			}
		}
		return group;
	}
	
	/**
	 * Resets every loaded calc of that name to its definition.
	 */
	public synchronized void resetCalc(String name) {
		// A calc name found in several loaded groups is reset in each of them.
		for (CordovaCalcGroup group : groups.values()) {
			for (CordovaCalc calc : group.getCalcs()) {
				if (calc.getName().equals(name)) {
					calc.reset();
				}
			}
		}
	}
	
	private String readAsset(String file) throws IOException {
		try (InputStream in = CalcTalentApp.getInstance().getAssets().open(CALC_DIR + "/" + file)) {
			// try-with-resources closes the asset stream on failure too; the bytes are decoded as
			// UTF-8.
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
