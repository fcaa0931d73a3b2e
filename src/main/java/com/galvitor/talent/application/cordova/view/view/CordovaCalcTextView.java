/*
 * Builds a horizontal row of label, edit field and unit from one element, and reads or writes the
 * edit field's text. For a search element the field cannot take focus, so a tap reaches onClick.
 * onClick casts the view's context to CordovaCalcActivity and asks it to show that element's
 * detail.
 */
package com.galvitor.talent.application.cordova.view.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvitor.talent.application.cordova.view.CordovaCalcActivity;
import com.galvitor.talent.calc.cordova.entity.CordovaCalcElement;

/**
 * Label, input and unit of one element. A search-type element is not typed into: a tap opens the
 * activity's search page for it.
 */
public class CordovaCalcTextView extends CordovaCalcBaseItemView implements View.OnClickListener {
	
	/**
	 * Null until init() runs, so getValue and setEditValue must come after init.
	 */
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
		// A width of 0 with weight 1 lets the input take whatever width the label and unit leave.
		addView(inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		if (CordovaCalcElement.TYPE_SEARCH.equals(element.getEleType())) {
			// Without focus there is no cursor or keyboard, but the click listener still fires.
			inputView.setFocusable(false);
			inputView.setOnClickListener(this);
		}
		TextView unitView = new TextView(getContext());
		unitView.setText(element.getEleUnit());
		addView(unitView);
		// Hidden elements are GONE rather than INVISIBLE, so they leave no gap in the form.
		setVisibility(element.isVisible() ? VISIBLE : GONE);
	}
	
	@Override
	public String getValue() {
		return inputView.getText().toString();
	}
	
	public void setEditValue(String value) {
		inputView.setText(value);
	}
	
	/**
	 * The view's context must be a CordovaCalcActivity, or the cast throws ClassCastException.
	 */
	@Override
	public void onClick(View v) {
		((CordovaCalcActivity) getContext()).showElementDetail(element);
	}
}
