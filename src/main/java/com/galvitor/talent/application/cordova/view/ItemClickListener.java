/*
 * Puts the tapped fund into the calculator's input by reading the FundItem at the clicked position
 * and sending text such as "(000001) Alpha" with the fragment's element to the host activity,
 * which must be a CordovaCalcActivity.
 */
package com.galvitor.talent.application.cordova.view;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	private final FundSearchFragment fragment;

	ItemClickListener(FundSearchFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FundSearchFragment.FundItem item = (FundSearchFragment.FundItem)fragment.adapter.getItem(position);
		((CordovaCalcActivity) fragment.getActivity()).setElementEditValue("("+item.getCode()+") "+item.getName(), fragment.getElement());
	}
}
