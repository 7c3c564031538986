/*
 * Shows one row per SP04 channel with its nickname and an empty button whose label and style
 * follow the pump state. The nickname is read from the shared "sp_name" preferences under a key
 * built from the 1-based position and the device serial. Taps on the button go to the adapter's
 * child-click listener; the adapter itself sends nothing to the pump.
 */
package com.sysato.f4_plus.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.utils.SharePreferenceUtil;

import java.util.List;

public class Sp04EmPumpAdapter extends BaseQuickAdapter<DeviceBean.Sp04ChannelBean, BaseViewHolder> {
    SharePreferenceUtil spUtil=new SharePreferenceUtil(MyApplication.getInstance(),"sp_name");

    public Sp04EmPumpAdapter(int layoutResId, List<DeviceBean.Sp04ChannelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceBean.Sp04ChannelBean item) {

        //通道昵称

        if (TextUtils.isEmpty(spUtil.getString("channel_nick-"+(helper.getAdapterPosition()+1)+"-"+ MyApplication.getInstance().getDeviceBean().getSn(),""))){
            // An empty or missing value under channel_nick-<position+1>-<serial> falls back to the
            // Pump label plus the row number, e.g. Pump1 for the first row.
            helper.setText(R.id.nick_txt, mContext.getString(R.string.Pump)+(helper.getAdapterPosition()+1));
        }else {
            helper.setText(R.id.nick_txt,spUtil.getString("channel_nick-"+(helper.getAdapterPosition()+1)+"-"+ MyApplication.getInstance().getDeviceBean().getSn(),""));
        }

        // State 1 offers Stop on a filled white-text button. State 0 offers Empty on an outlined
        // blue-text button. Any other state sets neither, so the view keeps whatever it last
        // showed.
        if (item.getPumpstate()==1){//排空中
            helper.setText(R.id.empty_btn,mContext.getString(R.string.stop));
            helper.setTextColor(R.id.empty_btn,Color.WHITE);
            helper.setBackgroundRes(R.id.empty_btn,R.drawable.bg_btn_empty);
        }else if (item.getPumpstate()==0){//可排空
            helper.setText(R.id.empty_btn,mContext.getString(R.string.empty));
            helper.setTextColor(R.id.empty_btn,Color.parseColor("#00afff"));
            helper.setBackgroundRes(R.id.empty_btn,R.drawable.bg_btn_empty_unselect);
        }
        helper.addOnClickListener(R.id.empty_btn);


    }
}
