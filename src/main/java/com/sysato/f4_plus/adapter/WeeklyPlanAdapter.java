/*
 * Shows a checkbox for each Weekly entry and writes every toggle back into that entry's flag, and
 * getWeek packs those flags into an integer bitmask. The same list handed to the superclass is
 * kept in data, so changes made through the rows are what getWeek reads.
 */
package com.sysato.f4_plus.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.model.Weekly;

import java.util.List;

public class WeeklyPlanAdapter extends BaseQuickAdapter<Weekly, BaseViewHolder> {

    private List<Weekly> data;

    public WeeklyPlanAdapter(int layoutResId, List<Weekly> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Weekly item) {
        helper.setText(R.id.tv_weekly, item.getWeekly());
        CheckBox checkBox = helper.getView(R.id.cb_check);
        checkBox.setChecked(item.isFlag());
        RelativeLayout layout = helper.getView(R.id.rl_check);
        // Tapping the row wrapper flips the box, and setChecked also fires the change listener
        // below, so the flag is written there as well.
        layout.setOnClickListener(v -> {
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
            data.get(helper.getAdapterPosition()).setFlag(checkBox.isChecked());
        });
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            data.get(helper.getAdapterPosition()).setFlag(isChecked);
        });
    }

    public int getWeek() {
        if (data != null) {
            StringBuffer sb = new StringBuffer();
            for (Weekly weekly : data) {
                if (weekly.isFlag()) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }
            }
            // Reversing makes the first entry the lowest bit: flags true, true, false build "110",
            // which reverses to "011" and gives 3.
            return Integer.valueOf(sb.reverse().toString(), 2);
        } else {
            return 0;
        }
    }
}
