/*
 * Change-water settings screen that talks to the device over a socket: it reads both pump flow
 * rates, switches the working mode and restores factory settings. Commands go out through
 * SendUtil, and replies come back in onSocketReadResponse on a connection to the device bean's IP
 * at port 51168. Replies are told apart by the flag and by header bytes 9 and 11, which match the
 * second argument of the request sent. The last flow values read are stored in fields so the
 * flow-calibration screen can be opened with them. The mode and reset replies set RESULT_OK with a
 * "finish" extra before the screen closes.
 */
package com.sysato.f4_plus.activity.changewater;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.common.FlowRateCalibrationActivity;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.sysato.f4_plus.view.ChoosePickerDialog;
import com.sysato.f4_plus.view.RxDialogSureCancel;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

public class CWSetActivity extends BaseActivity implements ISocketActionListener {
    @BindView(R.id.left_pump_flow_txt)
    TextView leftPumpFlowTxt;
    @BindView(R.id.right_pump_flow_txt)
    TextView rightPumpFlowTxt;
    /**
     * Opened in onCreate and unregistered in onDestroy; this activity receives socket callbacks
     * only between those two calls.
     */
    IConnectionManager manager;
    /**
     * Raw flow values from the last read reply, 0 until one arrives; they are passed on unscaled,
     * while the text views show them times 100.
     */
    float flow1;
    float flow2;
    /**
     * Device name from the launching intent, used only in the reset confirmation text.
     */
    String nick;
    @Override
    protected int getLayout() {
        return R.layout.activity_cwset;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // OkSocket.open is given the IP and port, so every screen that uses the same device bean
        // addresses the same connection.
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(this);
        nick = getIntent().getStringExtra("nick");
        initMainToolBar(getString(R.string.setting));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取流速
        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x08, 0x10, new int[]{2, 0, 1})));
        showProgressDialog(this, -1);
        dismissDelayDialog(3000);
    }

    @Override
    protected void onDestroy() {
        manager.unRegisterReceiver(this);
        super.onDestroy();
    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable sendable) {

    }

    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String flag) {
        // Replies whose flag does not contain this class name belong to another screen and are
        // ignored before the progress dialog is touched.
        if (!flag.contains("CWSetActivity")) {
            return;
        }
        dismissProgressDialog();
        // Only bodies that pass SocketWriteCmd.verify are read; a failed check leaves the screen
        // unchanged apart from the dismissed dialog.
        if (SocketWriteCmd.verify(data.getBodyBytes())) {
            try {
                byte[] backData = data.getBodyBytes();
                // Header byte 11 equal to 0x10 answers the flow read sent in onResume; the left
                // pump's value is in body bytes 12 to 15 and the right pump's in bytes 25 to 28.
                if (data.getHeadBytes()[9] == (byte) 0x58 && data.getHeadBytes()[11] == (byte) 0x10) {
                    flow1 = AppUtil.getUnsigned32(backData[12], backData[13], backData[14], backData[15]);
                    flow2 = AppUtil.getUnsigned32(backData[25], backData[26], backData[27], backData[28]);
                    // The value is decoded a second time rather than reading flow1, then
                    // multiplied by 100 and passed through calPrecision100 before "ml/min" is
                    // added.
                    leftPumpFlowTxt.setText(AppUtil.calPrecision100(AppUtil.getUnsigned32(backData[12], backData[13], backData[14], backData[15]) * 100.0F) + "ml/min");
                    rightPumpFlowTxt.setText(AppUtil.calPrecision100(AppUtil.getUnsigned32(backData[25], backData[26], backData[27], backData[28]) * 100.0F) + "ml/min");
                } else if (data.getHeadBytes()[9] == (byte) 0x58 && data.getHeadBytes()[11] == (byte) 0x1e) {
                    // Header byte 11 equal to 0x1e answers the mode switch sent from the picker
                    // dialog.
                    ToastUtil.show(getString(R.string.switch_success));
                    Intent intent = new Intent();
                    intent.putExtra("finish", true);
                    setResult(RESULT_OK, intent);
                    // The short pause comes before finish(), after the toast is shown and the
                    // result is set.
                    Thread.sleep(350);
                    finish();
                } else if (data.getHeadBytes()[9] == (byte) 0x51 && data.getHeadBytes()[11] == (byte) 0x06) {
                    // Header bytes 0x51 and 0x06 answer the reset command sent with 0x01 and 0x06
                    // from the confirmation dialog.
                    ToastUtil.show(getString(R.string.reset_success));
                    Intent intent = new Intent();
                    intent.putExtra("finish", true);
                    setResult(RESULT_OK, intent);
                    Thread.sleep(350);
                    finish();
                }
            } catch (Exception e) {
            }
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
    public void onSocketIOThreadStart(Context context, String action) {

    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {

    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable pulseSendable) {

    }

    @OnClick({R.id.flow_layout,R.id.ll_hydration_mode, R.id.switch_mode_layout, R.id.reset_layout})
    public void Click(View view) {
        // Dispatches the four layouts bound to Click; every branch either starts a screen or opens
        // a dialog that later sends a command.
        switch (view.getId()) {
            case R.id.flow_layout:
                // Calibration starts at position 0 in change-water mode with the last flows read;
                // before any read reply, both extras are 0.
                startActivity(new Intent(this, FlowRateCalibrationActivity.class).putExtra("position", 0).putExtra("is_change_water", true).putExtra("leftPumpFlow", flow1).putExtra("rightPumpFlow", flow2));
                break;
            case R.id.ll_hydration_mode:
                startActivity(new Intent(this, HydrationFuncActivity.class));
                break;
            //切换模式
            case R.id.switch_mode_layout:
                // The picker lists change-water mode first and titration mode second.
                String[] mode = new String[]{getString(R.string.change_water_mode), getString(R.string.titration_mode)};
                ChoosePickerDialog choosePickerDialog = new ChoosePickerDialog(this, true, mode);
                choosePickerDialog.setTitle(getString(R.string.switch_mode_title));
                choosePickerDialog.setClick(new ChoosePickerDialog.OnClickListener() {
                    @Override
                    public void sure(int pos) {
                        choosePickerDialog.dismiss();
                        // Choice 0, change-water mode, sends data value 1, and choice 1 sends 0;
                        // for example, picking titration sends {0}.
                        if (pos == 0) {
                            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x08, 0x1e, new int[]{1})));
                        } else {
                            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x08, 0x1e, new int[]{0})));
                        }
                        showProgressDialog(CWSetActivity.this, 1);
                        dismissDelayDialog(3000);
                    }

                    @Override
                    public void cancel() {
                        choosePickerDialog.dismiss();
                    }
                });
                choosePickerDialog.show();
                break;
            //重置
            case R.id.reset_layout:
                RxDialogSureCancel rxDialogSureCancel=new RxDialogSureCancel(mContext);
                rxDialogSureCancel.setTitle(getString(R.string.reset_));
                // Chinese locales use the string resource after the quoted name; every other
                // language gets a fixed English sentence with the name in quotes.
                if(AppUtil.getCurrentLanguage().contains("zh")) {
                    rxDialogSureCancel.setContent("\"" + nick + "\"" + getString(R.string.reset_content));
                } else {
                    rxDialogSureCancel.setContent("All settings of \"" + nick + "\" will be changed to the factory defaults.");
                }
                rxDialogSureCancel.getCancelView().setText(getString(R.string.cancel));
                rxDialogSureCancel.getSureView().setText(getString(R.string.restore));
                rxDialogSureCancel.getCancelView().setTextColor(getResources().getColor(R.color.emphasize_function));
                rxDialogSureCancel.getSureView().setTextColor(getResources().getColor(R.color.emphasize_function));
                rxDialogSureCancel.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rxDialogSureCancel.dismiss();
                        showProgressDialog(CWSetActivity.this, -1);
                        dismissDelayDialog(3000);
                        // The progress dialog is shown before the reset command is sent, so a fast
                        // reply can still dismiss it.
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x01, 0x06, new int[]{0, 0, 0, 0})));
                    }
                });
                rxDialogSureCancel.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rxDialogSureCancel.dismiss();
                    }
                });
                rxDialogSureCancel.show();
                break;
        }
    }
}
