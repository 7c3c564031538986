/*
 * Renders UipSlowDown rows with the same label scheme as the tubuler list: the number comes from
 * getTubuler and the suffix is chosen from the array by row position. Each row also shows a slow
 * value formatted by AppUtil.keep2 with "g" appended. Clicks on the row layout are routed to the
 * adapter's child click listener.
 */
package com.sysato.f4_plus.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.UipSlowDown;
import com.sysato.f4_plus.utils.AppUtil;

import java.util.List;

public class UipTubulerListAdapter extends BaseQuickAdapter<UipSlowDown, BaseViewHolder> {

    String[] strings = {"(1.6*4.8)",
            "(4.8*9.8)", "(3.2*6.4)", "(6.4*9.6)", "(7.9*11.1)", "(2.4*5.6)", "(6.4*11.4)",
            "(4.8*8.0)"};

    public UipTubulerListAdapter(int layoutResId, List<UipSlowDown> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UipSlowDown item) {
        // Every entry here is non-empty, so rows always take the numbered branch below, and the
        // row count must stay within the array's eight entries.
        if (strings[helper.getAdapterPosition()].equals("")) {
            helper.setText(R.id.text_view, MyApplication.getInstance().getString(R.string.Custom)
                    + MyApplication.getInstance().getString(R.string.tubuler));
        } else
            helper.setText(R.id.text_view, MyApplication.getInstance().getString(R.string.tubuler) + " "
                    + item.getTubuler() + "# " + strings[helper.getAdapterPosition()]);

        helper.setVisible(R.id.tv_slow, true);
        helper.setText(R.id.tv_slow, AppUtil.keep2(item.getSlow()) + "g");
        //添加你需要绑定的View的id
        helper.addOnClickListener(R.id.layout);
    }
}
