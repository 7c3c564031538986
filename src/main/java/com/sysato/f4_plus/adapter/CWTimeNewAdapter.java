/*
 * Shows each time slot as a label and a toggle. The label is the start hour alone, or a range from
 * start to end when the slot's state is 1. The slot's flag chooses the label's colour. The toggle
 * is registered for child clicks.
 */
package com.sysato.f4_plus.adapter;

import android.widget.TextView;
import android.widget.ToggleButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.model.X2SCWTimeSet;
import com.sysato.f4_plus.utils.AppUtil;

import java.util.List;

public class CWTimeNewAdapter extends BaseQuickAdapter<X2SCWTimeSet, BaseViewHolder> {
    public CWTimeNewAdapter(int layoutResId, List<X2SCWTimeSet> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, X2SCWTimeSet set) {
        ToggleButton toggleButton_tgb = holder.getView(R.id.tgb);
        TextView time_text = holder.getView(R.id.time_txt);
        // getTime is divided by 3600 into whole hours, and minutes are always shown as 00. For
        // example, 7200 gives hour 2, which is padded to "02:00", and 5400 also gives "01:00".
        long hour = set.getTime() / 3600;
        String startTime = null;
        if (hour < 10) {
            startTime = "0" + hour + ":00";
        } else {
            startTime = hour + ":00";
        }
        if (set.getState() == 1) {
            // The end of the range is start time plus getBigTime, formatted by AppUtil.timeBy2.
            String endStart = AppUtil.timeBy2(set.getTime() + set.getBigTime());
            time_text.setText(startTime + " ~ " + endStart);
            toggleButton_tgb.setChecked(true);
        } else {
            time_text.setText(startTime);
            toggleButton_tgb.setChecked(false);
        }
        // Flagged slots use the txt_left colour. All others use the pick_dialog_conetnt_line
        // colour.
        if (set.isFlag()) {
            time_text.setTextColor(mContext.getResources().getColor(R.color.txt_left));
        } else {
            time_text.setTextColor(mContext.getResources().getColor(R.color.pick_dialog_conetnt_line));
        }
        holder.addOnClickListener(R.id.tgb);

    }
}
