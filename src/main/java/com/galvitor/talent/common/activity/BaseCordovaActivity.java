/*
 * onCreate creates a CordovaWebView and keeps both the Cordova wrapper and its Android WebView;
 * showing it is left to subclasses through initContentView(). The activity answers the
 * CordovaInterface with itself and returns null for every message.
 */
package com.galvitor.talent.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

/**
 * Creates the Cordova web view; subclasses show it with initContentView() or keep it hidden.
 */
public class BaseCordovaActivity extends FragmentActivity implements CordovaInterface {
	
	protected CordovaWebView appView;
	
	protected WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appView = new CordovaWebView(this);
		// The cast requires the Cordova view to be an android.webkit.WebView.
		webView = (WebView) appView.getView();
		// The theme must provide an action bar, or getActionBar() returns null here.
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	protected void initContentView() {
		setContentView(appView.getView());
	}
	
	public void loadUrl(String url) {
		appView.loadUrl(url);
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}
	
	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}
}
