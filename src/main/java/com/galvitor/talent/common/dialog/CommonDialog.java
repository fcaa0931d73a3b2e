/*
 * Wraps an AlertDialog built from a title, a text and string-resource ids for the buttons:
 * buttons[0] is the positive button and buttons[1], if present, the negative one. The fields are
 * filled by newInstance. onClick turns the pressed button into a number and passes it, with the
 * fragment's tag, to the listener.
 */
package com.galvitor.talent.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog with a title, a text and up to two buttons. The first given button stands on the
 * right; buttons are numbered from the left, from 1, so the first of {confirm, cancel} reports 2
 * and the second 1.
 */
public class CommonDialog extends DialogFragment implements DialogInterface.OnClickListener {
	
	public interface DialogResultListener {
		void onConfirmResult(DialogFragment fragment, String tag, int which);
	}
	
	private String title;
	
	private String content;
	
	private int[] buttons;
	
	private DialogResultListener listener;
	
	public static CommonDialog newInstance(String title, String content, int[] buttons, DialogResultListener listener) {
		CommonDialog dialog = new CommonDialog();
		dialog.title = title;
		dialog.content = content;
		dialog.buttons = buttons;
		dialog.listener = listener;
		return dialog;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(content);
		// buttons must hold at least one string resource id.
		builder.setPositiveButton(buttons[0], this);
		if (buttons.length > 1) {
			builder.setNegativeButton(buttons[1], this);
		}
		return builder.create();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With a single button, the positive button reports buttons.length, which is 1. No neutral
		// button is ever added.
		listener.onConfirmResult(this, getTag(), which == DialogInterface.BUTTON_POSITIVE ? buttons.length : 1);
	}
}
