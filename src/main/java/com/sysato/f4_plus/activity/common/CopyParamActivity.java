package com.sysato.f4_plus.activity.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.CopyParamAdapter;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the device's other channels; the one tapped is the channel whose plan is copied to the
 * channel in the "position" extra. Started by PlanModeChannelActivity for a result (request 113),
 * it returns the chosen zero-based channel in "position".
 */
public class CopyParamActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_copy_param;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.copy));
        int position = getIntent().getIntExtra("position", 0);
        // Each row's "nick" is the 1-based channel number, shown after the Pump label.
        List<Map<String, Integer>> channels = new ArrayList<>();
        int count = MyApplication.getInstance().getDeviceBean().getChannelBeans() == null ? 0
                : MyApplication.getInstance().getDeviceBean().getChannelBeans().size();
        for (int i = 0; i < count; i++) {
            if (i != position) {
                Map<String, Integer> channel = new HashMap<>();
                channel.put("nick", i + 1);
                channels.add(channel);
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        CopyParamAdapter adapter = new CopyParamAdapter(R.layout.view_copy_param_adapter, channels);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, view, row) -> {
            Intent intent = new Intent();
            intent.putExtra("position", channels.get(row).get("nick") - 1);
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
