/*
 * Renders each SP04 channel on the home screen: nickname, rotating speed, flow rate, and a panel
 * for its work mode. Each bind first hides the mode layouts, then shows the one matching workmode:
 * 1 manual, 3 timed or 4 quantitative. Any other mode leaves both hidden. Within a mode,
 * modeswitch 0 shows the "off" image and title, and any other value shows live progress. Numbers
 * go through one shared one-decimal formatter. Taps on nick_set and relayout go to the child-click
 * listener.
 */
package com.sysato.f4_plus.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.SharePreferenceUtil;
import com.orhanobut.logger.Logger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class Sp04HomeAdapter extends BaseQuickAdapter<DeviceBean.Sp04ChannelBean, BaseViewHolder> {
    /**
     * The "0.0" pattern always shows exactly one decimal, e.g. 12 → "12.0" and 3.46 → "3.5".
     */
    DecimalFormat decimalFormat=new DecimalFormat("0.0");
    SharePreferenceUtil spUtil=new SharePreferenceUtil(MyApplication.getInstance(),"sp_name");


    public Sp04HomeAdapter(int layoutResId, List<DeviceBean.Sp04ChannelBean> data) {
        super(layoutResId, data);
        DecimalFormatSymbols decimalFormatSymbols1 = new DecimalFormatSymbols();
        // Forcing '.' as the separator keeps the output the same in locales that use a comma, e.g.
        // "3.5" rather than "3,5".
        decimalFormatSymbols1.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols1);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceBean.Sp04ChannelBean item) {

        //通道昵称

        if (TextUtils.isEmpty(spUtil.getString("channel_nick-"+(helper.getAdapterPosition()+1)+"-"+ MyApplication.getInstance().getDeviceBean().getSn(),""))){
              // The nickname key is channel_nick-<position+1>-<serial> in "sp_name"; if it is
              // empty, the row shows the Pump label plus its 1-based number.
              helper.setText(R.id.nick_txt, mContext.getString(R.string.Pump)+(helper.getAdapterPosition()+1));
        }else {
              helper.setText(R.id.nick_txt,spUtil.getString("channel_nick-"+(helper.getAdapterPosition()+1)+"-"+ MyApplication.getInstance().getDeviceBean().getSn(),""));
              }

        //显示转速
        helper.setText(R.id.rotating_speed_txt,decimalFormat.format(item.getRotatespeed()));
        helper.setText(R.id.velocity_txt, decimalFormat.format(item.getFlowRate()));

        // Hiding both layouts before choosing one stops a recycled row from keeping the panel of
        // the channel it last showed.
        helper.setGone(R.id.manual_volume_layout, false);
        helper.setGone(R.id.time_volume_layout, false);
        helper.setGone(R.id.time_volume_layout, false);
        if (item.getWorkmode()== 1) {//手动模式

            helper.setVisible(R.id.manual_volume_layout, true);

            // When manual mode is off, only the single-mode title shows, and the link icon and the
            // remaining volume are hidden.
            if (item.getModeswitch()==0) {//开关关闭
                helper.setBackgroundRes(R.id.manual_img, R.mipmap.singlemode_off);
                helper.setText(R.id.manual_time_txt, MyApplication.getInstance().getString(R.string.single_mode));
                helper.setTextColor(R.id.manual_time_txt,MyApplication.getInstance().getResources().getColor(R.color.body_txt));
                helper.setGone(R.id.asso_img, false);
                helper.setGone(R.id.manual_volume_txt,false);
            }else {
                helper.setBackgroundRes(R.id.manual_img, R.mipmap.singlemode_on);
                helper.setText(R.id.manual_time_txt, MyApplication.getInstance().getString(R.string.single_mode));
                helper.setTextColor(R.id.manual_time_txt,MyApplication.getInstance().getResources().getColor(R.color.emphasize_function));
                helper.setGone(R.id.asso_img, true);
                helper.setGone(R.id.manual_volume_txt,true);

                Logger.i("毫秒值："+item.getSingleAddTime());
                // A remaining time above 3,000,000,000 is shown as "--" with a 00:00:00 countdown
                // instead of being formatted.
                if (item.getRemainTime()>3000000000L){
                    helper.setText(R.id.manual_volume_txt, "--");
                    helper.setText(R.id.manual_time_txt, "00:00:00");
                }else {
                    helper.setText(R.id.manual_volume_txt, decimalFormat.format(item.getRemainVolume())+"ml");
                    // remainTime is divided by 1000 before formatting, and whole-number division
                    // drops any remainder, e.g. 65,500 → 65.
                    helper.setText(R.id.manual_time_txt, AppUtil.geTCountdown(item.getRemainTime()/1000));
                }
            }
        } else if (item.getWorkmode() == 3) {//定时模式
            // Timed and quantitative modes share time_volume_layout and differ only in images and
            // title. When running, the panel shows workedNum/tagertNum, e.g. "2/5".
            helper.setVisible(R.id.time_volume_layout, true);

            if (item.getModeswitch()==0){
                helper.setBackgroundRes(R.id.time_volume_img, R.mipmap.timemode_off);
                helper.setText(R.id.current_process_txt, MyApplication.getInstance().getString(R.string.time_mode));
                helper.setVisible(R.id.current_process_value_txt,false);
            }else {
                helper.setBackgroundRes(R.id.time_volume_img, R.mipmap.timemode_on);
                helper.setText(R.id.current_process_txt, MyApplication.getInstance().getString(R.string.current_process));
                helper.setVisible(R.id.current_process_value_txt,true);
                helper.setText(R.id.current_process_value_txt,item.getWorkedNum()+"/"+item.getTagertNum());
            }



        } else if (item.getWorkmode()== 4) {//定量模式
            helper.setVisible(R.id.time_volume_layout, true);
            if (item.getModeswitch()==0){
                helper.setBackgroundRes(R.id.time_volume_img, R.mipmap.volumemode_off);
                helper.setText(R.id.current_process_txt, MyApplication.getInstance().getString(R.string.volume_mode));
                helper.setVisible(R.id.current_process_value_txt,false);
            }else {
                helper.setBackgroundRes(R.id.time_volume_img, R.mipmap.volumemode_on);
                helper.setText(R.id.current_process_txt, MyApplication.getInstance().getString(R.string.current_process));
                helper.setVisible(R.id.current_process_value_txt,true);
                helper.setText(R.id.current_process_value_txt,item.getWorkedNum()+"/"+item.getTagertNum());
            }
        }
        //其他点击事件
        helper.addOnClickListener(R.id.nick_set);//泵昵称
        // relayout is registered after nick_set, so both child views report separately through the
        // same child-click listener.
        helper.addOnClickListener(R.id.relayout);
    }
}
