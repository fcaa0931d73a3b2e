/*
 * Switches the input fragment to the calc picked in the selector, records that calc's name in
 * history and re-renders its elements.
 */
package com.galvitor.talent.application.cordova.view;

import android.view.View;
import android.widget.AdapterView;

import com.galvitor.talent.CalcTalentApp;
import com.galvitor.talent.common.manager.CalcHistoryManager;

class CalcSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final CordovaCalcInputFragment owner;
	
	CalcSpinnerListener(CordovaCalcInputFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// Reselecting the current calc changes nothing, including position 0 right after loading,
		// when calcIndex is already 0.
		if (owner.calcIndex != position) {
			CalcTalentApp.hideSoftInput(owner.rootView);
			owner.calcIndex = position;
			owner.calc = owner.calcGroup.getCalcs().get(owner.calcIndex);
			CalcHistoryManager.getInstance().addHistory(owner.calc.getName());
			owner.refreshCalc();
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
