/*
 * Draws a numbered timeline of plan steps: each row has its 1-based index, start time and dose.
 * The dose is formatted for the five-pump type or scaled with calPrecision100 for other types. The
 * list size taken at construction decides which row counts as last.
 */
package com.sysato.f4_plus.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.PlanItemBean;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.Constants;

import java.util.List;

public class StandardPlanAdapter extends BaseQuickAdapter<PlanItemBean, BaseViewHolder> {
    /**
     * This is the list size when the adapter was built; adding or removing items later does not
     * change which row the last-row check picks.
     */
    int length;
    public StandardPlanAdapter(int layoutResId, List<PlanItemBean> data) {
        super(layoutResId, data);
        if (data!=null){
            length=data.size();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanItemBean item) {

        // The position is added to 1 before concatenation with "", so row 0 shows "1".
        helper.setText(R.id.num_txt, helper.getAdapterPosition()+1+"");
        helper.setText(R.id.start_time_txt,item.getStartT());

        // Five-pump devices show the dose with two decimals; other devices show the value from
        // calPrecision100.
        if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE){
            helper.setText(R.id.dose_value_txt,AppUtil.keep2(item.getDoseAmout()));
        }else {
            helper.setText(R.id.dose_value_txt, AppUtil.calPrecision100(item.getDoseAmout())+"");
        }

        // The last row hides the vertical connector and the first row's head line is invisible,
        // so the timeline has no loose ends.
        if (helper.getAdapterPosition()+1==length){//最后一个
            helper.setGone(R.id.view_vertical,false);
        }else {
            helper.setGone(R.id.view_vertical,true);
        }
        if (helper.getAdapterPosition()==0){//第一个
            // setVisible(false) makes the view invisible but keeps its space, so the first row
            // stays aligned with the others, whereas the vertical line uses setGone and gives up
            // its space.
            helper.setVisible(R.id.view_head,false);
        }else {
            helper.setVisible(R.id.view_head,true);
        }
    }
}
