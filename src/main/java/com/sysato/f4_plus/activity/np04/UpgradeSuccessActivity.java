/*
 * Shows the result screen after an upgrade. By default it shows the layout's success content; when
 * an ssid extra is present it shows a failure title, a failure icon, a retry button and an
 * explanation chosen by the network name. In both cases the button ends the screen with RESULT_OK
 * and upgrade_success set to true.
 */
package com.sysato.f4_plus.activity.np04;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;

/**
 * 升级成功页面
 */
public class UpgradeSuccessActivity extends BaseActivity {

    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(R.id.tv_done)
    TextView tv_done;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.btn_install)
    Button btn_install;

    @Override
    protected int getLayout() {
        return R.layout.activity_upgrade_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Older platforms keep their default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            setStatusBarColor(UpgradeSuccessActivity.this, R.color.grey_bg);
        }

        // Any non-null ssid, even an empty one, switches the screen into failure mode.
        String ssid = getIntent().getStringExtra("ssid");
        if (ssid != null) {
            tv_done.setText(getString(R.string.update_failed));

            // Network names starting with "SYSATO" or "dd" get a different failure explanation
            // from all others.
            if (ssid.startsWith("SYSATO") || ssid.startsWith("dd")) {
                tv_content.setText(getString(R.string.update_process));
            } else {
                tv_content.setText(getString(R.string.update_normal));
            }
            iv_pic.setBackgroundResource(R.mipmap.icon_update_failed);
            btn_install.setText(getString(R.string.retry));
        }

        // The same result is returned in failure mode, so a caller cannot tell retry from done by
        // this extra.
        btn_install.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("upgrade_success", true);
            setResult(RESULT_OK, intent);
            finish();
        });
    }


}
