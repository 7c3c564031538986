/*
 * Lists selectable device names, each with a picture from a fixed table that is indexed by row
 * position; taps on layout go to the child-click listener.
 */
package com.sysato.f4_plus.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysato.f4_plus.R;

import java.util.List;

public class SelectDeviceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * The table is indexed by adapter position, so the names must be in the same order as these
     * eight images; a ninth row throws ArrayIndexOutOfBoundsException.
     */
    int[] imgs=new int[]{R.mipmap.dd_pump,R.mipmap.dd_pump2, R.mipmap.x2s,R.mipmap.sp04,
            R.mipmap.uip_device,R.mipmap.aip,R.mipmap.kmp80,R.mipmap.sp06};

    public SelectDeviceAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);


    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.nick_txt,item);
        helper.setBackgroundRes(R.id.device_img,imgs[helper.getAdapterPosition()]);
        helper.addOnClickListener(R.id.layout); //点击事件

    }
}
