package com.galvitor.talent.application.cordova.view.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.galvitor.talent.calc.cordova.entity.CordovaCalcElement;

/**
 * Label, input and unit of one element.
 */
public class CordovaCalcTextView extends CordovaCalcBaseItemView {
	
	private EditText inputView;
	
	public CordovaCalcTextView(Context context, CordovaCalcElement element) {
		super(context, element);
	}
	
	@Override
	public void init() {
		TextView labelView = new TextView(getContext());
		labelView.setText(element.getEleName());
		addView(labelView);
		inputView = new EditText(getContext());
		inputView.setText(element.getEleValue());
		addView(inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		TextView unitView = new TextView(getContext());
		unitView.setText(element.getEleUnit());
		addView(unitView);
		setVisibility(element.isVisible() ? VISIBLE : GONE);
	}
	
	@Override
	public String getValue() {
		return inputView.getText().toString();
	}
	
	public void setEditValue(String value) {
		inputView.setText(value);
	}
}
