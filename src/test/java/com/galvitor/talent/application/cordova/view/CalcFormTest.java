/*
 * Robolectric tests that drive the launcher, the plain web page screen and the calc screen through
 * their intents, then read the screens as a user sees them. Robolectric's WebView runs no page
 * script, so the tests stand in for the page load by calling the WebView client's onPageFinished
 * themselves. After a spinner change they call idle(), so the posted selection callback runs.
 * CordovaCalcManager holds the calc definitions and CalcHistoryManager holds calc names newest
 * first; both are singletons, so the history asserted depends on the order in which calcs were
 * shown.
 */
package com.galvitor.talent.application.cordova.view;

import static com.galvitor.talent.application.cordova.view.CalcTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.galvitor.talent.MainActivity;
import com.galvitor.talent.application.cordova.view.view.CordovaCalcBaseItemView;
import com.galvitor.talent.common.manager.CalcHistoryManager;
import com.sf.calculator.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CalcFormTest {

	@Test
	public void launcherListsShippedGroupsAndOpensTheTappedOne() {
		// setup() takes the activity through create, start, resume and visible, so its list is
		// filled before it is read.
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = launcher.getListView();
		assertEquals(1, list.getCount());
		assertEquals("基金定投", list.getItemAtPosition(0));
		// With a null view and id 0, the list's item click listener still gets position 0. The
		// shadow records the started intent instead of launching the activity.
		list.performItemClick(null, 0, 0);
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(CordovaCalcActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("基金定投", started.getStringExtra(CordovaCalcActivity.EXTRA_KEY_TITLE));
		// The URL extra carries the group key GROUP rather than a page address; the calc screen
		// resolves it to a page itself.
		assertEquals(GROUP, started.getStringExtra(CordovaCalcActivity.EXTRA_KEY_URL));
	}

	@Test
	public void webPageShowsTitleAndLoadsUrlAndTakesMissingExtrasAsEmpty() {
		Intent intent = new Intent().putExtra(CordovaActivity.EXTRA_KEY_TITLE, "帮助")
				.putExtra(CordovaActivity.EXTRA_KEY_URL, "file:///android_asset/help.html");
		CordovaActivity page = Robolectric.buildActivity(CordovaActivity.class, intent).setup().get();
		assertEquals("帮助", page.getTitle());
		assertEquals("file:///android_asset/help.html", shadowOf(webView(page)).getLastLoadedUrl());

		// An activity built with no extras must not fail: both title and loaded URL come out as
		// empty strings, not null.
		CordovaActivity empty = Robolectric.buildActivity(CordovaActivity.class).setup().get();
		assertEquals("", empty.getTitle());
		assertEquals("", shadowOf(webView(empty)).getLastLoadedUrl());
	}

	@Test
	public void openingGroupLoadsItsPageAndShowsFirstCalcForm() {
		CordovaCalcActivity activity = Robolectric.buildActivity(CordovaCalcActivity.class, new Intent()
				.putExtra(CordovaCalcActivity.EXTRA_KEY_TITLE, "基金定投")
				.putExtra(CordovaCalcActivity.EXTRA_KEY_URL, GROUP)).setup().get();
		assertEquals("基金定投", activity.getTitle());
		WebView webView = webView(activity);
		// The page is loaded as data with the asset folder as base, so its relative script and
		// style paths resolve there.
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
		assertEquals("file:///android_asset/cordova/calc/", page.baseUrl);
		assertTrue(page.data.contains("function startCalc"));

		Spinner spinner = (Spinner) activity.findViewById(R.id.cordova_calc_select_spinner);
		assertEquals("逐年收益", spinner.getItemAtPosition(1));
		assertEquals(Arrays.asList("fund", "amount", "months", "rate", "fee"), ids(items(activity)));
		assertEquals("1000", item(activity, "amount").getValue());
		// The fee element starts hidden, yet it still counts in the list and still sends a value.
		assertEquals(View.GONE, item(activity, "fee").getVisibility());
		assertEquals(View.VISIBLE, calcButton(activity).getVisibility());
		// The calc button stays disabled until the page reports that it has finished loading.
		assertFalse(calcButton(activity).isEnabled());

		// Calling onPageFinished by hand stands in for the real load. It enables the button and
		// records the first calc, 定投收益, in the history.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, page.baseUrl);
		assertTrue(calcButton(activity).isEnabled());
		assertEquals(Arrays.asList("定投收益"), CalcHistoryManager.getInstance().getHistory());

		// the form's view built again shows each element once
		Fragment form = ReflectionHelpers.getField(activity, "inputFragment");
		// Detaching and then attaching the fragment destroys its view and builds it again. If the
		// rebuild appended to the old list, every id would appear twice.
		activity.getFragmentManager().beginTransaction().detach(form).commitNow();
		activity.getFragmentManager().beginTransaction().attach(form).commitNow();
		assertEquals(Arrays.asList("fund", "amount", "months", "rate", "fee"), ids(items(activity)));
	}

	@Test
	public void switchingCalcShowsItsElementsOnceBuiltAndKeepsWhatWasTyped() {
		// open() resets both calc definitions and has already fired onPageFinished, so the form
		// starts with its defaults.
		CordovaCalcActivity activity = open();
		input(activity, "amount").setText("2000");
		Spinner spinner = (Spinner) activity.findViewById(R.id.cordova_calc_select_spinner);
		spinner.setSelection(1);
		// setSelection only posts the selection callback; idle() runs it, which rebuilds the form
		// for calc 1.
		idle();
		assertEquals(Arrays.asList("principal", "rate", "years", "fund"), ids(items(activity)));
		// Showing 逐年收益 puts its name ahead of 定投收益, newest first.
		assertEquals(Arrays.asList("逐年收益", "定投收益"), CalcHistoryManager.getInstance().getHistory());

		spinner.setSelection(0);
		idle();
		// Switching back shows 2000, not the default 1000, so each calc keeps its own typed values
		// across a switch. The history then moves 定投收益 back to the front rather than listing it
		// twice.
		assertEquals("2000", item(activity, "amount").getValue());
		assertEquals(Arrays.asList("定投收益", "逐年收益"), CalcHistoryManager.getInstance().getHistory());
	}
}
