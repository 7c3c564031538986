/*
 * Binds each plan item to a row with its start time and dose. The row layout is registered for
 * child clicks.
 */
package com.sysato.f4_plus.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.model.PlanItemBean;
import com.sysato.f4_plus.utils.AppUtil;

import java.util.List;

public class CustomPlanAdapter extends BaseQuickAdapter<PlanItemBean, BaseViewHolder> {
    public CustomPlanAdapter(int layoutResId, List<PlanItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanItemBean item) {
        // getStartT is set as the text directly, so it must already be a display string.
        helper.setText(R.id.start_time_txt, item.getStartT());


        // The dose passes through AppUtil.calPrecision100, the same formatting the other adapters
        // use for volumes.
        helper.setText(R.id.dose_value_txt, "" + AppUtil.calPrecision100(item.getDoseAmout()));

        helper.addOnClickListener(R.id.layout);
    }
}
