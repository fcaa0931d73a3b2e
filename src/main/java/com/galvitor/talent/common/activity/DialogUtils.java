/*
 * Builds a CommonDialog through newInstance and shows it in the activity under tag, so the
 * listener gets that same tag back with the pressed button.
 */
package com.galvitor.talent.common.activity;

import android.support.v4.app.FragmentActivity;

import com.galvitor.talent.common.dialog.CommonDialog;
import com.galvitor.talent.common.dialog.CommonDialog.DialogResultListener;

public class DialogUtils {
	
	/**
	 * Shows a CommonDialog under tag; the listener hears which button was pressed.
	 */
	public static void showDialog(FragmentActivity activity, String tag, String title, String content, int[] buttons, DialogResultListener listener) {
		CommonDialog.newInstance(title, content, buttons, listener).show(activity.getFragmentManager(), tag);
	}
}
