/*
 * Shows a web page in a Cordova view: reads the title and URL from the launching intent, loads the
 * URL and sets the title.
 */
package com.galvitor.talent.application.cordova.view;

import android.os.Bundle;

import com.galvitor.talent.base.util.StringUtils;
import com.galvitor.talent.common.activity.BaseCordovaActivity;

public class CordovaActivity extends BaseCordovaActivity {
	
	public static final String EXTRA_KEY_TITLE = CordovaActivity.class.getName() + ".EXTRA_KEY_TITLE";
	
	public static final String EXTRA_KEY_URL = CordovaActivity.class.getName() + ".EXTRA_KEY_URL";
	
	/**
	 * title文字
	 */
	private String titleText;
	
	/**
	 * url
	 */
	private String urlText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView();
		// Missing extras become empty strings, so loadUrl and setTitle never receive null from
		// here.
		titleText = StringUtils.nullToEmpty(getIntent().getStringExtra(EXTRA_KEY_TITLE));
		urlText = StringUtils.nullToEmpty(getIntent().getStringExtra(EXTRA_KEY_URL));
		loadUrl(urlText);
		setTitle(titleText);
		
	}


	
}
