/*
 * Hosts a calculator whose logic runs as HTML in a hidden web view, while native fragments show
 * the form, the results and an element detail screen. The calc group is looked up by the intent's
 * URL extra, and its HTML is loaded into the web view. A bridge object lets that page call back
 * into this activity. A calc runs from the input fragment into startCalc, which evaluates
 * JavaScript; the page answers through the bridge, and the showResults methods hand the results to
 * the result fragment. All three fragments share one frame and are swapped with show and hide, and
 * back or home first returns to the input form.
 */
package com.galvitor.talent.application.cordova.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.galvitor.talent.base.util.StringUtils;
import com.galvitor.talent.application.community.view.CommunityMainActivity;
import com.galvitor.talent.calc.cordova.CordovaCalcManager;
import com.galvitor.talent.calc.cordova.entity.CordovaCalcElement;
import com.galvitor.talent.calc.cordova.entity.CordovaCalcGroup;
import com.galvitor.talent.calc.cordova.entity.CordovaCalcResultElement;
import com.galvitor.talent.common.activity.BaseCordovaActivity;
import com.sf.calculator.R;

import java.util.List;

import org.json.JSONObject;

public class CordovaCalcActivity extends BaseCordovaActivity {
	
	public static final String EXTRA_KEY_TITLE = CordovaCalcActivity.class.getName() + ".EXTRA_KEY_TITLE";
	
	public static final String EXTRA_KEY_URL = CordovaCalcActivity.class.getName() + ".EXTRA_KEY_URL";
	
	private static final String MIME_TYPE_HTML = "text/html";
	
	private static final String ENCODING_UTF8 = "utf-8";
	
	private String titleText;
	
	private String urlText;
	
	private CordovaCalcGroup calcGroup;
	
	private CordovaCalcInputFragment inputFragment;
	
	private CordovaCalcResultFragment resultFragment;
	
	private FundSearchFragment elementDetailFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The web view stays hidden; the user sees only the native fragments added below.
		appView.getView().setVisibility(View.GONE);
		// Registered before loadDataWithBaseURL, so the page loaded below can reach this activity
		// under CordovaCalcBridge.NAME.
		webView.addJavascriptInterface(new CordovaCalcBridge(this), CordovaCalcBridge.NAME);
		titleText = StringUtils.nullToEmpty(getIntent().getStringExtra(EXTRA_KEY_TITLE));
		urlText = StringUtils.nullToEmpty(getIntent().getStringExtra(EXTRA_KEY_URL));
		// calcGroup must be non-null here, because its HTML is read at the end of onCreate.
		calcGroup = CordovaCalcManager.getInstance().getCalcGroup(urlText);
		setTitle(titleText);
		View view = LayoutInflater.from(this).inflate(R.layout.common_fragment, null);
		addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// createInputFragment also stores the fragment in inputFragment, which every delegate
		// method below relies on.
		Fragment fragment = createInputFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.common_frame_layout, fragment).commit(); 
		
		// The asset base URL lets relative script and style paths in the group's HTML resolve to
		// files under assets/cordova/calc.
		webView.loadDataWithBaseURL("file:///android_asset/cordova/calc/", calcGroup.getHtml(), MIME_TYPE_HTML, ENCODING_UTF8, null);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.cordova_calc_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Home returns to the input form when another fragment is showing; otherwise it falls
			// through to the default handling.
			case android.R.id.home:
				if (backToInput()) {
					return true;
				} else {
					break;
				}
			case R.id.cordova_calc_menu_community:
				Intent intent = new Intent(this, CommunityMainActivity.class);
				startActivity(intent);
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Hands the calc index and the form's values to the page's startCalc; the page answers
	 * through the bridge.
	 */
	public void startCalc(int calcIndex, JSONObject values) {
		// values is concatenated through its toString, so it reaches the page as an object
		// literal, e.g. index 1 gives startCalc(1, {...}). The script's return value is ignored.
		webView.evaluateJavascript("startCalc(" + calcIndex + ", " + values + ")", null);
	}
	
	/**
	 * This and the next two methods forward the page's requests to the input fragment, which owns
	 * the element views.
	 */
	public void updateElementVisibility(JSONObject targetData) {
		inputFragment.updateElementVisibility(targetData);
	}
	
	public JSONObject collectElementValues(JSONObject targetData) {
		return inputFragment.collectElementValues(targetData);
	}
	
	public void fillElementValues(JSONObject data) {
		inputFragment.fillElementValues(data);
	}
	
	/**
	 * 激活计算按钮
	 */
	public void enableCalcButton() {
		inputFragment.restoreCalcButton();
	}
	
	/**
	 * 显示normal类型的结果,
	 */
	public void showResults(int calcIndex, List<CordovaCalcResultElement> results) {
		this.inputFragment.showResults(calcIndex, "normal", results);
	}
	
	/**
	 * 根据不同的mode显示不同的结果
	 */
	public void showResultsInMode(int calcIndex, String calcMode, List<CordovaCalcResultElement> results) {
		this.inputFragment.showResults(calcIndex, calcMode, results);
	}
	
	/**
	 * 根据mode显示list类型的结果
	 */
	public void showListResults(int calcIndex, List<CordovaCalcResultElement> results) {
		this.inputFragment.showResults(calcIndex, "list", results);
	}
	
	/**
	 * On the first result the fragment is created, and its results are set before it is added, so
	 * its onCreateView binds them. Later results reuse the fragment, show it again and replace its
	 * contents.
	 */
	public void showResultPage(int calcIndex, String calcMode, List<CordovaCalcResultElement> results) {
		if (resultFragment == null) {
			resultFragment = new CordovaCalcResultFragment();
			resultFragment.setResultsWithMode(calcMode, results);
			getSupportFragmentManager().beginTransaction().add(R.id.common_frame_layout, resultFragment).hide(inputFragment).commit();
		} else {
			getSupportFragmentManager().beginTransaction().show(resultFragment).hide(inputFragment).commit();
			resultFragment.updateResults(calcMode, results);
		}
	}
	
	public void showListResultPage(int calcIndex, List<CordovaCalcResultElement> results) {
		showResultPage(calcIndex, "list",results);
	}
	
	public void showInputFragment() {
		// Called from the result page's button, so resultFragment exists by then.
		getSupportFragmentManager().beginTransaction().show(inputFragment).hide(resultFragment).commit();
	}
	
	public void setElementEditValue(String backValue,CordovaCalcElement element) {
		// The element's index selects which input view receives backValue from the detail screen.
		getSupportFragmentManager().beginTransaction().show(inputFragment).hide(elementDetailFragment).commit();
		inputFragment.setElementEditValue(element.getIndex(),backValue);
	}
	
	public void showElementDetail(CordovaCalcElement element) {
		// The detail fragment is created only on first use, and given the tapped element each time.
		if (elementDetailFragment == null) {
			elementDetailFragment = new FundSearchFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.common_frame_layout, elementDetailFragment).hide(inputFragment).commit();
		}
		elementDetailFragment.setElement(element);
		getSupportFragmentManager().beginTransaction().show(elementDetailFragment).hide(inputFragment).commit();
	}
	
	@Override
	public Object onMessage(String id, Object data) {
		if ("onPageFinished".equals(id)) {
			// The calc button stays disabled from onCreateView until the page reports it has
			// finished loading, so startCalc cannot be sent before the page script is present.
			inputFragment.enableCalcButton();
		}
		return super.onMessage(id, data);
	}
	
	protected Fragment createInputFragment() {
		inputFragment = new CordovaCalcInputFragment();
		Bundle bundle = new Bundle();
		// The URL extra doubles as the calc name the fragment uses to look up the same group.
		bundle.putString(CordovaCalcInputFragment.EXTRA_KEY_CALC_NAME, urlText);
		inputFragment.setArguments(bundle);
		return inputFragment;
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the result or detail page first and leaves the activity only when the input
		// form is already visible.
		if (!backToInput()) {
			super.onBackPressed();
		}
	}
	
	private boolean backToInput() {
		boolean backToInput = false;
		// The input fragment is hidden only while the result or detail fragment is shown. Each of
		// them that is visible is hidden in the same transaction that shows the form.
		if (inputFragment.isHidden()) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.show(inputFragment);
			if (elementDetailFragment != null && !elementDetailFragment.isHidden()) {
				transaction.hide(elementDetailFragment);
			}
			if (resultFragment != null && !resultFragment.isHidden()) {
				transaction.hide(resultFragment);
			}
			transaction.commit();
			backToInput = true;
		}
		return backToInput;
	}
}
