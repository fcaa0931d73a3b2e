package com.galvitor.talent.application.cordova.view;

import android.support.v4.app.DialogFragment;

import com.galvitor.talent.common.dialog.CommonDialog.DialogResultListener;

class ResetConfirmListener implements DialogResultListener {
	
	final CordovaCalcInputFragment owner;
	
	ResetConfirmListener(CordovaCalcInputFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onConfirmResult(DialogFragment fragment, String tag, int which) {
		fragment.dismiss();
		switch (which) {
			// Only which == 2 (the confirm button) leads to a reset, and only from the reset dialog.
			case 2:
				if (CordovaCalcInputFragment.RESET_CALC_TAG.equals(fragment.getTag())) {
					owner.resetCalcAfterConfirm();
				}
				break;
				
		}
	}
}
