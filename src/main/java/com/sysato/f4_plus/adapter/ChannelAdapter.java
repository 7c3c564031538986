/*
 * Lists channels with a fixed label, the Channel string plus position+1, next to the stored
 * nickname. When no nickname is stored, the row shows the Pump string plus position+1. The bound
 * item's own fields are never read, since position and device serial decide both texts.
 */
package com.sysato.f4_plus.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.ChannelNickBean;
import com.sysato.f4_plus.utils.SharePreferenceUtil;

import java.util.List;

public class ChannelAdapter extends BaseQuickAdapter<ChannelNickBean, BaseViewHolder> {
    public ChannelAdapter(int layoutResId, List<ChannelNickBean> data) {
        super(layoutResId, data);
    }

    SharePreferenceUtil spUtil = new SharePreferenceUtil(MyApplication.getInstance(), "sp_name");

    @Override
    protected void convert(BaseViewHolder helper, ChannelNickBean item) {

        // The channel number comes from the adapter position and not from the item, so it counts
        // 1, 2, 3 in list order.
        helper.setText(R.id.chanel_txt, mContext.getString(R.string.Channel) + (helper.getAdapterPosition() + 1));
        // The key is channel_nick-(position+1)-(serial of MyApplication's current device), the
        // same key the other channel adapters read.
        if (TextUtils.isEmpty(spUtil.getString("channel_nick-" + (helper.getAdapterPosition() + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), "")))
            helper.setText(R.id.nick_txt, mContext.getString(R.string.Pump) + (helper.getAdapterPosition() + 1));
        else
            helper.setText(R.id.nick_txt, spUtil.getString("channel_nick-" + (helper.getAdapterPosition() + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), ""));
        // Clicks on the row layout reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.layout);

    }

}
