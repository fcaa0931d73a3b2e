/*
 * Posted to the calc button's message queue, it restores the button's normal label and re-enables
 * it after showCalcingState changed both.
 */
package com.galvitor.talent.application.cordova.view;

import com.sf.calculator.R;

/**
 * 激活计算按钮的runnable
 */
class CalcButtonEnableRunnable implements Runnable {
	
	final CordovaCalcInputFragment owner;
	
	CalcButtonEnableRunnable(CordovaCalcInputFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.calcButton.setText(R.string.equation_input_variable_calc_btn);
		owner.calcButton.setEnabled(true);
	}
}
