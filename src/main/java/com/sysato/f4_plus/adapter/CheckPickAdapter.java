/*
 * Renders a seven-day picker. Each row's weekday name comes from its position, and a check or
 * circle image shows the row's Boolean value. The whole row is registered for child clicks, so the
 * caller can flip the value and rebind.
 */
package com.sysato.f4_plus.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysato.f4_plus.R;

import java.util.List;

public class CheckPickAdapter extends BaseQuickAdapter<Boolean, BaseViewHolder> {
    public CheckPickAdapter(int layoutResId, List<Boolean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Boolean s) {

        // Position, not the item, picks the day: 0 is Sunday and 6 is Saturday. Positions outside
        // 0 to 6 match no case, so week_txt is not set for them.
        switch (helper.getAdapterPosition()) {
            case 0:
                helper.setText(R.id.week_txt, mContext.getString(R.string.Sunday));
                break;
            case 1:
                helper.setText(R.id.week_txt, mContext.getString(R.string.Monday));
                break;
            case 2:
                helper.setText(R.id.week_txt, mContext.getString(R.string.TuesDay));
                break;
            case 3:
                helper.setText(R.id.week_txt, mContext.getString(R.string.Wednesday));
                break;
            case 4:
                helper.setText(R.id.week_txt, mContext.getString(R.string.Thursday));
                break;
            case 5:
                helper.setText(R.id.week_txt, mContext.getString(R.string.Friday));
                break;
            case 6:
                helper.setText(R.id.week_txt, mContext.getString(R.string.Saturday));
                break;
        }
        // true shows the check image and false shows the circle. A null element would throw when
        // it is unboxed.
        if (s)
            helper.setBackgroundRes(R.id.check_img, R.mipmap.check);
        else
            helper.setBackgroundRes(R.id.check_img, R.mipmap.circle);
        helper.addOnClickListener(R.id.layout);
    }
}
