/*
 * Tests of what happens after a calc: the values sent to the page script, how the bridge's
 * callbacks change the form, and how the result page lays out rows in each display mode. The page
 * is played by calling the CordovaCalcBridge JavaScript interface directly, as the script would,
 * and idle() runs the UI work those calls post. Rows are read by asking the list adapter for a
 * fresh view at a position, so the assertions check what the adapter would show. The last tests
 * cover the help dialog and the three ways back from results to the form.
 */
package com.galvitor.talent.application.cordova.view;

import static com.galvitor.talent.application.cordova.view.CalcTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.calculator.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CalcResultTest {

	/**
	 * Three results that make four rows. total has a unit and a help text, so its tip shows.
	 * detail has no value of its own and is replaced by its two sub-results. fund has an empty
	 * value.
	 */
	private static final String NORMAL = "[{\"ele_id\":\"total\",\"ele_name\":\"期末总资产\",\"ele_value\":\"6202.52\",\"ele_unit\":\"元\",\"ele_help\":\"复利计算\"},"
			+ "{\"ele_id\":\"detail\",\"sub_eles\":[{\"ele_id\":\"invested\",\"ele_name\":\"累计投入\",\"ele_value\":\"6000\"},{\"ele_id\":\"profit\",\"ele_name\":\"收益\",\"ele_value\":\"202.52\"}]},"
			+ "{\"ele_id\":\"fund\",\"ele_name\":\"基金\",\"ele_value\":\"\"}]";

	private CordovaCalcActivity activity;

	/**
	 * The object registered as the page's JavaScript interface; calling it plays the part of the
	 * page script.
	 */
	private CordovaCalcBridge page;

	@Before
	public void openForm() {
		activity = open();
		page = (CordovaCalcBridge) shadowOf(webView(activity)).getJavascriptInterface(CordovaCalcBridge.NAME);
	}

	@Test
	public void calcHandsValuesToThePageAndShowsItsAnswerOnTheResultPage() {
		InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
		// The keyboard is opened on amount first, so that the test can check the calc click hides
		// it.
		keyboard.showSoftInput(input(activity, "amount"), 0);
		input(activity, "amount").setText("500");
		calcButton(activity).performClick();
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		// startCalc gets calc index 0 and every element in form order, including the hidden fee,
		// with the untouched defaults: fund empty, months 12, rate 8, fee 0.
		assertEquals("startCalc(0, {\"eles\":[{\"ele_id\":\"fund\",\"ele_value\":\"\"},{\"ele_id\":\"amount\",\"ele_value\":\"500\"},"
				+ "{\"ele_id\":\"months\",\"ele_value\":\"12\"},{\"ele_id\":\"rate\",\"ele_value\":\"8\"},{\"ele_id\":\"fee\",\"ele_value\":\"0\"}]})",
				shadowOf(webView(activity)).getLastEvaluatedJavascript());
		assertEquals("计算中…", calcButton(activity).getText());
		// While the page is calculating, the button reads 计算中… and ignores further taps.
		assertFalse(calcButton(activity).isEnabled());

		page.showResults(0, NORMAL);
		idle();
		// Showing results hides the form and its calc button.
		assertFalse(calcButton(activity).isShown());
		// a result with sub-results is replaced by them, with a divider after the group unless it is last
		assertRow(0, "期末总资产", "6202.52", "元", false);
		// Rows 1 and 2 come from detail's sub_eles. Only row 2, the group's last row, carries a
		// divider, because the fund row still follows.
		assertRow(1, "累计投入", "6000", "", false);
		assertRow(2, "收益", "202.52", "", true);
		assertRow(3, "基金", "", "", false);
		// 3 results give 4 rows: 1 for total, 2 from detail and 1 for fund.
		assertEquals(4, results().getCount());
		assertEquals("计算", calcButton(activity).getText());
		// Results arriving put the calc button back to 计算 and enable it again for the next calc.
		assertTrue(calcButton(activity).isEnabled());
	}

	@Test
	public void bridgeCallsReachTheForm() throws Exception {
		// visible 0 gives GONE and visible 1 gives VISIBLE. The unknown id nothing is ignored, and
		// months, which is not listed, keeps its state.
		page.updateElementVisibility("{\"eles\":[{\"ele_id\":\"amount\",\"visible\":0},{\"ele_id\":\"fee\",\"visible\":1},{\"ele_id\":\"nothing\",\"visible\":0}]}");
		assertEquals(View.GONE, item(activity, "amount").getVisibility());
		assertEquals(View.VISIBLE, item(activity, "fee").getVisibility());
		assertEquals(View.VISIBLE, item(activity, "months").getVisibility());

		// An unknown id in the fill list is skipped without failing the other values.
		page.fillElementValues("{\"eles\":[{\"ele_id\":\"rate\",\"ele_value\":\"6\"},{\"ele_id\":\"nothing\",\"ele_value\":\"1\"}]}");
		assertEquals("6", item(activity, "rate").getValue());
		// Only known ids are answered, in the order asked. nothing is left out, so two entries
		// come back for three requested.
		JSONObject values = new JSONObject(page.collectElementValues("{\"eles\":[{\"ele_id\":\"rate\"},{\"ele_id\":\"nothing\"},{\"ele_id\":\"months\"}]}"));
		assertEquals("{\"eles\":[{\"ele_id\":\"rate\",\"ele_value\":\"6\"},{\"ele_id\":\"months\",\"ele_value\":\"12\"}]}", values.toString());
		assertEquals("{}", page.collectElementValues("{\"eles\":[]}"));
		// An empty request and text that is not JSON both give "{}".
		assertEquals("{}", page.collectElementValues("not json"));

		calcButton(activity).performClick();
		// enableCalcButton lets the page release the button after a calc that brings no results.
		page.enableCalcButton();
		idle();
		assertEquals("计算", calcButton(activity).getText());
		assertTrue(calcButton(activity).isEnabled());
	}

	@Test
	public void resultPageRefreshesInTheSameModeAndRebindsOnAnotherMode() {
		page.showResults(0, NORMAL);
		idle();
		Adapter normal = results().getAdapter();
		page.showResults(0, "[{\"ele_id\":\"total\",\"ele_name\":\"总额\",\"ele_value\":\"1\"}]");
		idle();
		// A second result in the same mode keeps the same adapter instance and only replaces its
		// rows.
		assertSame(normal, results().getAdapter());
		assertRow(0, "总额", "1", "", false);
		assertEquals(1, results().getCount());

		page.showListResults(1, "[{\"ele_id\":\"year1\",\"ele_name\":\"第1年末\",\"ele_value\":\"10500.00\",\"ele_unit\":\"元\"}]");
		idle();
		// List mode 1 swaps in another adapter, so a change of mode rebinds the list.
		assertNotSame(normal, results().getAdapter());
		assertRow(0, "第1年末", "10500.00", "元", false);
		// the block layout puts the value on a line of its own
		View row = row(0);
		// Different parents show the label and the value sit in separate containers, which puts
		// the value on its own line.
		assertNotSame(row.findViewById(R.id.cordova_calc_result_item_label).getParent(), row.findViewById(R.id.cordova_calc_result_item_value).getParent());

		// The commongupiao mode reads a single entry whose sub_eles are picked out by ele_id, and
		// fills a fixed layout instead of rows.
		page.showResultsInMode(0, "commongupiao", "[{\"ele_id\":\"fund\",\"sub_eles\":[" + sub("title", "易方达消费行业股票", "") + sub("type", "股票型", "")
				+ sub("code", "110022", "") + sub("total", "120.5", "亿") + sub("rate", "N/A", "") + sub("year", "未知", "") + sub("worth", "2.3", "元")
				+ sub("increase", "12.5", "%") + sub("rank", "不可用", "") + sub("lastincrease", "", "%") + sub("lastrank", "n/a", "")
				+ sub("beforeincrease", "3", "%") + sub("beforerank", "5/100", "") + "]}]");
		idle();
		String gupiao = "cordova_calc_result_common_gupiao_";
		assertGupiao(gupiao + "title_textview", "易方达消费行业股票");
		// type and code are joined as "type (code)".
		assertGupiao(gupiao + "type_textview", "股票型 (110022)");
		// total's value and unit both go into the value view, which leaves the unit view empty.
		assertGupiao(gupiao + "fund_scale_value_textview", "120.5亿");
		assertGupiao(gupiao + "fund_scale_unit_textview", "");
		assertGupiao(gupiao + "fund_rank_value_textview", "");
		// rate's N/A lands in the unit view, with the value view left empty.
		assertGupiao(gupiao + "fund_rank_unit_textview", "N/A");
		assertGupiao(gupiao + "fund_created_year_unit_textview", "未知");
		assertGupiao(gupiao + "fund_equity_info_rate_this_year_textview", "12.5%");
		assertGupiao(gupiao + "fund_equity_info_rank_this_year_na_textview", "不可用");
		// lastincrease has an empty value, and its view stays empty instead of showing a bare %.
		assertGupiao(gupiao + "fund_equity_info_rate_last_year_textview", "");
		assertGupiao(gupiao + "fund_equity_info_rank_last_year_na_textview", "n/a");
		assertGupiao(gupiao + "fund_equity_info_rank_year_before_last_textview", "5/100");
	}

	@Test
	public void helpTipOpensTheHelpAndConfirmClosesIt() {
		page.showResults(0, NORMAL);
		idle();
		// Row 1 is a sub-result with no ele_help, so its tip is hidden.
		assertEquals(View.GONE, row(1).findViewById(R.id.cordova_calc_result_item_tip).getVisibility());
		View tip = row(0).findViewById(R.id.cordova_calc_result_item_tip);
		assertEquals(View.VISIBLE, tip.getVisibility());
		tip.performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The help dialog takes its title from ele_name and its message from ele_help.
		assertEquals("期末总资产", shadowOf(dialog).getTitle());
		assertEquals("复利计算", shadowOf(dialog).getMessage());
		// Only the confirm button shows; the negative button is hidden.
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void resultButtonBackAndHomeReturnToTheFormAndBackOnTheFormLeaves() {
		input(activity, "amount").setText("700");
		// Way 0 is the result page's own button, way 1 is back and way 2 is the home item. Each
		// pass starts from fresh results, and each must return to the form with the typed 700
		// kept.
		for (int way = 0; way < 3; way++) {
			page.showResults(0, NORMAL);
			idle();
			assertFalse(calcButton(activity).isShown());
			if (way == 0) {
				activity.findViewById(R.id.cordova_calc_result_calc_button).performClick();
			} else if (way == 1) {
				activity.onBackPressed();
			} else {
				shadowOf(activity).clickMenuItem(android.R.id.home);
			}
			idle();
			assertTrue(calcButton(activity).isShown());
			assertEquals("700", item(activity, "amount").getValue());
		}
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		// Back on the form, unlike back on the result page, finishes the activity.
		assertTrue(activity.isFinishing());
	}

	private ListView results() {
		return (ListView) activity.findViewById(R.id.cordova_calc_result_list_view);
	}

	/**
	 * A null convertView makes the adapter inflate a new row for every call, so each assertion
	 * reads a freshly bound view.
	 */
	private View row(int index) {
		return results().getAdapter().getView(index, null, results());
	}

	private void assertRow(int index, String label, String value, String unit, boolean divider) {
		View row = row(index);
		assertEquals(label, ((TextView) row.findViewById(R.id.cordova_calc_result_item_label)).getText().toString());
		assertEquals(value, ((TextView) row.findViewById(R.id.cordova_calc_result_item_value)).getText().toString());
		assertEquals(unit, ((TextView) row.findViewById(R.id.cordova_calc_result_item_unit)).getText().toString());
		assertEquals(divider ? View.VISIBLE : View.GONE, row.findViewById(R.id.cordova_calc_result_item_divide_line).getVisibility());
	}

	private void assertGupiao(String idName, String text) {
		// The id is looked up by name at run time, so the names built from the common prefix can
		// be used. The name is also the failure message.
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		assertEquals(idName, text, ((TextView) row(0).findViewById(id)).getText().toString());
	}

	/**
	 * Every entry after the first gets a leading comma, so title must be listed first. ele_unit is
	 * always written, even when it is empty.
	 */
	private static String sub(String id, String value, String unit) {
		return (id.equals("title") ? "" : ",") + "{\"ele_id\":\"" + id + "\",\"ele_value\":\"" + value + "\",\"ele_unit\":\"" + unit + "\"}";
	}
}
