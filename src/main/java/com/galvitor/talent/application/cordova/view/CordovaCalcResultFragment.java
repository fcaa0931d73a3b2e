/*
 * Shows a calc's results as a list and returns to the form through its button. Results are
 * flattened into one list. In "commongupiao" mode each element is converted with toMap and kept
 * whole; in other modes, elements with sub-results are replaced by those sub-results. The adapter
 * is picked by mode, FundResultAdapter for "commongupiao" and ResultListAdapter for the rest. It
 * is rebuilt only when the mode changes; otherwise it is told that the shared results list
 * changed.
 */
package com.galvitor.talent.application.cordova.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.galvitor.talent.base.util.StringUtils;
import com.galvitor.talent.application.cordova.view.adapter.FundResultAdapter;
import com.galvitor.talent.application.cordova.view.adapter.ResultListAdapter;
import com.galvitor.talent.calc.cordova.entity.CordovaCalcResultElement;
import com.galvitor.talent.common.activity.slide.BaseSlideFragment;
import com.galvitor.talent.common.util.ListUtil;
import com.sf.calculator.R;

import java.util.ArrayList;
import java.util.List;

public class CordovaCalcResultFragment extends BaseSlideFragment {

	private final static int DEFAULT_MODE = 1;
	
	private static final String RESET_CALC_TAG = "com.galvitor.talent.application.equation.view.EquationGroupCalcFragment.TAG_RESET_CALC";
	
	private ListView resultListView;
	
	private BaseAdapter resultAdapter;
	
	private String mode = "normal";
	
	private Button calcButton;
	
	private List<CordovaCalcResultElement> results = new ArrayList<CordovaCalcResultElement>();
	
	public final static int RESULT_MODE_LIST = 2;
	
	public void setResults(List<CordovaCalcResultElement> mResults) {
		setResultsWithMode("normal", mResults);
	}
	/**
	 * 根据计算器的mode值设置result
	 */
	public void setResultsWithMode(String mMode, List<CordovaCalcResultElement> mResults) {
		// results is cleared in place because the adapter holds this same list.
		results.clear();
		if (!ListUtil.isEmpty(mResults)) {
			fillResultItems(mMode, mResults);
		}
		// mode is set after filling so updateResults can compare it with the old mode.
		this.mode = mMode;
	}

	public void appendResults(List<CordovaCalcResultElement> results) {
		updateResults("normal", results);
	}
	
	public void updateResults(String mMode, List<CordovaCalcResultElement> mResults) {
		String oldMode = this.mode;
		setResultsWithMode(mMode, mResults);
		// A null old mode counts as empty, so the first mode that is not empty rebinds the
		// adapter.
		if (!StringUtils.nullToEmpty(oldMode).equals(mMode)) {
			//mode发生改变时
			bindAdapter(mMode, mResults);
		} else {
			notifyAdapterChanged();
		}
	}

	private void fillResultItems(String mMode, List<CordovaCalcResultElement> mResults) {
		if("commongupiao".equals(mMode)) {
			for (int i = 0; i < mResults.size(); i++) {
				CordovaCalcResultElement element = mResults.get(i);
				element.toMap();
				results.add(element);
			}
		} else {
			for (int i = 0; i < mResults.size(); i++) {
				CordovaCalcResultElement element = mResults.get(i);
				if(ListUtil.isEmpty(element.getSubEles())) {
					results.add(element);
				} else {
					results.addAll(element.getSubEles());
					// The last sub-result of each element gets a divider, except for the last
					// element; e.g. A with 2 subs and B with 1 gives a1, a2 with a divider, then
					// b1.
					if (i != mResults.size() - 1) {
						//separate the sub results of different elements
						results.get(results.size() - 1).setIsNeedDividerLine(true);
					}
					
				}
			}
		}
	}
	//设置适配器
	private void bindAdapter(String mMode, List<CordovaCalcResultElement> mResults) {
		if ("commongupiao".equals(mMode)) {
			resultAdapter = new FundResultAdapter(getActivity(), results);
			resultListView.setAdapter(resultAdapter);
		} else {
			resultAdapter = new ResultListAdapter(getActivity(), mMode, results);
			resultListView.setAdapter(resultAdapter);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cordova_calc_result_fragment, null);
		resultListView = (ListView) view.findViewById(R.id.cordova_calc_result_list_view);
		// Binds whatever setResultsWithMode stored before the view existed, the path
		// showResultPage uses for the first result.
		bindAdapter(mode, results);
		calcButton = (Button) view.findViewById(R.id.cordova_calc_result_calc_button);
		calcButton.setOnClickListener(new ResultButtonClickListener(this));
		
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	private void notifyAdapterChanged() {
		resultAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The result button calls this; the activity then shows the form and hides this fragment.
	 */
	final void goBackToCalc() {
		((CordovaCalcActivity) getActivity()).showInputFragment();
	}

}
