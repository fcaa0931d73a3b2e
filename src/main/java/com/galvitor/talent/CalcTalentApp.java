/*
 * Keeps the running Application in a static field so code without a Context, such as
 * CordovaCalcManager and CalcHistoryManager, can reach it; it also hides the soft keyboard for a
 * given view.
 */
package com.galvitor.talent;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CalcTalentApp extends Application {
	
	private static CalcTalentApp instance;
	
	public static CalcTalentApp getInstance() {
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
	}
	
	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInput(View view) {
		InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
