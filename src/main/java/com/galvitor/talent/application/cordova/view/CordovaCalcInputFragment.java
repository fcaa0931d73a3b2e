/*
 * Builds and runs the native input form for one calc group. onCreateView loads the group named by
 * its argument, adds a spinner when the group has more than one calc, and renders item views for
 * the selected calc's elements. Those views are cached per calc index in elementViewsByCalc and
 * reused when the user switches back. The listener classes and the hosting activity work through
 * its package-private fields. The page drives it through the activity: showing or hiding elements,
 * reading values, filling values and showing results, after which the calc button is re-enabled on
 * the button's message queue.
 */
package com.galvitor.talent.application.cordova.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.galvitor.talent.CalcTalentApp;
import com.galvitor.talent.base.util.StringUtils;
import com.galvitor.talent.application.cordova.view.view.CordovaCalcBaseItemView;
import com.galvitor.talent.application.cordova.view.view.CordovaCalcTextView;
import com.galvitor.talent.application.cordova.view.view.CordovaCalcViewUtil;
import com.galvitor.talent.application.equation.view.EquationEditEquationListActivity;
import com.galvitor.talent.application.equation.view.EquationVariableListActivity;
import com.galvitor.talent.calc.cordova.CordovaCalcManager;
import com.galvitor.talent.calc.cordova.entity.CordovaCalc;
import com.galvitor.talent.calc.cordova.entity.CordovaCalcElement;
import com.galvitor.talent.calc.cordova.entity.CordovaCalcGroup;
import com.galvitor.talent.calc.cordova.entity.CordovaCalcResultElement;
import com.galvitor.talent.common.manager.CalcHistoryManager;
import com.galvitor.talent.common.activity.slide.BaseSlideFragment;
import com.galvitor.talent.common.dialog.CommonDialog.DialogResultListener;
import com.galvitor.talent.common.util.ListUtil;
import com.sf.calculator.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CordovaCalcInputFragment extends BaseSlideFragment implements CordovaCalcBaseItemView.CalcItemViewInterface {
	/**
	 * Set by CordovaCalcActivity.createInputFragment to the activity's URL extra, which names the
	 * calc group.
	 */
	public static final String EXTRA_KEY_CALC_NAME = CordovaCalcActivity.class.getName() + ".EXTRA_KEY_CALC_NAME";
	
	private static final int REQUEST_EDIT_EQUATION = 1;
	
	private static final int REQUEST_EDIT_VARIABLE = 2;
	
	/**
	 * The reset confirm dialog's tag, which ResetConfirmListener checks.
	 */
	static final String RESET_CALC_TAG = "com.galvitor.talent.application.equation.view.EquationInputVariableFragment.TAG_RESET_CALC";
	
	private LinearLayout elementListLayout;
	
	/**
	 * calcButton, rootView, calcGroup, calc and calcIndex are package-private so the listener
	 * classes can read and change them.
	 */
	Button calcButton;
	
	View rootView;
	
	CordovaCalcGroup calcGroup;
	
	CordovaCalc calc;
	
	/**
	 * Position of calc within calcGroup's list, and the key into elementViewsByCalc.
	 */
	int calcIndex = 0;
	
	private String calcName;
	
	private boolean initialized = true;
	
	private DialogResultListener resetListener = new ResetConfirmListener(this);
	
	/**
	 * elements and elementViews run in parallel: view j shows element j of the current calc.
	 */
	private List<CordovaCalcElement> elements = new ArrayList<CordovaCalcElement>();
	
	private List<CordovaCalcBaseItemView> elementViews = new ArrayList<CordovaCalcBaseItemView>();
	
	/**
	 * Menu labels are read once per instance; onMenuItemSelected matches the picked label against
	 * string resources.
	 */
	private String[] menuItems = CalcTalentApp.getInstance().getResources().getStringArray(R.array.equation_menu_input);
	
	/**
	 * Created in loadCalcGroup. Removing an entry forces the next render of that calc to build new
	 * views instead of re-adding the cached ones.
	 */
	private Map<Integer, List<CordovaCalcBaseItemView>> elementViewsByCalc;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		calcName = getArguments().getString(EXTRA_KEY_CALC_NAME);
		rootView = inflater.inflate(R.layout.cordova_calc_input_element_fragment, null);
		elementListLayout = (LinearLayout) rootView.findViewById(R.id.corodova_calc_input_element_list_layout);
		calcButton = (Button) rootView.findViewById(R.id.corodova_calc_input_element_calc_button);
		calcButton.setOnClickListener(new CalcButtonClickListener(this));
		// Stays disabled until the activity receives onPageFinished and calls enableCalcButton.
		calcButton.setEnabled(false);
		initialized = true;
		loadCalcGroup();
		return rootView;
	}
	
	@Override
	public void reloadCalc() {
		super.reloadCalc();
		// Dropping the cache entry makes refreshCalc build new views instead of re-adding the old
		// ones.
		elementViewsByCalc.remove(calcIndex);
		refreshCalc();
	}
	
	@Override
	public void pauseCalc() {
		super.pauseCalc();
	}
	
	@Override
	public String[] getMenuItems() {
		return menuItems;
	}
	
	@Override
	public void onMenuItemSelected(int index) {
		// Items are dispatched by comparing their text, so a label that matches none of these four
		// strings does nothing.
		String menuItem = menuItems[index];
		if (getString(R.string.equation_menu_edit_variable).equals(menuItem)) {
			openVariableList();
		} else if (getString(R.string.equation_menu_edit_equation).equals(menuItem)) {
			openEquationEditor();
		} else if (getString(R.string.equation_menu_reset_value).equals(menuItem)) {
			resetValues();
		} else if (getString(R.string.equation_menu_reset_equation).equals(menuItem)) {
			showConfirmDialog(RESET_CALC_TAG, R.string.equation_menu_reset_equation_confirm_title, 
					getString(R.string.equation_menu_reset_equation_confirm_content), 
					new int[] {R.string.common_btn_confirm, R.string.common_btn_cancel}, 
					resetListener);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_EDIT_EQUATION:
				switch (resultCode) {
					case Activity.RESULT_OK:
						// An edited equation list resets the current calc by name; other result
						// codes are ignored.
						resetCalc(calc.getName());
						break;
				}
				break;
			case REQUEST_EDIT_VARIABLE:
				switch (resultCode) {
					case Activity.RESULT_OK:
						// Edited variables invalidate this calc's cached views so they are
						// rebuilt.
						elementViewsByCalc.remove(calcIndex);
						reloadCalcElements();
						break;
				}
				break;
		}
	}
	
	//设置calcButton可点击
	public void enableCalcButton() {
		calcButton.setEnabled(true);
	}
	
	public void updateElementVisibility(JSONObject targetData) {
		if (targetData != null) {
			// Expects {"eles":[{"ele_id":..., "visible":...}]}. Each id is matched to the first
			// element with that id, and ids that match no element are skipped.
			JSONArray array = targetData.optJSONArray("eles");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					String eleId = object.optString("ele_id");
					if (!StringUtils.isEmpty(eleId)) {
						for (int j = 0; j < this.elements.size(); j++) {
							CordovaCalcElement element = this.elements.get(j);
							if (eleId.equals(element.getEleId())) {
								//update visibility
								try {
									// Any non-zero number makes the element visible. If "visible"
									// is missing or not a number, the stored flag stays as it was
									// and the view follows it.
									element.setVisible(object.getInt("visible") != 0);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (element.isVisible()) {
									elementViews.get(j).setVisibility(View.VISIBLE);
								} else {
									elementViews.get(j).setVisibility(View.GONE);
								}
								break;
							}
						}
					}
				}
			}
		}
	}
	
	public JSONObject collectElementValues(JSONObject targetData) {
		// Returns {"eles":[{"ele_id", "ele_value"}]} holding only the requested ids that match an
		// element, in request order. Without an "eles" request it returns an empty object.
		JSONObject result = new JSONObject();
		if (targetData != null) {
			JSONArray array = targetData.optJSONArray("eles");
			if (array != null && array.length() > 0) {
				JSONArray valueArray = new JSONArray();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					String eleId = object.optString("ele_id");
					if (!StringUtils.isEmpty(eleId)) {
						for (int j = 0; j < elementViews.size(); j++) {
							CordovaCalcBaseItemView itemView = elementViews.get(j);
							CordovaCalcElement element = this.elements.get(j);
							if (eleId.equals(element.getEleId())) {
								JSONObject valueObject = new JSONObject();
								try {
									valueObject.put("ele_id", element.getEleId());
									// If reading the view's value throws, "0" is sent for that
									// element instead.
									valueObject.put("ele_value", itemView.getValue());
								} catch (Exception e) {
									try {
										valueObject.put("ele_id", element.getEleId());
										valueObject.put("ele_value", "0");
									} catch (JSONException e2) {
										e2.printStackTrace();
									}
								}
								valueArray.put(valueObject);
								break;
							}
						}
					}
				}
				try {
					result.put("eles", valueArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * 值赋值到控件上
	 */
	public void fillElementValues(JSONObject data) {
		CordovaCalcViewUtil.fillElementValues(elementViews, data);
	}
	
	//恢复计算按钮的文字和可点击状态
	public void restoreCalcButton() {
		postEnableCalcButton();
	}
	
	/**
	 * 点击计算按钮，Button按钮状态设置计算中相应状态
	 */
	final void showCalcingState() {
		// Shows the calculating label and blocks further taps until CalcButtonEnableRunnable
		// restores the button.
		calcButton.setText(R.string.equation_input_variable_calcing_btn);
		calcButton.setEnabled(false);
	}
	
	//在按钮的消息队列中恢复计算按钮
	private void postEnableCalcButton() {
		// View.post runs the runnable on the UI thread, whichever thread calls this.
		calcButton.post(new CalcButtonEnableRunnable(this));
	}
	
	private void loadCalcGroup() {
		// With no calc name nothing is loaded, so the form stays empty and the button stays
		// disabled.
		if (!StringUtils.isEmpty(calcName)) {
			calcGroup = CordovaCalcManager.getInstance().getCalcGroup(calcName);
			// The elements and the view cache are reset each time the group loads, and loading
			// always starts at the first calc.
			elements.clear();
			elementViewsByCalc = new HashMap<Integer, List<CordovaCalcBaseItemView>>();
			calcIndex = 0;
			if (calcGroup != null) {
				calc = calcGroup.getCalcs().get(calcIndex);
				if (calc != null) {
					List<CordovaCalcElement> eles = calc.getEles();
					// The first calc's name is added to history here, as the spinner does on each
					// switch.
					CalcHistoryManager.getInstance().addHistory(calc.getName());
					if (eles != null && !eles.isEmpty()) {
						elements.addAll(eles);
					}
				}
			}

			//update calc button visibility
			updateCalcButtonVisibility();
			
			//load calc selector
			if (calcGroup.getCalcs().size() > 1) {
				
				// The selector becomes the layout's first child, which renderElements keeps when
				// clearing; a group with one calc gets no selector.
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				View spinnerView = inflater.inflate(R.layout.cordova_calc_calc_select_layout, null);
				
				Spinner spinner = (Spinner) spinnerView.findViewById(R.id.cordova_calc_select_spinner);
				
				// Spinner labels are the calc names in list order, so a spinner position equals a
				// calc index.
				String[] items = new String[calcGroup.getCalcs().size()];
				for (int i = 0; i < calcGroup.getCalcs().size(); i++) {
					items[i] = calcGroup.getCalcs().get(i).getName();
				}

				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, items);
				spinner.setAdapter(arrayAdapter);
				
				spinner.setOnItemSelectedListener(new CalcSpinnerListener(this));
				
				elementListLayout.addView(spinnerView);
			}
			
			renderCurrentCalc();
		}
	}
	
	/**
	 * Runs only when a group was named; the spinner and reloadCalc call it after changing
	 * calcIndex or the cache.
	 */
	final void refreshCalc() {
		if (!StringUtils.isEmpty(calcName)) {
			reloadCalcElements();
		}
	}
	
	private void reloadCalcElements() {
		// Unlike loadCalcGroup, this keeps calcIndex and the spinner and records no history.
		elements.clear();
		if (calcGroup != null) {
			calc = calcGroup.getCalcs().get(calcIndex);
			if (calc != null) {
				List<CordovaCalcElement> eles = calc.getEles();
				if (eles != null && !eles.isEmpty()) {
					elements.addAll(eles);
				}
			}
		}

		//update calc button visibility
		updateCalcButtonVisibility();
		
		renderCurrentCalc();
	}
	
	private void renderCurrentCalc() {
		renderElements(calcIndex);
	}
	
	private void renderElements(int calcIndex) {
		// With several calcs, child 0 is the spinner, so only later children are removed; e.g. a
		// spinner plus 3 item views gives removeViews(1, 3).
		if (elementListLayout.getChildCount() > 0) {
			//keep the calc selector
			if (calcGroup.getCalcs().size() > 1) {
				if (elementListLayout.getChildCount() > 1) {
					elementListLayout.removeViews(1, elementListLayout.getChildCount() - 1);
				}
			} else {
				elementListLayout.removeAllViews();
			}
		}

		elementViews.clear();
		//keep the variable count
		int count = this.elements.size();
		// Cached views were detached by the clearing above and are re-added unchanged, together
		// with their typed values.
		List<CordovaCalcBaseItemView> cachedItemViews = elementViewsByCalc.get(calcIndex);
		// Views are built the first time a calc is shown, and again once a reset or a variable edit
		// has dropped them from the cache. Other renders reuse the cached views, so count and index
		// are not set again.
		if (ListUtil.isEmpty(cachedItemViews)) {
			for (int i = 0; i < this.elements.size(); i++) {
				CordovaCalcElement element = this.elements.get(i);
				element.setCount(count);
				element.setIndex(i);
				// count and index are set on the element before its view is built;
				// setElementEditValue later finds the view by this index.
				CordovaCalcBaseItemView itemView = CordovaCalcViewUtil.createItemView(getActivity(), element);
				itemView.setCalcItemViewInterface(this);
				elementViews.add(itemView);
				elementListLayout.addView(itemView);
				itemView.init();
			}
			
			// A copy is cached because elementViews is cleared at the start of every render.
			ArrayList<CordovaCalcBaseItemView> reuseList = new ArrayList<CordovaCalcBaseItemView>(elementViews);
			elementViewsByCalc.put(calcIndex, reuseList);
		} else {
			for (CordovaCalcBaseItemView itemView : cachedItemViews) {
				elementListLayout.addView(itemView);
			}
			elementViews.addAll(cachedItemViews);
		}
	}
	
	final JSONObject getElementValues() {
		// Passes every current view, hidden ones included, to build the values sent with
		// startCalc.
		return CordovaCalcViewUtil.getElementValues(elementViews);
	}
	
	public void showResults(int calcIndex, String calcMode, List<CordovaCalcResultElement> results) {
		//show result
		((CordovaCalcActivity) getActivity()).showResultPage(calcIndex, calcMode, results);
		// The button is restored after the result page is shown, so it is ready for the next calc
		// when the user goes back.
		postEnableCalcButton();
	}
	
	private void openVariableList() {
		//查看变量列表
		Intent intent = new Intent(getActivity(), EquationVariableListActivity.class);
		startActivityForResult(intent, REQUEST_EDIT_VARIABLE);
	}
	
	private void openEquationEditor() {
		//公式list页面
		Intent intent = new Intent(getActivity(), EquationEditEquationListActivity.class);
		startActivityForResult(intent, REQUEST_EDIT_EQUATION);
	}
	
	/**
	 * 重新加载计算器，清空输入
	 */
	private void resetValues() {
		// Values are cleared by discarding this calc's cached views, so rebuilt views replace any
		// typed input.
		elementViewsByCalc.remove(calcIndex);
		reloadCalcElements();
	}
	
	/**
	 * 重置计算器
	 */
	final void resetCalcAfterConfirm() {
		// The cache entry is kept, so the cached views are rendered again before resetCalc runs.
		reloadCalcElements();
		resetCalc(calc.getName());
	}

	@Override
	public List<CordovaCalcBaseItemView> getElementViews() {
		return elementViews;
	}
	//计算器的计算按钮是否隐藏
	private void updateCalcButtonVisibility() {
		//calc button visibility
		if (calc.isCalcButtonHide()) {
			calcButton.setVisibility(View.GONE);
		} else {
			calcButton.setVisibility(View.VISIBLE);
		}
	}
	/*
	 * 修改输入框的值。
	 */
	public void setElementEditValue(int index,String value) {
		// index is the element index set in renderElements, which equals the view's position in
		// elementViews. Only text views take the value; other views ignore it.
		CordovaCalcBaseItemView view = elementViews.get(index);
		if (view instanceof CordovaCalcTextView ) {
			((CordovaCalcTextView) view).setEditValue(value);
		}
	}
}
