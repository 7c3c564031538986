/*
 * Screen that shows and changes a device's liquid level detection setting. The setting has two
 * parts: an on/off switch (lswitch) and a choice between two options (type). On create it opens a
 * socket to the stored device IP on port 51168, registers itself as a receiver, and sends a
 * command with code 0x15 and the work mode; the reply fills in the switch and option views. Each
 * user change sends a command with code 0x14 carrying work mode, switch and option. Pressing back
 * returns the current switch and option to the caller as the result.
 */
package com.sysato.f4_plus.activity.uip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.SendUtil;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

public class LiquidLevelDetectActivity extends BaseActivity implements ISocketActionListener {
    Activity mActivity;
    /**
     * Option flag: 0 shows check_img1 as the chosen one, any other value shows check_img2. It is
     * set by clicks and by 0x15 replies.
     */
    int type = 0;
    /**
     * 1 means the toggle is checked and the bottom layout is shown; 0 means unchecked and hidden.
     */
    int lswitch = 0;
    @BindView(R.id.toggle_btn)
    ToggleButton toggleButton;
    @BindView(R.id.check1_layout)
    LinearLayout check1Layout;
    @BindView(R.id.check2_layout)
    LinearLayout check2Layout;
    @BindView(R.id.check_img1)
    ImageView check1Img;
    @BindView(R.id.check_img2)
    ImageView check2Img;
    @BindView(R.id.butom_layout)
    LinearLayout buttomLayout;

    IConnectionManager manager;
    /**
     * Work mode from the caller's work_mode extra, defaulting to 0. It is the first value of every
     * command sent from this screen.
     */
    int workmode;

    @Override
    protected int getLayout() {
        return R.layout.view_liquid_level_detch_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initMainToolBar(getString(R.string.liquid_level));
        workmode = getIntent().getIntExtra("work_mode", 0);
        mActivity = this;
        // Shows a progress dialog and schedules its dismissal after 5000 ms. A reply for this page
        // also closes it in onSocketReadResponse.
        showProgressDialog(mActivity, -1);
        dismissDelayDialog(5000);
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        // Registering before the query is sent lets the reply reach onSocketReadResponse.
        // onDestroy removes the registration.
        manager.registerReceiver(this);
        // Queries the current setting; the reply is handled in the 0x15 branch of
        // onSocketReadResponse.
        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 0x15, new int[]{workmode})));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies arriving after the screen closes no longer reach this activity.
        manager.unRegisterReceiver(this);
    }

    @OnClick({R.id.toggle_btn, R.id.check1_layout, R.id.check2_layout})
    public void Click(View v) {
        showProgressDialog(mActivity, -1);
        dismissDelayDialog(3000);
        switch (v.getId()) {
            case R.id.toggle_btn:
                showProgressDialog(mActivity, -1);
                dismissDelayDialog(5000);
                // The toggle has already flipped its checked state when the click arrives, so
                // isChecked gives the new value: a checked toggle sends lswitch 1.
                if (toggleButton.isChecked()) {
                    lswitch = 1;
                } else lswitch = 0;
                // MSG_PROPERTY is 2 while the command is built and queued, then reset to 0. The
                // payload order is workmode, lswitch, type.
                MyApplication.MSG_PROPERTY = 2;
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 0x14, new int[]{workmode, lswitch, type})));

                MyApplication.MSG_PROPERTY = 0;
                break;

            case R.id.check1_layout:
                // Either option layout flips type rather than selecting its own option. For
                // example, tapping check1_layout while type is 0 moves the mark to check_img2 and
                // sets type to 1.
                if (type == 0) {
                    check2Img.setVisibility(View.VISIBLE);
                    check1Img.setVisibility(View.GONE);
                    type = 1;
                } else {
                    check1Img.setVisibility(View.VISIBLE);
                    check2Img.setVisibility(View.GONE);
                    type = 0;
                }
                MyApplication.MSG_PROPERTY = 2;
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 0x14, new int[]{workmode, lswitch, type})));

                MyApplication.MSG_PROPERTY = 0;
                break;
            case R.id.check2_layout:
                // This is the same flip as check1_layout, so tapping the option that is already
                // marked switches away from it.
                if (type == 0) {
                    check2Img.setVisibility(View.VISIBLE);
                    check1Img.setVisibility(View.GONE);
                    type = 1;
                } else {
                    check1Img.setVisibility(View.VISIBLE);
                    check2Img.setVisibility(View.GONE);
                    type = 0;
                }
                MyApplication.MSG_PROPERTY = 2;
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 0x14, new int[]{workmode, lswitch, type})));

                MyApplication.MSG_PROPERTY = 0;
                break;
        }
    }

    @Override
    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {
    }

    @Override
    public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String pageName) {
        // Other screens' replies can arrive on the same receiver, so only replies whose pageName
        // contains this class name are handled.
        if (!pageName.contains("LiquidLevelDetectActivity")) {
            return;
        }
        dismissProgressDialog();
        // Body bytes that fail SocketWriteCmd.verify are ignored; the dialog has already been
        // closed either way.
        Boolean POSSESS = SocketWriteCmd.verify(data.getBodyBytes());
        if (POSSESS) {
            byte[] returnBytes;
            try {
                returnBytes = data.getBodyBytes();

                // Head byte 9 must be 0x5A, and head byte 11 picks the branch. In a 0x15 reply,
                // body byte 2 becomes lswitch and body byte 3 becomes type.
                if (data.getHeadBytes()[9] == (byte) 0x5A &&
                        data.getHeadBytes()[11] == (byte) 0x15) {
                    lswitch = returnBytes[2];
                    type = returnBytes[3];
                    // A switch value other than 0 or 1 leaves the toggle and bottom layout
                    // unchanged, while any type other than 0 marks check_img2.
                    if (lswitch == 0) {
                        toggleButton.setChecked(false);
                        buttomLayout.setVisibility(View.GONE);
                    } else if (lswitch == 1) {
                        toggleButton.setChecked(true);
                        buttomLayout.setVisibility(View.VISIBLE);
                    }

                    if (type == 0) {
                        check1Img.setVisibility(View.VISIBLE);
                        check2Img.setVisibility(View.GONE);
                    } else {
                        check1Img.setVisibility(View.GONE);
                        check2Img.setVisibility(View.VISIBLE);
                    }

                } else if (data.getHeadBytes()[9] == (byte) 0x5A &&
                        data.getHeadBytes()[11] == (byte) 0x14) {
                    // Nothing is read from a 0x14 reply's body; the views are redrawn from the
                    // lswitch and type that Click already set.
                    if (lswitch == 0) {
                        toggleButton.setChecked(false);
                        buttomLayout.setVisibility(View.GONE);
                    } else if (lswitch == 1) {
                        toggleButton.setChecked(true);
                        buttomLayout.setVisibility(View.VISIBLE);
                    }

                    if (type == 0) {
                        check1Img.setVisibility(View.VISIBLE);
                        check2Img.setVisibility(View.GONE);
                    } else {
                        check1Img.setVisibility(View.GONE);
                        check2Img.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        // Hands lswitch back as liquid_detec and type as alarm_type, with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("liquid_detec", lswitch);
        intent.putExtra("alarm_type", type);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {
    }

    @Override
    public void onSocketIOThreadStart(Context context, String action) {
    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {
    }

}
