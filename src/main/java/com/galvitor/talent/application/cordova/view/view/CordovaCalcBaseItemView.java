/*
 * Base for the row that shows one CordovaCalcElement. The element is fixed at construction, and
 * init() must build the children before getValue() can read them. The holding form is attached
 * afterwards through setCalcItemViewInterface, so an item can reach its sibling views.
 */
package com.galvitor.talent.application.cordova.view.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.galvitor.talent.calc.cordova.entity.CordovaCalcElement;

import java.util.List;

/**
 * The form's view of one element.
 */
public abstract class CordovaCalcBaseItemView extends LinearLayout {
	
	/**
	 * The form that holds the item views.
	 */
	public interface CalcItemViewInterface {
		List<CordovaCalcBaseItemView> getElementViews();
	}
	
	protected final CordovaCalcElement element;
	
	/**
	 * Null until setCalcItemViewInterface is called.
	 */
	protected CalcItemViewInterface calcItemViewInterface;
	
	public CordovaCalcBaseItemView(Context context, CordovaCalcElement element) {
		super(context);
		this.element = element;
	}
	
	public CordovaCalcElement getElement() {
		return element;
	}
	
	public void setCalcItemViewInterface(CalcItemViewInterface calcItemViewInterface) {
		this.calcItemViewInterface = calcItemViewInterface;
	}
	
	/**
	 * Builds the child views with the element's default value and initial visibility.
	 */
	public abstract void init();
	
	/**
	 * CordovaCalcViewUtil.getElementValues sends this text as the element's ele_value.
	 */
	public abstract String getValue();
}
