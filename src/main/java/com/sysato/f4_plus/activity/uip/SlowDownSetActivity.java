/*
 * Edits the slow-down threshold of one tubuler and writes it to the device. The UipSlowDown passed
 * in the slow_down extra supplies the tubuler number and the starting value. The threshold dialog
 * changes only the local threshold field, and the save button sends command 28 with the tubuler
 * and four float bytes. A verified reply for command 28 sets RESULT_OK and closes the screen,
 * which SlowDownActivity takes as the signal to reload its list.
 */
package com.sysato.f4_plus.activity.uip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.model.UipSlowDown;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.sysato.f4_plus.view.RxDialogEditSureCancel;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

public class SlowDownSetActivity extends BaseActivity implements ISocketActionListener {

    @BindView(R.id.btn_done)
    TextView btnSet;
    IConnectionManager manager;
    @BindView(R.id.tv_thresh)
    TextView tv_thresh;
    private UipSlowDown mSlowDown;
    /**
     * Value sent on save: 0 if no slow_down extra was given, otherwise the stored value from
     * mSlowDown as a float.
     */
    private float threshold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The btn_done view is made visible and labelled Save here; its clicks reach Click through
        // the binding.
        btnSet.setVisibility(View.VISIBLE);
        btnSet.setText(getString(R.string.Save));
        initMainToolBar(getString(R.string.uip_slow));
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(),
                51168);
        manager.registerReceiver(this);
        // Saving reads the tubuler number from mSlowDown, so it needs this extra.
        mSlowDown = (UipSlowDown) getIntent().getSerializableExtra("slow_down");
        if (null != mSlowDown) {
            threshold = mSlowDown.getSlow();
            tv_thresh.setText(String.valueOf(threshold));
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_slow_down_set;
    }

    @OnClick({R.id.line_thresh, R.id.btn_done,R.id.tv_more})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.tv_more:
                startActivity(new Intent(SlowDownSetActivity.this,MoreActivity.class));
                break;
            case R.id.line_thresh:
                RxDialogEditSureCancel dialog = new RxDialogEditSureCancel(SlowDownSetActivity.this,3);
                dialog.setTitle(getString(R.string.uip_threshold) +" (g)");
                dialog.getCancelView().setOnClickListener(v -> dialog.dismiss());
                dialog.getSureView().setOnClickListener(v -> {
                    // Only empty input is rejected; any other text goes straight to
                    // Float.parseFloat. Nothing is sent until Save is pressed.
                    if(TextUtils.isEmpty(dialog.getEditText().getText())){
                        ToastUtil.show(getString(R.string.value_is_null));
                        return;
                    }
                    threshold = Float.parseFloat(dialog.getEditText().getText().toString());
                    tv_thresh.setText(String.valueOf(threshold));
                    dialog.dismiss();
                });
                dialog.show();
                break;
            case R.id.btn_done:
                // The dialog is closed by any tagged reply in onSocketReadResponse, or otherwise
                // by the 10 second delayed dismissal.
                showProgressDialog(this, 0);
                dismissDelayDialog(10*1000);
                // The four bytes from floatToBytes follow the tubuler number in the payload of
                // command 28.
                byte[] flowBytes = AppUtil.floatToBytes(threshold);
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x0a,
                        28
                        , new int[]{mSlowDown.getTubuler(), flowBytes[0], flowBytes[1], flowBytes[2], flowBytes[3]})));
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // manager is assigned in onCreate before registering, so it is used here without a null
        // check.
        manager.unRegisterReceiver(this);
        super.onDestroy();
    }

    @Override
    public void onSocketIOThreadStart(Context context, String action) {

    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {

    }

    @Override
    public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {

    }

    @Override
    public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String tag) {
        // Replies whose tag does not contain this class name are ignored.
        if (!tag.contains("SlowDownSetActivity")) return;
        // The dialog closes for every tagged reply, including ones that fail verification or carry
        // another command.
        dismissProgressDialog();
        if (SocketWriteCmd.verify(data.getBodyBytes())) {
            // Only a reply with header byte 9 of 0x5A and header byte 11 of 28 counts as a save;
            // any other reply leaves the screen open so the user can press Save again.
            if (data.getHeadBytes()[9] == 0x5A && data.getHeadBytes()[11] == 28) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {

    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {

    }
}
