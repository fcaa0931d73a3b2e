/*
 * Tests of the fund search screen, opened by tapping the fund element, against the local
 * FundSearchServer. A JVM proxy set to the server's port routes the app's HTTP requests to it.
 * search() types a keyword, taps search and polls until the button is enabled again. It idles the
 * looper on each poll so the background result reaches the UI. The server runs once for the whole
 * class. A test that points the proxy at a dead port restores it afterwards, and the proxy
 * settings are cleared when the class ends.
 */
package com.galvitor.talent.application.cordova.view;

import static com.galvitor.talent.application.cordova.view.CalcTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvitor.talent.base.util.json.JsonUtils;
import com.galvitor.talent.common.net.request.HttpRequest;
import com.galvitor.talent.common.net.response.BaseResponse;
import com.sf.calculator.R;

import fundsearch.FundSearchServer;

import java.net.ServerSocket;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FundSearchTest {

	/**
	 * Started once for the whole class and shared by every test.
	 */
	private static FundSearchServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which getPort then reports.
		server = new FundSearchServer(0);
		pointAt(server.getPort());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		// Cleared so that later test classes in the same JVM send no requests through the proxy.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void searchAndPickAFundForTheElement() throws Exception {
		CordovaCalcActivity activity = open();
		ListView funds = openSearch(activity);
		assertEquals(5, funds.getCount());
		assertFund(funds, 0, "000001", "华夏成长混合");

		// On the server's list, 易方达 matches three names: 005827, 110011 and 110022. 110022 comes
		// last, at position 2.
		assertEquals(3, search(activity, "易方达"));
		assertFund(funds, 2, "110022", "易方达消费行业股票");
		// Picking a fund returns to the form and fills the element as "(code) name".
		funds.performItemClick(null, 2, 2);
		idle();
		assertTrue(calcButton(activity).isShown());
		assertEquals("(110022) 易方达消费行业股票", item(activity, "fund").getValue());
		calcButton(activity).performClick();
		// The picked text is what the calc sends for fund.
		assertTrue(shadowOf(webView(activity)).getLastEvaluatedJavascript().contains("{\"ele_id\":\"fund\",\"ele_value\":\"(110022) 易方达消费行业股票\"}"));

		// the second calc's fund element gets its own pick
		((Spinner) activity.findViewById(R.id.cordova_calc_select_spinner)).setSelection(1);
		idle();
		// No new search is made, so position 2 is still 110022 from the earlier search.
		openSearch(activity).performItemClick(null, 2, 2);
		idle();
		assertEquals("(110022) 易方达消费行业股票", item(activity, "fund").getValue());
		// Filling fund on the second calc leaves its principal at the default of 10000.
		assertEquals("10000", item(activity, "principal").getValue());
	}

	@Test
	public void noMatchAnEmptyKeywordOrNoServerKeepTheListAndShowTheTip() throws Exception {
		CordovaCalcActivity activity = open();
		openSearch(activity);
		// 300 ETF联 matches only 天弘沪深300 ETF联接, which leaves one row for the failing searches
		// below.
		assertEquals(1, search(activity, "300 ETF联"));
		// On the server's list, 300 ETF alone would match a fund. The no-data tip for the &
		// keyword therefore needs the whole keyword to reach the server.
		for (String keyword : new String[] {"没有这只基金", "300 ETF&联", "", "noserver"}) {
			if (keyword.equals("noserver")) {
				// The socket is opened and closed at once, leaving a port with nothing listening,
				// so the request fails to connect.
				try (ServerSocket closed = new ServerSocket(0)) {
					pointAt(closed.getLocalPort());
				}
			}
			int toasts = ShadowToast.shownToastCount();
			assertEquals(1, search(activity, keyword));
			// Each failure shows exactly one fund_no_data_tip toast and keeps the previous single
			// row.
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals(activity.getString(R.string.fund_no_data_tip), ShadowToast.getTextOfLatestToast());
		}
		pointAt(server.getPort());
	}

	@Test
	public void aSearchEndingAfterTheScreenIsLeftShowsNothing() throws Exception {
		CordovaCalcActivity activity = open();
		openSearch(activity);
		((EditText) activity.findViewById(R.id.cordova_calc_search_content)).setText("没有这只基金");
		// AsyncTask's shared pool is a ThreadPoolExecutor; a rise in its completed count shows the
		// search task has ended.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long done = tasks.getCompletedTaskCount();
		activity.findViewById(R.id.cordova_calc_search_calc_button).performClick();
		int toasts = ShadowToast.shownToastCount();
		// The activity is destroyed while the search is still running.
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performDestroy");
		// Waits at most 200 × 50 ms, that is 10 s, for the task to finish.
		for (int i = 0; i < 200 && tasks.getCompletedTaskCount() == done; i++) {
			Thread.sleep(50);
		}
		idle();
		// No toast after the posted work runs: a result that arrives after destroy is dropped.
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void jsonFillsAnnotatedFieldsWithListItemsOfTheAnnotatedType() throws Exception {
		FundSearchFragment.FundSearchResult result = new FundSearchFragment.FundSearchResult();
		// The string count "2" is read as the int 2, and the numeric code 2 is read as "2". The
		// second fund has no name, so its name stays null.
		JsonUtils.fill(result, new JSONObject("{\"count\":\"2\",\"funds\":[{\"code\":\"1\",\"name\":\"a\"},{\"code\":2}]}"));
		assertEquals(2, result.getCount());
		assertEquals("a", result.getFunds().get(0).getName());
		assertEquals("2", result.getFunds().get(1).getCode());
		assertNull(result.getFunds().get(1).getName());

		BaseResponse notFound = new BaseResponse();
		// The server has no handler for this path and answers 404, so the response is not a
		// success.
		new HttpRequest("http://api.example/Calc/fund/other", "GET", null).execute(notFound);
		assertFalse(notFound.isSuccess());
	}

	private static void pointAt(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Only plain http requests use these properties.
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	private static ListView openSearch(CordovaCalcActivity activity) {
		// Tapping the fund input opens the search screen in place of the form.
		input(activity, "fund").performClick();
		idle();
		assertFalse(calcButton(activity).isShown());
		return (ListView) activity.findViewById(R.id.cordova_calc_search_list_view);
	}

	/** Searches as a user does; returns the number of funds listed after it. */
	private static int search(CordovaCalcActivity activity, String keyword) throws InterruptedException {
		((EditText) activity.findViewById(R.id.cordova_calc_search_content)).setText(keyword);
		Button button = (Button) activity.findViewById(R.id.cordova_calc_search_calc_button);
		button.performClick();
		// The button is disabled while a search is in flight.
		assertFalse(button.isEnabled());
		// Polls for at most 10 s. Each idle lets the finished search post its result to the UI and
		// enable the button again.
		for (int i = 0; i < 200 && !button.isEnabled(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(button.isEnabled());
		return ((ListView) activity.findViewById(R.id.cordova_calc_search_list_view)).getCount();
	}

	private static void assertFund(ListView funds, int position, String code, String name) {
		// A null convertView makes the adapter build a new row for the given position.
		View row = funds.getAdapter().getView(position, null, funds);
		assertEquals(code, ((TextView) row.findViewById(R.id.fund_symbol)).getText().toString());
		assertEquals(name, ((TextView) row.findViewById(R.id.fund_name)).getText().toString());
	}
}
