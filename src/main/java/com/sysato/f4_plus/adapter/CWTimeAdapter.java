/*
 * Shows each list value as a toggle that is checked only when the value equals 1. Each toggle is
 * labelled with the two-hour slot for its row position, and the toggle is registered for child
 * clicks.
 */
package com.sysato.f4_plus.adapter;

import android.widget.ToggleButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysato.f4_plus.R;

import java.util.List;

public class CWTimeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public CWTimeAdapter(int layoutResId, List<Integer> data) {
        super(layoutResId, data);
    }

    /**
     * Twelve labels at two-hour steps, where row n gets strings[n].
     */
    String[] strings = {"00:00", "02:00", "04:00", "06:00", "08:00", "10:00", "12:00", "14:00", "16:00", "18:00", "20:00", "22:00"};

    @Override
    protected void convert(BaseViewHolder helper, Integer s) {
        ToggleButton view = helper.getView(R.id.tgb);
        // Any value other than 1 unchecks the toggle. A null Integer would throw when it is
        // unboxed for the comparison.
        if (s == 1) {
            view.setChecked(true);
        } else {
            view.setChecked(false);
        }
        // Rows past the twelfth get no label from this adapter.
        if (helper.getAdapterPosition() <= strings.length - 1)
            helper.setText(R.id.time_txt, strings[helper.getAdapterPosition()]);
        helper.addOnClickListener(R.id.tgb);
    }

}
