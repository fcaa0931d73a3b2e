/*
 * Base for a calculator page that contributes its own options-menu items. Subclasses override
 * getMenuItems, onMenuItemSelected, reloadCalc and pauseCalc, which do nothing here. resetCalc
 * chains the manager reset and reloadCalc, and showConfirmDialog takes its title from a string
 * resource.
 */
package com.galvitor.talent.common.activity.slide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.galvitor.talent.calc.cordova.CordovaCalcManager;
import com.galvitor.talent.common.activity.DialogUtils;
import com.galvitor.talent.common.dialog.CommonDialog.DialogResultListener;

/**
 * A page of a calculator. Its getMenuItems() show in the activity's options menu while it is
 * visible; picking one calls onMenuItemSelected with its index.
 */
public class BaseSlideFragment extends Fragment {
	
	/**
	 * Item ids are plain array indices and would clash with other menu items, so a group id of its
	 * own marks this fragment's items.
	 */
	private static final int MENU_GROUP = Menu.FIRST;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call the framework never calls onCreateOptionsMenu on this fragment.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		String[] items = getMenuItems();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				// Example: {"Reset", "Help"} adds ids 0 and 1 in that order, and picking Help
				// calls onMenuItemSelected(1).
				menu.add(MENU_GROUP, i, i, items[i]);
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getGroupId() == MENU_GROUP) {
			onMenuItemSelected(item.getItemId());
			// Returning true consumes the selection so that no other handler gets it.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public String[] getMenuItems() {
		return null;
	}
	
	public void onMenuItemSelected(int index) {
	}
	
	public void reloadCalc() {
	}
	
	public void pauseCalc() {
	}
	
	/**
	 * Brings the named calc back to its definition and reloads it.
	 */
	protected void resetCalc(String name) {
		// Resetting comes first, so that reloadCalc sees the definition's elements.
		CordovaCalcManager.getInstance().resetCalc(name);
		reloadCalc();
	}
	
	protected void showConfirmDialog(String tag, int titleRes, String content, int[] buttons, DialogResultListener listener) {
		DialogUtils.showDialog((FragmentActivity) getActivity(), tag, getString(titleRes), content, buttons, listener);
	}
}
