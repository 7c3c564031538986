/*
 * Binds each channel of the current device to a row that shows the channel's pump nickname and its
 * anti time in minutes. The row layout is registered for child clicks.
 */
package com.sysato.f4_plus.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.utils.SharePreferenceUtil;

import java.util.List;

public class AntiChemicalAdapter extends BaseQuickAdapter<DeviceBean.ChannelBean, BaseViewHolder> {
    public AntiChemicalAdapter(int layoutResId, List<DeviceBean.ChannelBean> data) {
        super(layoutResId, data);
    }

    /**
     * Nicknames come from the shared preferences file named "sp_name", which the other channel
     * adapters also read.
     */
    SharePreferenceUtil spUtil = new SharePreferenceUtil(MyApplication.getInstance(), "sp_name");

    @Override
    protected void convert(BaseViewHolder helper, DeviceBean.ChannelBean item) {

        // The key is channel_nick-(position+1)-(device serial), so row 0 reads
        // channel_nick-1-serial. When nothing is stored, the row shows the Pump string followed by
        // 1.
        if (TextUtils.isEmpty(spUtil.getString("channel_nick-" + (helper.getAdapterPosition() + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), ""))) {
            helper.setText(R.id.nick_txt, mContext.getString(R.string.Pump) + (helper.getAdapterPosition() + 1));
        } else
            helper.setText(R.id.nick_txt, spUtil.getString("channel_nick-" + (helper.getAdapterPosition() + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), ""));
        // The raw antitime value is shown with a "min" suffix and no conversion.
        helper.setText(R.id.anti_time_txt, item.getAntitime() + "min");
        helper.addOnClickListener(R.id.layout);
    }
}
