/*
 * Binds each channel to a calibration row that shows the channel's nickname and its slow, medium
 * and fast flow rates in ml/min. The raw slow flow is also logged on every bind. The row layout is
 * registered for child clicks.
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

import java.util.List;

public class FlowCaliAdapter extends BaseQuickAdapter<DeviceBean.ChannelBean, BaseViewHolder> {
    public FlowCaliAdapter(int layoutResId, List<DeviceBean.ChannelBean> data) {
        super(layoutResId, data);
    }

    SharePreferenceUtil spUtil = new SharePreferenceUtil(MyApplication.getInstance(), "sp_name");

    @Override
    protected void convert(BaseViewHolder helper, DeviceBean.ChannelBean item) {
        // The nickname comes from preferences under channel_nick-(position+1)-(device serial), or
        // is the Pump string plus the row number when nothing is stored.
        if (TextUtils.isEmpty(spUtil.getString("channel_nick-" + (helper.getAdapterPosition() + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), "")))
            helper.setText(R.id.nick_txt, mContext.getString(R.string.Pump) + (helper.getAdapterPosition() + 1));
        else
            helper.setText(R.id.nick_txt, spUtil.getString("channel_nick-" + (helper.getAdapterPosition() + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), ""));

        Logger.i("getSlowFlow:" + item.getSlowFlow());
        // Each flow value is multiplied by 100.0 before it goes to AppUtil.calPrecision100. Volume
        // fields in the other adapters are passed in as read, without this step.
        helper.setText(R.id.slow_value_txt, mContext.getString(R.string.Slow) + ": " + AppUtil.calPrecision100(item.getSlowFlow() * 100.0) + "ml/min");
        helper.setText(R.id.medium_value_txt, mContext.getString(R.string.Medium) + ": " + AppUtil.calPrecision100(item.getMediumFlow() * 100.0) + "ml/min");
        helper.setText(R.id.fast_value_txt, mContext.getString(R.string.Fast) + ": " + AppUtil.calPrecision100(item.getFastFlow() * 100.0) + "ml/min");

        helper.addOnClickListener(R.id.layout);
    }

}
