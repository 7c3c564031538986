/*
 * Lists each SP04 pump's tube usage. A row shows the nickname, the time worked and the tube life.
 * Work time under 3600 is shown in minutes and anything longer in hours. Life is always shown in
 * hours. Values go through a one-decimal formatter that always uses '.'. Taps on clear_img and
 * set_pump_tube_life_layout go to the child-click listener.
 */
package com.sysato.f4_plus.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.TubeParmBean;
import com.sysato.f4_plus.utils.SharePreferenceUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class Sp04PumpTubeSetAdapter extends BaseQuickAdapter<TubeParmBean, BaseViewHolder> {

    DecimalFormat decimalFormat=new DecimalFormat("0.0");
    SharePreferenceUtil spUtil;
    public Sp04PumpTubeSetAdapter(int layoutResId, List<TubeParmBean> data) {
        super(layoutResId, data);
        DecimalFormatSymbols decimalFormatSymbols1 = new DecimalFormatSymbols();
        decimalFormatSymbols1.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols1);
        // The preference helper is made in the constructor, so it exists before the first convert
        // call reads nicknames from it.
        spUtil=new SharePreferenceUtil(MyApplication.getInstance(),"sp_name");
    }

    @Override
    protected void convert(BaseViewHolder helper, TubeParmBean item) {
        //泵昵称
        if (TextUtils.isEmpty(spUtil.getString("channel_nick-"+(helper.getAdapterPosition()+1)+"-"+MyApplication.getInstance().getDeviceBean().getSn(),""))){
            // The nickname falls back to the Pump label plus the 1-based row number when
            // channel_nick-<position+1>-<serial> is empty.
            helper.setText(R.id.pump_nick, mContext.getString(R.string.Pump)+(helper.getAdapterPosition()+1));
        }else {
            helper.setText(R.id.pump_nick,spUtil.getString("channel_nick-"+(helper.getAdapterPosition()+1)+"-"+MyApplication.getInstance().getDeviceBean().getSn(),""));
        }

        //运行时间
        if (item.getWorktime()<3600){
            // For example, a worktime of 1800 becomes 1800/60 → "30.0min", and 7200 takes the next
            // branch as "2.0h".
            helper.setText(R.id.pump_tube_work_time_txt, decimalFormat.format(item.getWorktime()/60)+"min");
        }else {
            helper.setText(R.id.pump_tube_work_time_txt, decimalFormat.format(item.getWorktime()/3600)+"h");
        }

        //泵头寿命
        helper.setText(R.id.set_pump_tube_life_txt, decimalFormat.format(item.getLife()/3600)+"h");

        // Both the clear button and the life row report through the child-click listener; the
        // adapter changes no values itself.
        helper.addOnClickListener(R.id.clear_img);
        helper.addOnClickListener(R.id.set_pump_tube_life_layout);
    }

}
