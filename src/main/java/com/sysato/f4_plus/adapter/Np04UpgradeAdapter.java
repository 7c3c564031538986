/*
 * Shows one row per upgrade entry, labelled with a name and a 1-based number, next to its version
 * text. MyApplication.MSG_F_TYPE picks the label: for type 12 the row reads Pump plus the number,
 * and for any other type it reads pump group plus the number. Rows flagged for update are drawn in
 * yellow and, except for type 12, show the right-hand arrow. Taps on line_version go to the
 * adapter's child-click listener.
 */
package com.sysato.f4_plus.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.Np04UpgradeBean;

import java.util.List;

public class Np04UpgradeAdapter  extends BaseQuickAdapter<Np04UpgradeBean, BaseViewHolder> {

    private final Context context;

    public Np04UpgradeAdapter(Context context, int layoutResId, List<Np04UpgradeBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Np04UpgradeBean item) {
        if(MyApplication.MSG_F_TYPE==12){
            // The number is the adapter position plus one, so the third row reads Pump3.
            helper.setText(R.id.text_view,context.getResources().getString(R.string.Pump)+(helper.getAdapterPosition()+1));
        }else{
            helper.setText(R.id.text_view,context.getResources().getString(R.string.pump_group)+(helper.getAdapterPosition()+1));
        }
        if(item.isUpdateFlag()){
            helper.setTextColor(R.id.tv_version,context.getResources().getColor(R.color.yellow));
            // setGone(id, true) shows the view, so the arrow appears only when the type is not 12.
            helper.setGone(R.id.iv_right,MyApplication.MSG_F_TYPE!=12);
            helper.setText(R.id.tv_version,item.getVersion());
        }else {
            helper.setTextColor(R.id.tv_version,context.getResources().getColor(R.color.txt_right));
            helper.setGone(R.id.iv_right, false);
            helper.setText(R.id.tv_version,item.getVersion());
        }
        helper.addOnClickListener(R.id.line_version);
    }
}
