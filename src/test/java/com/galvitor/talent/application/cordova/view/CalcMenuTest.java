/*
 * Tests of the calc screen's options menu: which entries show on the form and on the result page,
 * what each entry opens, and how the edit screens' results rebuild or reset the form. Each test
 * starts from open() with 2000 typed into amount over its default of 1000, so a reset and a kept
 * value can be told apart. The menu is built anew for every check by calling the activity's panel
 * callbacks directly, so it always reflects the screen as it is at that moment. A final test
 * checks that the calc history is persisted to SharedPreferences.
 */
package com.galvitor.talent.application.cordova.view;

import static com.galvitor.talent.application.cordova.view.CalcTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.galvitor.talent.application.community.view.CommunityMainActivity;
import com.galvitor.talent.application.equation.view.EquationEditEquationListActivity;
import com.galvitor.talent.application.equation.view.EquationVariableListActivity;
import com.galvitor.talent.calc.cordova.CordovaCalcManager;
import com.galvitor.talent.common.manager.CalcHistoryManager;
import com.sf.calculator.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CalcMenuTest {

	/**
	 * Built anew before every test by openForm, so no test sees another test's form.
	 */
	private CordovaCalcActivity activity;

	@Before
	public void openForm() {
		activity = open();
		// A value that differs from the default 1000 lets every later assertion tell a reset from
		// a kept value.
		input(activity, "amount").setText("2000");
	}

	@Test
	public void formMenuShowsTheFormEntriesOnlyWhileTheFormShows() {
		assertEquals(Arrays.asList("社区", "编辑变量", "编辑公式", "重置数值", "重置计算器"), titles(menu()));
		((CordovaCalcBridge) shadowOf(webView(activity)).getJavascriptInterface(CordovaCalcBridge.NAME)).showResults(0, "[]");
		// showResults posts the switch to the result page; only after idle() does the menu shrink
		// to the community entry.
		idle();
		assertEquals(Arrays.asList("社区"), titles(menu()));
	}

	@Test
	public void editScreensOpenUnderTheirTitlesAndTheirOkReloadsOrResets() {
		pick("编辑变量");
		ShadowActivity.IntentForResult variables = shadowOf(activity).getNextStartedActivityForResult();
		// Builds the variables screen from the recorded intent, to check that the title it was
		// given is shown.
		assertEquals("编辑变量", Robolectric.buildActivity(EquationVariableListActivity.class, variables.intent).setup().get().getTitle());
		// the editor dropped the hidden fee variable: the form is built again from the calc
		CordovaCalcManager.getInstance().getCalcGroup(GROUP).getCalcs().get(0).getEles().remove(4);
		// receiveResult calls onActivityResult at once. On RESULT_OK the form is rebuilt from the
		// changed calc, so the four remaining ids show and the typed 2000 is lost.
		shadowOf(activity).receiveResult(variables.intent, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("fund", "amount", "months", "rate"), ids(items(activity)));
		// Typed again because the rebuild put amount back to its default.
		input(activity, "amount").setText("2000");

		pick("编辑公式");
		Intent equations = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(EquationEditEquationListActivity.class.getName(), equations.getComponent().getClassName());
		// A cancelled formula edit leaves the form untouched, so 2000 stays; only RESULT_OK below
		// resets it to 1000.
		shadowOf(activity).receiveResult(equations, Activity.RESULT_CANCELED, null);
		assertEquals("2000", item(activity, "amount").getValue());
		shadowOf(activity).receiveResult(equations, Activity.RESULT_OK, null);
		assertEquals("1000", item(activity, "amount").getValue());
	}

	@Test
	public void resetValueBringsTheDefaultsBack() {
		((CordovaCalcBridge) shadowOf(webView(activity)).getJavascriptInterface(CordovaCalcBridge.NAME)).fillElementValues("{\"eles\":[{\"ele_id\":\"fund\",\"ele_value\":\"(1) a\"}]}");
		// Reset values restores amount to 1000 and clears fund, which the bridge had filled with
		// "(1) a", back to its empty default.
		pick("重置数值");
		assertEquals("1000", item(activity, "amount").getValue());
		assertEquals("", item(activity, "fund").getValue());
	}

	@Test
	public void resetEquationResetsOnlyOnConfirm() {
		((CordovaCalcBridge) shadowOf(webView(activity)).getJavascriptInterface(CordovaCalcBridge.NAME)).updateElementVisibility("{\"eles\":[{\"ele_id\":\"fee\",\"visible\":1}]}");
		// Negative runs first, then positive. Cancelling must keep 2000 and the fee shown by the
		// bridge; confirming must bring back 1000 and the hidden fee. In the other order the reset
		// would hide what cancelling was meant to keep.
		for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
			pick("重置计算器");
			// The confirm dialog is shown through the looper, so idle() runs before it is looked
			// up.
			idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("重置计算器", shadowOf(dialog).getTitle());
			assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
			dialog.getButton(button).performClick();
			idle();
			assertFalse(dialog.isShowing());
			boolean reset = button == AlertDialog.BUTTON_POSITIVE;
			assertEquals(reset ? "1000" : "2000", item(activity, "amount").getValue());
			assertEquals(reset ? View.GONE : View.VISIBLE, item(activity, "fee").getVisibility());
		}
	}

	@Test
	public void communityItemOpensCommunity() {
		shadowOf(activity).clickMenuItem(R.id.cordova_calc_menu_community);
		assertEquals(CommunityMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void historyKeepsEachNameOnceNewestFirstInThePreferences() {
		CalcHistoryManager history = CalcHistoryManager.getInstance();
		history.addHistory("逐年收益");
		history.addHistory("定投收益");
		assertEquals(Arrays.asList("定投收益", "逐年收益"), history.getHistory());
		// Traced: open() stores 定投收益, the first add puts 逐年收益 in front, and the second add moves
		// 定投收益 back to the front instead of duplicating it. The list is stored as a JSON array
		// under "names" in the calc_history preferences.
		assertEquals("[\"定投收益\",\"逐年收益\"]", activity.getSharedPreferences("calc_history", Activity.MODE_PRIVATE).getString("names", null));
	}

	/**
	 * A fresh RoboMenu is filled by the activity's own panel callback, so the menu matches the
	 * current screen rather than one cached from earlier.
	 */
	private Menu menu() {
		Menu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	/**
	 * The item is found by its title; a title that is missing gives index -1, and getItem then
	 * fails the test.
	 */
	private void pick(String title) {
		Menu menu = menu();
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(titles(menu).indexOf(title)));
	}

	private static List<String> titles(Menu menu) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++) {
			titles.add(menu.getItem(i).getTitle().toString());
		}
		return titles;
	}
}
