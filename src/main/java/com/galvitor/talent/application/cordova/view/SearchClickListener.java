/*
 * Starts a fund search for the current input text, first disabling the button so only one request
 * runs at a time; SearchTask re-enables it.
 */
package com.galvitor.talent.application.cordova.view;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	private final FundSearchFragment fragment;

	SearchClickListener(FundSearchFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.searchButton.setEnabled(false);
		fragment.new SearchTask(FundSearchFragment.SEARCH_URL, fragment.searchInput.getText().toString()).execute();
	}
}
