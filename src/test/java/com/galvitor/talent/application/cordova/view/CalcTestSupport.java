/*
 * Helpers shared by the calc screen tests: open() starts the sample group with fresh calc
 * definitions and stands in for the finished page load, and the other methods find the form's item
 * views, inputs and calc button. Private fields are read by reflection, and idle() runs the work
 * posted to the main looper. Every test calls open() first, because the calc definitions are
 * process-wide and an earlier test may have changed them.
 */
package com.galvitor.talent.application.cordova.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galvitor.talent.CalcTalentApp;
import com.galvitor.talent.application.cordova.view.view.CordovaCalcBaseItemView;
import com.galvitor.talent.calc.cordova.CordovaCalcManager;
import com.sf.calculator.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Opens the sample group as the launcher does, and reads the form as a user sees it.
 */
final class CalcTestSupport {

	/**
	 * The group key, passed as the URL extra and also used to look the group up in
	 * CordovaCalcManager.
	 */
	static final String GROUP = "fund_invest";

	static CordovaCalcActivity open() {
		// the group is loaded once per process: give each test its definition afresh
		CordovaCalcManager.getInstance().resetCalc("定投收益");
		CordovaCalcManager.getInstance().resetCalc("逐年收益");
		Intent intent = new Intent(CalcTalentApp.getInstance(), CordovaCalcActivity.class)
				.putExtra(CordovaCalcActivity.EXTRA_KEY_TITLE, "基金定投")
				.putExtra(CordovaCalcActivity.EXTRA_KEY_URL, GROUP);
		CordovaCalcActivity activity = Robolectric.buildActivity(CordovaCalcActivity.class, intent).setup().get();
		WebView webView = webView(activity);
		// Robolectric's WebView loads nothing, so page-finished is signalled by hand. This enables
		// the calc button and records the first calc in the history.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/cordova/calc/");
		return activity;
	}

	static WebView webView(Object activity) {
		// Reads the private webView field; the parameter is Object so that both CordovaActivity
		// and CordovaCalcActivity can be passed.
		return ReflectionHelpers.getField(activity, "webView");
	}

	static void idle() {
		// Runs the tasks waiting on the main looper, such as posted selections, dialogs and async
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The item views the form shows now, in order. */
	static List<CordovaCalcBaseItemView> items(CordovaCalcActivity activity) {
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.corodova_calc_input_element_list_layout);
		List<CordovaCalcBaseItemView> items = new ArrayList<CordovaCalcBaseItemView>();
		for (int i = 0; i < layout.getChildCount(); i++) {
			// Children that are not item views are skipped, so only form elements are counted.
			if (layout.getChildAt(i) instanceof CordovaCalcBaseItemView) {
				items.add((CordovaCalcBaseItemView) layout.getChildAt(i));
			}
		}
		return items;
	}

	static List<String> ids(List<CordovaCalcBaseItemView> items) {
		return items.stream().map(item -> item.getElement().getEleId()).collect(java.util.stream.Collectors.toList());
	}

	static CordovaCalcBaseItemView item(CordovaCalcActivity activity, String eleId) {
		for (CordovaCalcBaseItemView item : items(activity)) {
			if (item.getElement().getEleId().equals(eleId)) {
				return item;
			}
		}
		// A missing element fails the test with its id instead of returning null to the caller.
		throw new AssertionError("no element " + eleId);
	}

	static EditText input(CordovaCalcActivity activity, String eleId) {
		// The cast assumes each item is a ViewGroup whose second child, at index 1, is its
		// EditText.
		return (EditText) ((ViewGroup) item(activity, eleId)).getChildAt(1);
	}

	static Button calcButton(CordovaCalcActivity activity) {
		return (Button) activity.findViewById(R.id.corodova_calc_input_element_calc_button);
	}
}
