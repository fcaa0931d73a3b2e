/*
 * Starts the launcher under Robolectric with a local FundSearchServer acting as the HTTP proxy,
 * and prints the launcher's rows. It then taps the first row and builds CordovaCalcActivity from
 * the Intent that tap recorded. The calc screen is printed once as opened and again after the test
 * itself fires onPageFinished, since Robolectric loads no real page. print walks the visible view
 * tree and writes one line per recognised widget.
 */
package com.galvitor.talent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvitor.talent.application.cordova.view.CordovaCalcActivity;
import com.galvitor.talent.application.cordova.view.view.CordovaCalcBaseItemView;

import fundsearch.FundSearchServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app under Robolectric, its host here, and prints what the screen shows:
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		FundSearchServer server = new FundSearchServer(0);
		// These proxy properties send plain HTTP requests made through HttpURLConnection in this
		// JVM to the local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = launcher.getListView();
		System.out.println("== launcher: " + launcher.getTitle());
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("  " + list.getItemAtPosition(i));
		}
		// With a null view this still reaches onListItemClick for position 0. Robolectric records
		// the started Intent instead of launching it.
		list.performItemClick(null, 0, 0);
		// Building from the recorded Intent gives the activity the title and URL extras it was
		// started with.
		CordovaCalcActivity calc = Robolectric.buildActivity(CordovaCalcActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
		print(calc, "== opened");
		// webView is a protected field of BaseCordovaActivity, so the test reads it by reflection.
		WebView webView = ReflectionHelpers.getField(calc, "webView");
		System.out.println("== the web view reports onPageFinished");
		// Calling the client's onPageFinished by hand stands for the page finishing its load.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/cordova/calc/");
		print(calc, "== ready");
		server.stop();
	}

	private static void print(Activity activity, String heading) {
		System.out.println(heading + ": " + activity.getTitle());
		print(activity.findViewById(android.R.id.content), "  ");
	}

	private static void print(View view, String indent) {
		// An invisible view is skipped together with its whole subtree, so hidden elements do not
		// appear in the output.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// The checks run from most to least specific. Button extends TextView, and Spinner and the
		// item views are ViewGroups, so each must be tested before the broader case.
		if (view instanceof Spinner) {
			Spinner spinner = (Spinner) view;
			StringBuilder items = new StringBuilder();
			for (int i = 0; i < spinner.getCount(); i++) {
				// The selected entry is bracketed: items A and B with A selected print as
				// "spinner: [A] B".
				items.append(i == spinner.getSelectedItemPosition() ? " [" : " ").append(spinner.getItemAtPosition(i)).append(i == spinner.getSelectedItemPosition() ? "]" : "");
			}
			System.out.println(indent + "spinner:" + items);
		} else if (view instanceof CordovaCalcBaseItemView) {
			ViewGroup item = (ViewGroup) view;
			// This relies on the child order built by CordovaCalcTextView.init: label, input,
			// unit. An element named Rate with value 5 and unit % prints as "Rate: 5 %".
			System.out.println(indent + ((TextView) item.getChildAt(0)).getText() + ": " + ((TextView) item.getChildAt(1)).getText() + " " + ((TextView) item.getChildAt(2)).getText());
		} else if (view instanceof Button) {
			System.out.println(indent + "button \"" + ((Button) view).getText() + "\" " + (view.isEnabled() ? "enabled" : "disabled"));
		} else if (view instanceof TextView) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
