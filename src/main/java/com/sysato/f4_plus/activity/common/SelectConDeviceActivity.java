/*
 * Lists the supported model names in a RecyclerView. Tapping a row's child view opens
 * ConMethodActivity with that name in the "device_name" extra under request code 0x7c. A RESULT_OK
 * reply to that request closes this screen as well.
 */
package com.sysato.f4_plus.activity.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.SelectDeviceAdapter;
import com.sysato.f4_plus.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectConDeviceActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    SelectDeviceAdapter mAdapter;
    /**
     * Display order follows the order of additions, and adapter positions index into this same
     * list.
     */
    List<String> mList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.view_select_con_device_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.connect_device));
        initList();
        mAdapter = new SelectDeviceAdapter(R.layout.view_select_con_device_item, mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
        // The switch has only a default case, so every child view click in a row takes this path.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                default:
                    Intent intent = new Intent(mActivity, ConMethodActivity.class);
                    intent.putExtra("device_name", mList.get(position));
                    startActivityForResult(intent, 0x7c);
            }
        });
    }

    private void initList() {
        mList.add("DDP4");
        mList.add("DDP4 PRO");
        mList.add("X2S");
        mList.add("YP-4KCS");
        mList.add("UIP");
        mList.add("AIP");
        mList.add("KMP80");
        mList.add("SP06");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code keeps the list open for another choice.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0x7c) {
                finish();
            }
        }
    }
}
