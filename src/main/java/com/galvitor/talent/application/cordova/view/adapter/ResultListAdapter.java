/*
 * Shows generic calculator result elements as label, value and unit rows, using one of two row
 * layouts chosen by the viewType given at construction. Rows are recycled through a ViewHolder
 * kept in the view tag. A help button appears only for elements with help text and opens a dialog
 * through ResultTipClickListener. A divider line is shown when the element asks for one.
 */
package com.galvitor.talent.application.cordova.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galvitor.talent.base.util.StringUtils;
import com.galvitor.talent.calc.cordova.entity.CordovaCalcResultElement;
import com.sf.calculator.R;

import java.util.List;

public class ResultListAdapter extends BaseAdapter {
    
    private static final int EMPTY_VALUE = -1;

	private List<CordovaCalcResultElement> elements;
	/**
	 * Fixed for the adapter's life, so every recycled row was inflated from the same layout and
	 * its holder matches it.
	 */
	private String viewType;
	
	/**
	 * Package-visible so ResultTipClickListener can use it as the dialog's activity.
	 */
	Context context;
	
	public ResultListAdapter(Context context, String viewType, List<CordovaCalcResultElement> elements) {
	    this.context = context;
	    this.elements = elements;
	    this.viewType = viewType;
	}

    public int getCount() {
        return elements == null ? 0 : elements.size();
    }

    public Object getItem(int index) {
        return elements == null ? null : elements.get(index);
    }

    public long getItemId(int id) {
        return 0;
    }

    public View getView(int index, View v, ViewGroup parent) {
        if (v == null) {
            ViewHolder viewHolder = new ViewHolder();

            // Only the exact string "list" picks the block layout; any other value, null included,
            // gives the plain row.
            if ("list".equals(viewType)) {
                v = LayoutInflater.from(context).inflate(
                        R.layout.cordova_calc_result_block_list_item, null);
            } else {
                v = LayoutInflater.from(context).inflate(R.layout.cordova_calc_result_list_item,
                        null);
            }
            v.setTag(viewHolder);

            viewHolder.labelView = (TextView) v.findViewById(R.id.cordova_calc_result_item_label);
            viewHolder.valueView = (TextView) v.findViewById(R.id.cordova_calc_result_item_value);
            viewHolder.unitView = (TextView) v.findViewById(R.id.cordova_calc_result_item_unit);
            viewHolder.tipButton = (ImageButton) v
                    .findViewById(R.id.cordova_calc_result_item_tip);
            viewHolder.dividerLine = (TextView) v
                    .findViewById(R.id.cordova_calc_result_item_divide_line);
        }
        final ViewHolder viewHolder = (ViewHolder) v.getTag();

        final CordovaCalcResultElement element = (CordovaCalcResultElement)this.getItem(index);
        viewHolder.labelView.setText(element.getEleName());
        viewHolder.valueView.setText(element.getEleValue());
        viewHolder.unitView.setText(element.getEleUnit());

        // 单独处理help信息
        if (StringUtils.isEmpty(element.getEleHelp())) {
            // Visibility is set on both branches so a recycled row never keeps the previous
            // element's button.
            viewHolder.tipButton.setVisibility(View.GONE);
        } else {
            viewHolder.tipButton.setVisibility(View.VISIBLE);
            // A new listener on each bind ties the button to this row's current element, not the
            // one it showed before recycling.
            viewHolder.tipButton.setOnClickListener(new ResultTipClickListener(this, element));
        }

        // Set both ways for the same recycling reason, so a reused row cannot keep a stale
        // divider.
        if (element.isNeedDividerLine()) {
            viewHolder.dividerLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerLine.setVisibility(View.GONE);
        }
        return v;
    }
    
    private class ViewHolder {
        private TextView labelView;
        private TextView valueView;
        private TextView unitView;
        private ImageButton tipButton;
        private TextView dividerLine;
    }
}
