/*
 * Shows the current flow and speed of one pump of a five-way pump, taken from the intent, and lets
 * the user change the speed. From there the user can open the flow calibration screen. The pump
 * object is changed in place and passed on in the intent, so a speed set here is the one the
 * calibration screen starts with.
 */
package com.sysato.f4_plus.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.FivePumpFlow;
import com.sysato.f4_plus.utils.SharePreferenceUtil;
import com.sysato.f4_plus.view.RxDialogEditSureCancel;

public class FiveSpeedSetActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.tv_flow)
    TextView tv_flow;
    @BindView(R.id.tv_speed)
    TextView tv_speed;

    private SharePreferenceUtil spUtil;
    /**
     * Zero-based pump position from the intent; shown one-based in the title and passed on
     * unchanged to the calibration screen.
     */
    private int position;
    /**
     * May be null when the extra is missing; then the flow and speed labels keep their layout
     * text.
     */
    private FivePumpFlow fivePump;
    private RxDialogEditSureCancel dialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_five_speed_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.addActivity(FiveSpeedSetActivity.class.getSimpleName(), this);
        initEvents();
    }

    private void initEvents() {
        spUtil = new SharePreferenceUtil(this, "sp_name");

        position = getIntent().getIntExtra("position", 0);
        fivePump = (FivePumpFlow) getIntent().getSerializableExtra("fivePump");

        //隐藏关闭按钮
        iv_close.setVisibility(View.GONE);
        tv_title.setText(getString(R.string.speed_set));

        // Unlike the calibration screen, this reads the device serial with no null check, so a
        // device must already be set on MyApplication.
        if (TextUtils.isEmpty(spUtil.getString("channel_nick-" + (position + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), ""))) {
            //当前页面只有一个标题显示当前标题条上
            tv_sub_title.setText(getString(R.string.Pump) + (position + 1));
        } else {
            //当前页面只有一个标题显示当前标题条上
            tv_sub_title.setText(spUtil.getString("channel_nick-" + (position + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), ""));
        }


        if (fivePump != null) {
            tv_flow.setText("Flow: " + fivePump.getFlow() + "ml/min");
            tv_speed.setText(fivePump.getRmp() + "rpm");

        }
    }

    @OnClick({R.id.rl_set_flow, R.id.tv_calibrate})
    public void Click(View view) {
        if (view.getId() == R.id.rl_set_flow) {
            //设置转速
            if (dialog == null) {
                // Created on first use and kept; each show sets both button listeners again,
                // replacing the previous ones.
                dialog = new RxDialogEditSureCancel(this, 3);
            }
            dialog.setTitle(getString(R.string.rotate_speed_));
            dialog.show();
            dialog.getCancelView().setOnClickListener(v -> {
                dialog.dismiss();
            });
            dialog.getSureView().setOnClickListener(v -> {
                //获取到的值
                String input = dialog.getEditText().getText().toString();
                float rmp;
                try {
                    // Input that is not a number is ignored with no message, and the dialog stays
                    // open for another try.
                    rmp = Float.parseFloat(input);
                } catch (NumberFormatException e) {
                    return;
                }
                tv_speed.setText(input + "rpm");
                // Stored on the pump object, so the next tap on calibrate carries the new speed.
                fivePump.setRmp(rmp);
                dialog.dismiss();
            });
        } else if (view.getId() == R.id.tv_calibrate) {//流速校准
            // Passes the pump, with any speed change made here, and the same position to the
            // calibration screen.
            startActivity(new Intent(this, FiveFlowCalibrationActivity.class).putExtra("fivePump", fivePump).putExtra("position", position));
        }
    }
}
