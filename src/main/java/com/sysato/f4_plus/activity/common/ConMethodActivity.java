/*
 * Asks how to connect to the named device and opens QuickConGuideActivity for the chosen way, with
 * is_by_router true for the router row and false for the direct row, both under request code 123.
 * When that guide returns RESULT_OK, this screen returns RESULT_OK with no data and closes, so a
 * successful connection passes up one more level.
 */
package com.sysato.f4_plus.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;

public class ConMethodActivity extends BaseActivity {

    @BindView(R.id.con_method_txt)
    TextView conMethodTxt;
    @BindView(R.id.by_router_connect_layout)
    RelativeLayout byRouterConLayout;//通过路由器连接
    @BindView(R.id.direct_connect_layout)
    RelativeLayout directConLayout;//直接连接

    String name;

    @Override
    protected int getLayout() {
        return R.layout.view_con_method_activiy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name = getIntent().getStringExtra("device_name");
        initMainToolBar(getString(R.string.connect_method));
        conMethodTxt.setText(getString(R.string.you_how_to_con_) + " \"" + name + "\"");

        byRouterConLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, QuickConGuideActivity.class);
                intent.putExtra("device_name", name);
                intent.putExtra("is_by_router", true);
                startActivityForResult(intent, 123);
            }
        });

        directConLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, QuickConGuideActivity.class);
                intent.putExtra("device_name", name);
                intent.putExtra("is_by_router", false);
                startActivityForResult(intent, 123);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling or backing out of the guide leaves this screen open so the other method can
        // be tried; only RESULT_OK for request 123 closes it.
        if (resultCode == RESULT_OK && requestCode == 123) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
