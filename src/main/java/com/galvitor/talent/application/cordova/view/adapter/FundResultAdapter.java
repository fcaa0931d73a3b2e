/*
 * Binds fund result elements to a fixed row layout in which each element holds named sub-elements
 * such as title, type, code and per-year figures. Rows are recycled through a ViewHolder stored as
 * the view's tag, so the lookups run once per inflated row. Each figure goes into one of two
 * paired TextViews. A real value goes to the number view, while an empty value or a placeholder
 * like N/A goes to the text view. The other view of the pair is cleared so a recycled row shows
 * nothing stale. The type line adds the code in brackets when there is one.
 */
package com.galvitor.talent.application.cordova.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvitor.talent.base.util.StringUtils;
import com.galvitor.talent.calc.cordova.entity.CordovaCalcResultElement;
import com.sf.calculator.R;

import java.util.List;

/**
 * 单个基金结果页面adapter，需要对结果进行特殊处理。
 */
public class FundResultAdapter extends BaseAdapter {

    private static final int MISSING_VALUE = -1;

    private Context context;
    /**
     * May be null; getCount then reports zero, so getView is never asked for a row.
     */
    private List<CordovaCalcResultElement> elements;

    public FundResultAdapter(Context context, List<CordovaCalcResultElement> elements) {
        this.context = context;
        this.elements = elements;
    }

    @Override
    public int getCount() {
        return elements == null ? 0 : elements.size();
    }

    @Override
    public Object getItem(int i) {
        return elements == null ? null : elements.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int index, View v, ViewGroup viewGroup) {
        // Only a fresh row needs inflating and its holder filled; a recycled row already carries
        // its holder in the tag.
        if (v == null) {
            ViewHolder viewHolder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.cordova_calc_result_common_gupiao_list_item, null);
            v.setTag(viewHolder);

            viewHolder.titleView = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_title_textview);
            viewHolder.typeView = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_type_textview);
            viewHolder.fundScaleValue = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_fund_scale_value_textview);
            viewHolder.fundScaleUnit = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_fund_scale_unit_textview);
            viewHolder.fundRankValue = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_fund_rank_value_textview);
            viewHolder.fundRankUnit = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_fund_rank_unit_textview);
            viewHolder.createdYearValue = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_fund_created_year_value_textview);
            viewHolder.createdYearUnit = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_fund_created_year_unit_textview);
            viewHolder.equityValue = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_fund_equity_value_textview);
            viewHolder.equityUnit = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_fund_equity_unit_textview);

            viewHolder.increaseThisYear = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_fund_equity_info_rate_this_year_textview);
            viewHolder.increaseThisYearNa = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_fund_equity_info_rate_this_year_na_textview);
            viewHolder.increaseLastYear = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_fund_equity_info_rate_last_year_textview);
            viewHolder.increaseLastYearNa = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_fund_equity_info_rate_last_year_na_textview);
            viewHolder.increaseYearBeforeLast = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_fund_equity_info_rate_year_before_last_textview);
            viewHolder.increaseYearBeforeLastNa = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_fund_equity_info_rate_year_before_last_na_textview);

            viewHolder.rankThisYear = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_fund_equity_info_rank_this_year_textview);
            viewHolder.rankThisYearNa = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_fund_equity_info_rank_this_year_na_textview);
            viewHolder.rankLastYear = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_fund_equity_info_rank_last_year_textview);
            viewHolder.rankLastYearNa = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_fund_equity_info_rank_last_year_na_textview);
            viewHolder.rankYearBeforeLast = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_fund_equity_info_rank_year_before_last_textview);
            viewHolder.rankYearBeforeLastNa = (TextView)v.findViewById(R.id.cordova_calc_result_common_gupiao_fund_equity_info_rank_year_before_last_na_textview);
        }
        // Read back for both new and recycled rows; every view below is set on each call, so
        // nothing from the row's earlier use remains.
        ViewHolder viewHolder = (ViewHolder)v.getTag();

        final CordovaCalcResultElement element = elements.get(index);
        // The title is shown as given, with no placeholder check.
        viewHolder.titleView.setText(element.getSubEleById("title").getEleValue());
        viewHolder.typeView.setText(formatTypeCode(element));
        // The four summary figures use bindPercentValue, which guards both value and unit against
        // null when joining them.
        bindPercentValue(element, "total", viewHolder.fundScaleValue, viewHolder.fundScaleUnit);
        bindPercentValue(element, "rate", viewHolder.fundRankValue, viewHolder.fundRankUnit);
        bindPercentValue(element, "year", viewHolder.createdYearValue, viewHolder.createdYearUnit);
        bindPercentValue(element, "worth", viewHolder.equityValue, viewHolder.equityUnit);

        // The yearly increase and rank figures use bindPlainValue; this year, last year and the
        // year before each have their own pair of views.
        bindPlainValue(element, "increase", viewHolder.increaseThisYear, viewHolder.increaseThisYearNa);
        bindPlainValue(element, "rank", viewHolder.rankThisYear, viewHolder.rankThisYearNa);
        bindPlainValue(element, "lastincrease", viewHolder.increaseLastYear, viewHolder.increaseLastYearNa);
        bindPlainValue(element, "lastrank", viewHolder.rankLastYear, viewHolder.rankLastYearNa);
        bindPlainValue(element, "beforeincrease", viewHolder.increaseYearBeforeLast, viewHolder.increaseYearBeforeLastNa);
        bindPlainValue(element, "beforerank", viewHolder.rankYearBeforeLast, viewHolder.rankYearBeforeLastNa);
        return v;
    }

    /**
     * Example: type "Stock" and code "000001" give "Stock (000001)"; an empty code gives just
     * "Stock".
     */
    private String formatTypeCode(CordovaCalcResultElement element) {
        final String type = element.getSubEleById("type").getEleValue();
        final String code = element.getSubEleById("code").getEleValue();
        if (!StringUtils.isEmpty(code)) {
            return type + " (" + code + ")";
        }
        return type;
    }

    /**
     * A placeholder such as "N/A" is shown as text in strView and numView is cleared; a real value
     * "12.5" with unit "%" shows "12.5%" in numView and clears strView.
     */
    private void bindPercentValue(CordovaCalcResultElement element, String subId, TextView numView, TextView strView) {
        CordovaCalcResultElement subEle = element.getSubEleById(subId);
        if (isEmptyValue(subEle)) {
            numView.setText("");
            strView.setText(subEle.getEleValue());
        } else {
            numView.setText(StringUtils.nullToEmpty(subEle.getEleValue()) + StringUtils.nullToEmpty(subEle.getEleUnit()));
            strView.setText("");
        }
    }

    /**
     * Same split as bindPercentValue, but only the unit is null-guarded; in the else branch the
     * value is already non-null, because isEmptyValue called toUpperCase on it.
     */
    private void bindPlainValue(CordovaCalcResultElement element, String subId, TextView numView, TextView strView) {
        CordovaCalcResultElement subEle = element.getSubEleById(subId);
        if (isEmptyValue(subEle)) {
            numView.setText("");
            strView.setText(subEle.getEleValue());
        } else {
            numView.setText(subEle.getEleValue() + StringUtils.nullToEmpty(subEle.getEleUnit()));
            strView.setText("");
        }
    }

    /**
     * Treats an empty string and the placeholders N/A, 未知 and 不可用 as no value; uppercasing makes
     * the N/A check ignore case, so "n/a" matches too.
     */
    private boolean isEmptyValue(CordovaCalcResultElement element) {
        return StringUtils.isEmpty(element.getEleValue()) ||
                "N/A".equals(element.getEleValue().toUpperCase()) ||
                "未知".equals(element.getEleValue().toUpperCase()) ||
                "不可用".equals(element.getEleValue().toUpperCase());
    }

    /**
     * Caches the row's TextViews; each figure has a value view and a second view that the bind
     * methods switch between.
     */
    private class ViewHolder {
        private TextView titleView;
        private TextView typeView;
        private TextView fundScaleValue;
        private TextView fundScaleUnit;
        private TextView fundRankValue;
        private TextView fundRankUnit;
        private TextView createdYearValue;
        private TextView createdYearUnit;
        private TextView equityValue;
        private TextView equityUnit;

        private TextView increaseThisYear;
        private TextView increaseThisYearNa;
        private TextView increaseLastYear;
        private TextView increaseLastYearNa;
        private TextView increaseYearBeforeLast;
        private TextView increaseYearBeforeLastNa;

        private TextView rankThisYear;
        private TextView rankThisYearNa;
        private TextView rankLastYear;
        private TextView rankLastYearNa;
        private TextView rankYearBeforeLast;
        private TextView rankYearBeforeLastNa;
    }
}
