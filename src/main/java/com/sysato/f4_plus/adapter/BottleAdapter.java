/*
 * Binds each channel to a bottle row that shows its nickname, its total, remaining and daily
 * volumes, a wave fill percentage and the days left. MyApplication.MSG_TYPE chooses how volumes
 * are formatted. The fill is computed inside a posted runnable, which writes the adapter-wide
 * percent field and then reads it straight back. The row registers set_btn for child clicks.
 */
package com.sysato.f4_plus.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.john.waveview.WaveView;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.utils.SharePreferenceUtil;

import java.util.List;

public class BottleAdapter extends BaseQuickAdapter<DeviceBean.ChannelBean, BaseViewHolder> {
    public BottleAdapter(int layoutResId, List<DeviceBean.ChannelBean> data) {
        super(layoutResId, data);
    }

    SharePreferenceUtil spUtil = new SharePreferenceUtil(MyApplication.getInstance(), "sp_name");
    /**
     * This scratch value is shared by all rows, and only the posted runnable touches it.
     */
    int percent = 0;
    @Override
    protected void convert(BaseViewHolder helper, DeviceBean.ChannelBean item) {

        // The nickname lookup uses the same channel_nick-(position+1)-(serial) key as the other
        // adapters, and falls back to the Pump string plus the row number.
        if (TextUtils.isEmpty(spUtil.getString("channel_nick-" + (helper.getAdapterPosition() + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), "")))
            helper.setText(R.id.nick_txt, mContext.getString(R.string.Pump) + (helper.getAdapterPosition() + 1));
        else
            helper.setText(R.id.nick_txt, spUtil.getString("channel_nick-" + (helper.getAdapterPosition() + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), ""));
        // The five-pump type formats volumes with AppUtil.keep2. Every other type goes through
        // AppUtil.calPrecision100.
        if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE) {
            helper.setText(R.id.total_txt, "(" + mContext.getString(R.string.total) + ":" + AppUtil.keep2(item.getAllVol()) + "ml)");
            helper.setText(R.id.remain_txt, AppUtil.keep2(item.getRemainVol()) + "ml");
            helper.setText(R.id.daily_add_txt, AppUtil.keep2(item.getcDayVol()) + "ml");
        } else {
            helper.setText(R.id.total_txt, "(" + mContext.getString(R.string.total) + ":" + AppUtil.calPrecision100(item.getAllVol()) + "ml)");
            helper.setText(R.id.remain_txt, AppUtil.calPrecision100(item.getRemainVol()) + "ml");
            helper.setText(R.id.daily_add_txt, AppUtil.calPrecision100(item.getcDayVol()) + "ml");
        }
        WaveView view = helper.getView(R.id.wave_view);
        // post runs the fill from the view's message queue after this bind returns, on every bind.
        view.post(() -> {
            // A zero total gives 0% instead of a division by zero. For example, a remaining volume
            // of 250 out of 1000 gives 250*100.0/1000 = 25, and the fraction is cut off by the int
            // cast.
            if (item.getAllVol() != 0)
                percent = (int) ((item.getRemainVol() * 100.0F) / item.getAllVol());
            else
                percent = 0;
            helper.setText(R.id.percet_txt, percent + "%");
            view.setProgress(percent);
        });
        int daysLeft = 0;
        // Days left is the remaining volume divided by the daily volume, or 0 when no daily volume
        // is set. For example, 500 remaining at 200 a day gives 2.
        if (item.getcDayVol() != 0)
            daysLeft = (int) (item.getRemainVol() / item.getcDayVol());
        helper.setText(R.id.day_left_txt, "" + daysLeft);
        // Fewer than three days left shows the count in orange. Three or more shows it in blue.
        if (daysLeft < 3)
            helper.setTextColor(R.id.day_left_txt, Color.parseColor("#ffa200"));
        else
            helper.setTextColor(R.id.day_left_txt, Color.parseColor("#00afff"));
        helper.addOnClickListener(R.id.set_btn);
    }
}
