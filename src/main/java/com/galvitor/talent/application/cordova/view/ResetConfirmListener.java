package com.galvitor.talent.application.cordova.view;

import android.support.v4.app.DialogFragment;

import com.galvitor.talent.common.dialog.CommonDialog.DialogResultListener;

class ResetConfirmListener implements DialogResultListener {
	
	final CordovaCalcInputFragment owner;
	
	ResetConfirmListener(CordovaCalcInputFragment actual) {
		this.owner = actual;
	}
	
	@Override
	public void onConfirmResult(DialogFragment fragment, String tag, int which) {
		fragment.dismiss();
		switch (which) {
			// Only which == 2 leads to a reset. The tag must equal RESET_CALC_TAG in
			// CordovaCalcInputFragment.
			case 2:
				if ("com.galvitor.talent.application.equation.view.EquationInputVariableFragment.TAG_RESET_CALC".equals(fragment.getTag())) {
					owner.resetCalcAfterConfirm();
				}
				break;
				
		}
	}
}
