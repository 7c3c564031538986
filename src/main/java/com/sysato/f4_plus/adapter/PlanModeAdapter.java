/*
 * Draws one card per pump channel's dosing plan. The card shows a nickname, the cycle description,
 * the daily amount, the speed or flow, and an on/off toggle. A channel's nickname comes from
 * shared preferences keyed by its 1-based position and the current device serial; if none is
 * stored, a default pump label is used. A zero add amount collapses the card to a "no plan" text.
 * Cycle mode 1 works out from the plan's start date when the next run is due. Other modes show
 * week days. Taps on relayout and on the toggle go to the adapter's child-click listener.
 */
package com.sysato.f4_plus.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ToggleButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.utils.SharePreferenceUtil;

import java.util.List;

public class PlanModeAdapter extends BaseQuickAdapter<DeviceBean.ChannelBean, BaseViewHolder> {

    /**
     * Uses the same "sp_name" preference store and nickname key scheme as the other pump adapters,
     * so a nickname set in one screen shows in all of them.
     */
    SharePreferenceUtil spUtil=new SharePreferenceUtil(MyApplication.getInstance(),"sp_name");
    public PlanModeAdapter(int layoutResId, List<DeviceBean.ChannelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceBean.ChannelBean item) {

        //通道昵称

        if (TextUtils.isEmpty(spUtil.getString("channel_nick-"+(helper.getAdapterPosition()+1)+"-"+ MyApplication.getInstance().getDeviceBean().getSn(),""))){
            // The key is "channel_nick-" + (position+1) + "-" + serial; for the second row this
            // becomes channel_nick-2-<serial>. A missing or empty value falls back to the Pump
            // label plus 2.
            helper.setText(R.id.chanel_nick, mContext.getString(R.string.Pump)+(helper.getAdapterPosition()+1));
        }else {
            helper.setText(R.id.chanel_nick, spUtil.getString("channel_nick-"+(helper.getAdapterPosition()+1)+"-"+ MyApplication.getInstance().getDeviceBean().getSn(),""));
        }


        // An add amount of 0 is treated as no plan: the cycle, gear and daily layouts are hidden
        // and no_plan_txt is shown instead.
        if (item.getAddAmount()==0){
            helper.setGone(R.id.cycle_layout,false);
            helper.setGone(R.id.no_plan_txt,true);
            helper.setGone(R.id.glear_layout,false);
            helper.setGone(R.id.dayadd_layout,false);
        }else {
            helper.setGone(R.id.cycle_layout,true);
            helper.setGone(R.id.no_plan_txt,false);
            helper.setGone(R.id.glear_layout,true);
            helper.setGone(R.id.dayadd_layout,true);
        }


        String Y="";
        String M="";
        String D="";
        // The year is stored as an offset from 2000, and month and day are zero-padded. For
        // example, year 24, month 3 and day 7 build the date 2024-03-07 for AppUtil.getDays.
        Y=(item.getYear()+2000)+"";
        if (item.getMon()<10){
            M="0"+item.getMon();
        }else {
            M=""+item.getMon();
        }
        if (item.getDay()<10){
            D="0"+item.getDay();
        }else {
            D=""+item.getDay();
        }

        if (item.getCyclemode()==1){//天数模式
            int days=AppUtil.getDays(Y+"-"+M+"-"+D);
               // With a cycle of 1 day the plan runs every day, so the text always says it runs
               // today, whatever days is.
               if (item.getCycleParam()==1){
                   if (AppUtil.getCurrentLanguage().contains("zh")){
                       helper.setText(R.id.cycle_txt,mContext.getString(R.string.every)+" "+item.getCycleParam()+mContext.getString(R.string.day_s)+"  今天执行");
                   }else {
                       helper.setText(R.id.cycle_txt,mContext.getString(R.string.every)+" "+item.getCycleParam()+mContext.getString(R.string.day_s)+"  "+ mContext.getString(R.string.execute)+ " "+mContext.getString(R.string.today));
                   }
               }else {
                   // The zero check comes before the modulo, so days % 0 is never evaluated. A run
                   // is due today when days is a multiple of the cycle; that case is handled by
                   // the else branch.
                   if (item.getCycleParam()==0||days%item.getCycleParam()!=0){
                       if (days==0){//计划日期是今天
                           if (AppUtil.getCurrentLanguage().contains("zh")) {
                               helper.setText(R.id.cycle_txt, mContext.getString(R.string.every) + " " + item.getCycleParam() + mContext.getString(R.string.day_s) + "  今天执行");
                           } else {
                               helper.setText(R.id.cycle_txt, mContext.getString(R.string.every) + " " + item.getCycleParam() + mContext.getString(R.string.day_s) + "  " + mContext.getString(R.string.execute) +" "+ mContext.getString(R.string.today) );

                           }
                       }else {
                           // The wait is cycle − days % cycle. For example, with a 3-day cycle and
                           // days = 4, 4 % 3 = 1, so the text reads "execute after 2 days". With
                           // days = 6 the remainder is 0, and the else branch says "today"
                           // instead.
                           if (item.getCycleParam()!=0){
                               if (AppUtil.getCurrentLanguage().contains("zh")){
                                   helper.setText(R.id.cycle_txt,mContext.getString(R.string.every)+" "+item.getCycleParam()+mContext.getString(R.string.day_s)+"  "+(item.getCycleParam()-days%item.getCycleParam())+"天后执行");
                               }else {
                                   helper.setText(R.id.cycle_txt,mContext.getString(R.string.every)+" "+item.getCycleParam()+mContext.getString(R.string.day_s)+"  "+mContext.getString(R.string.execute_after)+" "+ (item.getCycleParam() - days % item.getCycleParam()) + " " + mContext.getString(R.string.days));
                               }
                           }
                       }
                   }else {
                       if (AppUtil.getCurrentLanguage().contains("zh")){
                           helper.setText(R.id.cycle_txt,mContext.getString(R.string.every)+" "+item.getCycleParam()+mContext.getString(R.string.day_s)+"  今天执行");
                       }else {
                           helper.setText(R.id.cycle_txt,mContext.getString(R.string.every)+" "+item.getCycleParam()+mContext.getString(R.string.day_s)+"  "+ mContext.getString(R.string.execute)+ " "+mContext.getString(R.string.today));
                       }
                   }
               }




        }else {//固定日期模式
              // In fixed-date mode, cycleParam is passed to AppUtil.getWeekDays, and the text it
              // returns is shown unchanged.
              helper.setText(R.id.cycle_txt,AppUtil.getWeekDays(item.getCycleParam()));
        }

        // Five-pump devices show the amount with two decimals and a flow rate in ml/min. Other
        // devices scale the amount with calPrecision100 and map gear 1/2/3 to Slow/Medium/Fast.
        // Any other gear value sets no text.
        if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE){
            helper.setText(R.id.daily_add_amount, AppUtil.keep2(item.getAddAmount()));
            helper.setText(R.id.glear_txt,AppUtil.keep2(item.getFlowRate())+"ml/min");
        }else {
            helper.setText(R.id.daily_add_amount, AppUtil.calPrecision100(item.getAddAmount()) + "");
            if (item.getGear()==1){
                helper.setText(R.id.glear_txt,MyApplication.getInstance().getString(R.string.Slow));
            }else if (item.getGear()==2){
                helper.setText(R.id.glear_txt,MyApplication.getInstance().getString(R.string.Medium));
            }else if (item.getGear()==3){
                helper.setText(R.id.glear_txt,MyApplication.getInstance().getString(R.string.Fast));
            }
        }

        helper.addOnClickListener(R.id.relayout);

        ToggleButton btn=helper.getView(R.id.toggleBtn);
        helper.addOnClickListener(R.id.toggleBtn);
        // Only 0 means off. Off greys the texts and uses the "close" images. Any other value
        // checks the toggle and uses blue with the "open" images.
        if (item.getModeSwitch()==0){//关闭
            btn.setChecked(false);
            helper.setTextColor(R.id.daily_add_amount, Color.parseColor("#b2b2b2"));
            helper.setTextColor(R.id.unit_txt, Color.parseColor("#b2b2b2"));
            helper.setTextColor(R.id.cycle_txt, Color.parseColor("#b2b2b2"));
            helper.setTextColor(R.id.glear_txt, Color.parseColor("#b2b2b2"));
            helper.setBackgroundRes(R.id.circle_show_img,R.mipmap.circle_show_plan_close);
            helper.setBackgroundRes(R.id.flow_img,R.mipmap.flow_show_plan_close);

        }else {//打开
            btn.setChecked(true);
            helper.setTextColor(R.id.daily_add_amount, Color.parseColor("#00afff"));
            helper.setTextColor(R.id.unit_txt, Color.parseColor("#00afff"));
            helper.setTextColor(R.id.cycle_txt, Color.parseColor("#00afff"));
            helper.setTextColor(R.id.glear_txt, Color.parseColor("#00afff"));
            helper.setBackgroundRes(R.id.circle_show_img,R.mipmap.circle_show_plan_open);
            helper.setBackgroundRes(R.id.flow_img,R.mipmap.flow_show_plan_open);
        }
    }
}
