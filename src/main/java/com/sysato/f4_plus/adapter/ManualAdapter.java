/*
 * Binds each manual-dosing channel to a row with its nickname, run volume, speed and a start/stop
 * button. MyApplication.MSG_TYPE decides whether the speed shows a flow rate or a named gear. The
 * switch state sets the button text and the progress ring. The volume text and the button are
 * always registered for child clicks, and speed_layout only on non-five-pump types.
 */
package com.sysato.f4_plus.adapter;

import android.text.TextUtils;
import android.view.animation.AnimationUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.ManualBean;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.utils.SharePreferenceUtil;

import java.util.List;

public class ManualAdapter extends BaseQuickAdapter<ManualBean, BaseViewHolder> {
    public ManualAdapter(int layoutResId, List<ManualBean> data) {
        super(layoutResId, data);
    }

    SharePreferenceUtil spUtil = new SharePreferenceUtil(MyApplication.getInstance(), "sp_name");

    @Override
    protected void convert(BaseViewHolder helper, ManualBean item) {

        // Same nickname lookup as the other channel adapters, keyed by position+1 and device
        // serial.
        if (TextUtils.isEmpty(spUtil.getString("channel_nick-" + (helper.getAdapterPosition() + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), "")))
            helper.setText(R.id.nick_txt, mContext.getString(R.string.Pump) + (helper.getAdapterPosition() + 1));
        else
            helper.setText(R.id.nick_txt, spUtil.getString("channel_nick-" + (helper.getAdapterPosition() + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), ""));
        helper.setText(R.id.manual_value_txt, "" + AppUtil.calPrecision100(item.getRunVolume()));

        // Five-pump devices hide iv_right and show the flow rate times 100 in ml/min. Other types
        // show a named gear for glear 1, 2 or 3, and any other glear value leaves the text unset.
        if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE) {
            helper.setGone(R.id.iv_right, false);
            helper.setText(R.id.glear_txt, AppUtil.calPrecision100(item.getFlowRate() * 100.0F) + "ml/min");
        } else {
            if (item.getGlear() == 1) {
                helper.setText(R.id.glear_txt, mContext.getString(R.string.Speed_) + mContext.getString(R.string.Slow));
            } else if (item.getGlear() == 2) {
                helper.setText(R.id.glear_txt, mContext.getString(R.string.Speed_) + mContext.getString(R.string.Medium));
            } else if (item.getGlear() == 3) {
                helper.setText(R.id.glear_txt, mContext.getString(R.string.Speed_) + mContext.getString(R.string.Fast));
            }
            // Only non-five-pump rows make speed_layout clickable, so gear changes are offered
            // only for those types.
            helper.addOnClickListener(R.id.speed_layout);

        }
        DonutProgress donutProgress = helper.getView(R.id.donutprogress);
        // A new rotation animation is loaded and attached on every bind.
        donutProgress.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim));
        // Switch states other than 0 and 1 leave the button text and progress unset.
        if (item.getSwitchState() == 1) {//工作状态
            helper.setText(R.id.btn_volume_start, mContext.getString(R.string.Stop));
            donutProgress.setProgress(12);//转圈动画
        } else if (item.getSwitchState() == 0) {
            helper.setText(R.id.btn_volume_start, mContext.getString(R.string.Start));
            donutProgress.setProgress(0);
        }
        // Both the volume text and the start button send clicks to the adapter's child-click
        // listener, so the handler has to check the view id.
        helper.addOnClickListener(R.id.manual_value_txt);
        helper.addOnClickListener(R.id.btn_volume_start);
    }

}
