/*
 * Sends a tap on the result page's button to the result fragment, which reopens the input form.
 */
package com.galvitor.talent.application.cordova.view;

import android.view.View;

class ResultButtonClickListener implements View.OnClickListener {
	
	final CordovaCalcResultFragment owner;
	
	ResultButtonClickListener(CordovaCalcResultFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.goBackToCalc();
	}
}
