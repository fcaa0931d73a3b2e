/*
 * Asks CordovaCalcManager for the group names, looks up each group's title and lists the titles. A
 * tap starts CordovaCalcActivity with that row's title and group name. names and titles are filled
 * in the same order, so one list position picks matching entries from both.
 */
package com.galvitor.talent;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvitor.talent.application.cordova.view.CordovaCalcActivity;
import com.galvitor.talent.calc.cordova.CordovaCalcManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists the calc groups shipped in assets; a tap opens one.
 */
public class MainActivity extends ListActivity {
	
	private final List<String> names = new ArrayList<String>();
	
	private final List<String> titles = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// If the asset listing fails, names stays empty and the list shows no rows.
			names.addAll(CordovaCalcManager.getInstance().getCalcGroupNames());
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (String name : names) {
			titles.add(CordovaCalcManager.getInstance().getCalcGroup(name).getTitle());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, CordovaCalcActivity.class);
		intent.putExtra(CordovaCalcActivity.EXTRA_KEY_TITLE, titles.get(position));
		// The group name, not a full URL, travels in the URL extra.
		intent.putExtra(CordovaCalcActivity.EXTRA_KEY_URL, names.get(position));
		startActivity(intent);
	}
}
