// Stand-in for Apache Cordova (no registry here serves it): wraps an Android WebView with
// JavaScript on, and hands the page's "onPageFinished" message to the host's onMessage.
package org.apache.cordova;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CordovaWebView {

	private final WebView webView;

	public CordovaWebView(final CordovaInterface cordova) {
		webView = new WebView(cordova.getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// This stub sends the message straight to the host, while Cordova offers it to
				// plugins first.
				cordova.onMessage("onPageFinished", url);
			}
		});
	}

	public View getView() {
		return webView;
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}
}
