/*
 * Drives a run for one tubuler and shows the volume. The start and empty buttons each send command
 * 24 with a first value of 1 or 0, then the tubuler, the value 2, four float bytes and two
 * trailing flags. Start and stop use the rotate bytes with 1,1; empty uses the bytes of 350f with
 * 0,1. Each verified reply to command 24 either resets the volume and toggles the empty label, or
 * shows the volume read from the reply and, during a run, starts a Handler that adds flow / 60
 * every second. Back press returns add_volume and sends 0 with trailing 0,0.
 */
package com.sysato.f4_plus.activity.uip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.SendUtil;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class UipCopyVolumeActivity extends BaseActivity implements ISocketActionListener {
    @BindView(R.id.flow_rate_txt)
    TextView flowRateTxt;
    @BindView(R.id.rotate_txt)
    TextView rotateTxt;
    @BindView(R.id.volume_txt)
    TextView volumeTxt;
    @BindView(R.id.btn_volume_start)
    Button btnVolumeStart;
    @BindView(R.id.tubuler_txt)
    TextView tubulerTxt;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    @BindView(R.id.circle_Img)
    ProgressBar progressBar;
    Activity mActivity;
    IConnectionManager manager;

    int tubuler;
    float flow;
    /**
     * rate is the divisor for rotate; rotate's float bytes go into the start and stop commands,
     * and it stays 0 when rate is not positive.
     */
    float rate;
    float rotate;
    float volume;
    /**
     * Volume taken from the reply to a stop command and returned by onBackPressedSupport, so it
     * stays 0 if no run was stopped.
     */
    float workvolume;
    RotateAnimation rotateA;
    /**
     * True from a start click until the next stop click; it gates both the posting of runnable and
     * each tick's increment.
     */
    boolean isNeedAdd;
    /**
     * Set on back press and in onDestroy; it makes the reply handler and runnable return without
     * touching views.
     */
    boolean isDestory;
    /**
     * Records which button was pressed last, so the reply handler knows whether the reply answers
     * an empty action or a start/stop action.
     */
    boolean isEmpty;
    /**
     * Formats with one decimal place; onCreate forces the separator to '.' so the output does not
     * depend on the device locale.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");

    @Override
    protected int getLayout() {
        return R.layout.view_uip_copy_volume_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.copy_volume));
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(),
                51168);
        manager.registerReceiver(UipCopyVolumeActivity.this);
        rotateA = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateA.setDuration(300);
        rotateA.setFillAfter(true); //保持动画结束时的效果
        rotateA.setRepeatMode(Animation.RESTART);
        // This second duration call wins. One full turn takes 1000 ms and repeats without end
        // (repeat count -1), at constant speed from the linear interpolator.
        rotateA.setDuration(1000);
        rotateA.setFillAfter(true); //保持动画结束时的效果
        rotateA.setRepeatMode(Animation.RESTART);
        rotateA.setInterpolator(new LinearInterpolator());
        rotateA.setRepeatCount(-1);
        progressBar.setAnimation(rotateA);

        mActivity = this;
        tubuler = getIntent().getIntExtra("tubuler", 0);
        flow = getIntent().getFloatExtra("flow_rate", 0);
        rate = getIntent().getFloatExtra("rate", 0);
        flowRateTxt.setText(flow + "");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);

        // With flow 10 and rate 4, rotate is 2.5 and the text shows "2.5". When rate is 0 or
        // negative, rotate stays 0 and the text keeps its layout value.
        if(rate > 0) {
            rotateTxt.setText(decimalFormat.format(flow / rate));
            rotate = flow / rate;
        }

    }

    @OnClick({R.id.btn_volume_start, R.id.btn_empty})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.btn_empty:
                // isEmpty is set before sending so the reply is handled by the empty branch.
                isEmpty = true;
                // The label is not changed here; it flips only when a verified reply arrives.
                // Stopping an empty action re-enables start, and starting one disables start while
                // it runs.
                if (btnEmpty.getText().equals(getString(R.string.stop_empty))) {
                    btnVolumeStart.setClickable(true);
                    btnVolumeStart.setBackgroundResource(R.mipmap.button_on);
                    byte[] bytes = AppUtil.floatToBytes(350f);
                    showProgressDialog(mActivity, -1);
                    dismissDelayDialog(1000 * 5);
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x0a, 24, new int[]{0,tubuler,2,bytes[0],bytes[1],bytes[2],bytes[3],0,1})));
                } else {
                    btnVolumeStart.setClickable(false);
                    btnVolumeStart.setBackgroundResource(R.mipmap.button_off);
                    showProgressDialog(mActivity, -1);
                    dismissDelayDialog(1000 * 5);
                    byte[] bytes = AppUtil.floatToBytes(350f);
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x0a, 24, new int[]{1,tubuler,2,bytes[0],bytes[1],bytes[2],bytes[3],0,1})));
                }
                break;
            case R.id.btn_volume_start:
                isEmpty = false;
                // The start/stop choice comes from the button's own text, which this method
                // switches at once, unlike the empty button's label.
                if (btnVolumeStart.getText().equals(getString(R.string.start))) {
                    progressBar.setBackgroundResource(R.drawable.refrensh_progressbar);
                    btnVolumeStart.setText(getString(R.string.stop));
                    btnEmpty.setBackgroundResource(R.drawable.bg_btn_empty2_unselect_);
                    btnEmpty.setTextColor(getResources().getColor(R.color.blue_grey));
                    btnEmpty.setClickable(false);
                    showProgressDialog(mActivity, -1);
                    dismissDelayDialog(1000 * 5);
                    byte[] bytes = AppUtil.floatToBytes(rotate);
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x0a, 24, new int[]{1,tubuler,2,bytes[0],bytes[1],bytes[2],bytes[3],1,1})));
                    // isNeedAdd is set after sending; the reply handler reads it to begin the
                    // per-second increments.
                    isNeedAdd = true;
                } else {
                    isNeedAdd = false;
                    // Pending ticks are removed at once, so the shown volume stops growing even
                    // before the reply arrives.
                    handler.removeCallbacks(runnable);
                    btnEmpty.setBackgroundResource(R.drawable.bg_btn_empty2_unselect);
                    btnEmpty.setTextColor(getResources().getColor(R.color.colorAccent));
                    btnEmpty.setClickable(true);
                    progressBar.setBackgroundResource(R.drawable.ring_bg_off);
                    btnVolumeStart.setText(getString(R.string.start));
                    byte[] bytes = AppUtil.floatToBytes(rotate);
                    showProgressDialog(mActivity, -1);
                    dismissDelayDialog(1000 * 5);
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x0a, 24, new int[]{0,tubuler,2,bytes[0],bytes[1],bytes[2],bytes[3],1,1})));
                }
                break;
        }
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
        if (!tag.contains("UipCopyVolumeActivity")) return;
        // The dialog closes for every tagged reply, whether or not it verifies.
        dismissProgressDialog();
        if (SocketWriteCmd.verify(data.getBodyBytes())) {
            try {
                byte[] mBody = data.getBodyBytes();
                if (data.getHeadBytes()[9] == 0x5A && data.getHeadBytes()[11] == 24) {
                    // After back press or destruction, replies are ignored so no view is updated.
                    if(isDestory) return;
                    if(isEmpty){
                        volume = 0;
                        volumeTxt.setText("0");
                        if(btnEmpty.getText().equals(getString(R.string.stop_empty))){
                            btnEmpty.setText(getString(R.string.empty));
                            btnEmpty.setBackgroundResource(R.drawable.bg_btn_empty2_unselect);
                            btnEmpty.setTextColor(getResources().getColor(R.color.colorAccent));
                        }else {
                            btnEmpty.setText(getString(R.string.stop_empty));
                            btnEmpty.setBackgroundResource(R.drawable.bg_btn_comon_selected2);
                            btnEmpty.setTextColor(getResources().getColor(R.color.white));
                        }
                    }else {
                        // Bytes 2 to 5 of the body form the volume through getUnsigned32.
                        volume = AppUtil.getUnsigned32(mBody[2], mBody[3], mBody[4], mBody[5]);
                        volumeTxt.setText(decimalFormat.format(volume));
                        if (isNeedAdd) {
                            // 1000 * 980 / 1000 is 980 ms before the first local increment.
                            handler.postDelayed(runnable, 1000 * 980 / 1000);
                        }else{
                            // On a stop reply, the device volume is stored as the result for back
                            // press.
                            workvolume = volume;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {

    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {

    }

    /**
     * Created along with the activity on the main thread, so runnable runs on the main looper.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(isDestory) return;
            if (isNeedAdd) {
                // Each tick adds a sixtieth of flow: with flow 12, the volume grows by 0.2 per
                // second.
                volume = volume + flow / 60;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        volumeTxt.setText(decimalFormat.format(volume ));
                    }
                });
                // Reposts itself every 1000 ms while isNeedAdd holds; a stop click or onDestroy
                // removes the pending post.
                handler.postDelayed(this, 1000 * 1000 / 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        isDestory = true;
        handler.removeCallbacks(runnable);
        manager.unRegisterReceiver(UipCopyVolumeActivity.this);
        super.onDestroy();
    }

    @Override
    public void onBackPressedSupport() {
        Intent intent = new Intent();
        // workvolume is the volume from the last stop reply, or 0 if there was none. setResult
        // comes first so the result is in place before the super call handles the back press.
        intent.putExtra("add_volume",workvolume);
        setResult(Activity.RESULT_OK,intent);
        super.onBackPressedSupport();
        byte[] bytes = AppUtil.floatToBytes(rotate);
        // Marks the screen as closing, so the reply to this final command does not touch views.
        isDestory = true;
        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x0a, 24, new int[]{0,tubuler,2,bytes[0],bytes[1],bytes[2],bytes[3],0,0})));
    }


}
