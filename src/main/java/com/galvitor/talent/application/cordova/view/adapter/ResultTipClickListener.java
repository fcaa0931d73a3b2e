/*
 * Opens a help dialog for one result element when its tip button is tapped, passing the element's
 * name, its help text and a single confirm button. The adapter's context must be a
 * FragmentActivity, or the cast in onClick fails.
 */
package com.galvitor.talent.application.cordova.view.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.galvitor.talent.calc.cordova.entity.CordovaCalcResultElement;
import com.galvitor.talent.common.activity.DialogUtils;
import com.sf.calculator.R;

class ResultTipClickListener implements View.OnClickListener {
	private final ResultListAdapter adapter;
	/**
	 * Captured at bind time; the row receives a new listener each time it is bound.
	 */
	private final CordovaCalcResultElement element;

	ResultTipClickListener(ResultListAdapter adapter,
			CordovaCalcResultElement element) {
		super();
		this.adapter = adapter;
		this.element = element;
	}

	@Override
	public void onClick(View v) {
		DialogUtils.showDialog(
		        (FragmentActivity)(this.adapter.context), 
		        element.getEleName(), 
		        element.getEleName(), 
		        element.getEleHelp(), 
		        new int[] {R.string.common_btn_confirm}, 
		        new TipDialogClickListener(this));
	}
}
