/*
 * Keeps the history as a JSON array string under one preference key. addHistory does a
 * read-modify-write: it loads the list, moves the name to the front and stores the whole list
 * again.
 */
package com.galvitor.talent.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvitor.talent.CalcTalentApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The names of the calcs used, newest first and each once, kept in SharedPreferences so that they
 * survive restarts.
 */
public class CalcHistoryManager {
	
	private static final String PREFS_NAME = "calc_history";
	
	private static final String KEY_NAMES = "names";
	
	private static final CalcHistoryManager INSTANCE = new CalcHistoryManager();
	
	public static CalcHistoryManager getInstance() {
		return INSTANCE;
	}
	
	public List<String> getHistory() {
		List<String> names = new ArrayList<String>();
		try {
			// The "[]" default gives an empty list when nothing is stored. If the stored JSON does
			// not parse, the error is logged and an empty list is returned.
			JSONArray array = new JSONArray(getPreferences().getString(KEY_NAMES, "[]"));
			for (int i = 0; i < array.length(); i++) {
				names.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return names;
	}
	
	public void addHistory(String name) {
		List<String> names = getHistory();
		// Removing the name before adding it keeps each name once. For example, [b, a, c] with a
		// added becomes [a, b, c].
		names.remove(name);
		names.add(0, name);
		// apply writes to disk in the background, but later getHistory calls read the new value
		// from SharedPreferences at once.
		getPreferences().edit().putString(KEY_NAMES, new JSONArray(names).toString()).apply();
	}
	
	private SharedPreferences getPreferences() {
		return CalcTalentApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
