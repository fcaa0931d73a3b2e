/*
 * Handles the input fragment's calc button tap: hides the keyboard, passes the calc index and form
 * values to the page, then shows the calculating state.
 */
package com.galvitor.talent.application.cordova.view;

import android.view.View;

import com.galvitor.talent.CalcTalentApp;

class CalcButtonClickListener implements View.OnClickListener {
	
	final CordovaCalcInputFragment owner;
	
	CalcButtonClickListener(CordovaCalcInputFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		CalcTalentApp.hideSoftInput(owner.rootView);
		((CordovaCalcActivity) owner.getActivity()).startCalc(owner.calcIndex, owner.getElementValues());
		owner.showCalcingState();
	}
}
