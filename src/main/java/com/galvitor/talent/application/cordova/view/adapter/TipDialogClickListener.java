/*
 * Dismisses the CommonDialog it listens to, whichever button is pressed; tag and which are
 * ignored.
 */
package com.galvitor.talent.application.cordova.view.adapter;

import android.support.v4.app.DialogFragment;

import com.galvitor.talent.common.dialog.CommonDialog.DialogResultListener;

/**
 * The help dialog's only button closes it.
 */
class TipDialogClickListener implements DialogResultListener {
	
	final ResultTipClickListener owner;
	
	TipDialogClickListener(ResultTipClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onConfirmResult(DialogFragment fragment, String tag, int which) {
		fragment.dismiss();
	}
}
