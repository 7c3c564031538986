package com.sysato.f4_plus.activity.sp04;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.common.FlowCaliChannelActivity;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.model.DeviceBean;

import java.io.Serializable;
import java.util.List;

/**
 * SP04 settings, started from Sp04HomeActivity with the channel list ("sp04_mode_list"). It leads
 * to emptying the pump tubes (Sp04EmptyActivity, same list) and, per channel, to the SP04 form of
 * the flow calibration (FlowCaliChannelActivity with the channel's rate, speed mode and work mode).
 */
public class Sp04SetActivity extends BaseActivity {
    List<DeviceBean.Sp04ChannelBean> mList;

    @Override
    protected int getLayout() {
        return R.layout.view_sp04_set_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.setting));
        mList = (List<DeviceBean.Sp04ChannelBean>) getIntent().getSerializableExtra("sp04_mode_list");
        findViewById(R.id.empty_pump_txt).setOnClickListener(v -> {
            Intent intent = new Intent(this, Sp04EmptyActivity.class);
            intent.putExtra("sp04_mode_list", (Serializable) mList);
            startActivity(intent);
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<DeviceBean.Sp04ChannelBean, BaseViewHolder> adapter =
                new BaseQuickAdapter<DeviceBean.Sp04ChannelBean, BaseViewHolder>(R.layout.view_sp04_set_adapter, mList) {
                    @Override
                    protected void convert(BaseViewHolder helper, DeviceBean.Sp04ChannelBean item) {
                        // The home screen has already put the stored nickname or "Pump N" here.
                        helper.setText(R.id.nick_txt, item.getNick());
                        helper.addOnClickListener(R.id.nick_txt);
                    }
                };
        adapter.setOnItemChildClickListener((a, view, position) -> {
            DeviceBean.Sp04ChannelBean bean = mList.get(position);
            Intent intent = new Intent(this, FlowCaliChannelActivity.class);
            intent.putExtra("is_from_sp04", true);
            intent.putExtra("position", position);
            intent.putExtra("rate", bean.getRate());
            intent.putExtra("speed_mode", bean.getSpeedMode());
            intent.putExtra("work_mode", bean.getWorkmode());
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
    }
}
