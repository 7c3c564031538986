/*
 * Drives one channel's copy-volume screen. It shows the channel's rotate speed and flow rate,
 * sends start, stop and empty commands through SendUtil, and counts a running volume on screen
 * while a run is active. onCreate reads the channel bean and position from the intent, opens an
 * OkSocket connection to the device IP and registers this activity for its callbacks. Click treats
 * the button captions as the run state, and the empty and start actions block each other while
 * either is active. A main-thread Handler advances the volume once a second, and
 * onBackPressedSupport returns the final values to the caller.
 */
package com.sysato.f4_plus.activity.sp04;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.orhanobut.logger.Logger;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Sp04CopyVolumeActivity extends BaseActivity implements ISocketActionListener {

    @BindView(R.id.volume_layout)
    LinearLayout volumeLayout;

    @BindView(R.id.volume_txt)
    TextView volumeTxt;

    @BindView(R.id.btn_empty)
    Button btnEmpty;

    @BindView(R.id.view_line1)
    View view1;

    @BindView(R.id.rotate_name_txt)
    TextView rotateNameTxt;

    @BindView(R.id.manual_rotating_speed_img)
    ImageView rotateImng;

    @BindView(R.id.img_and)
    ImageView imgAnd;

    @BindView(R.id.manual_velocity_img)
    ImageView velocityImg;

    @BindView(R.id.view_line2)
    View view2;

    @BindView(R.id.velocity_name_txt)
    TextView velocityNameTxt;

    @BindView(R.id.rotate_speed_layout)
    LinearLayout rotateSpeedLayout;

    @BindView(R.id.manual_rotating_speed_value)
    TextView rotateSpeedTxt;

    @BindView(R.id.velocity_layout)
    LinearLayout velocityLayout;

    @BindView(R.id.manual_velocity_value)
    TextView velocityTxt;

    @BindView(R.id.volume_donutprogress)
    DonutProgress donutProgress;

    @BindView(R.id.btn_volume_start)
    Button btnStart;

    /**
     * Formats to one decimal place. onCreate forces '.' as the separator so that Float.parseFloat
     * in runnable2 can read the formatted text back; a comma separator would make that parse fail.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");

    /**
     * Running total since the last start. Only runnable2 advances it, and starting a run resets it
     * to 0.
     */
    double volume = 0;

    Activity mActivity;

    /**
     * Channel index from the intent extra "position", default 0. It is the first element of every
     * command array sent from Click.
     */
    int position;
    DeviceBean.Sp04ChannelBean sp04ChannelBean;
    IConnectionManager manager;
    /**
     * isDestory stops runnable2 once onDestroy has run. isNeedAdd is true only between a start and
     * the following stop, and each tick checks it before adding.
     */
    boolean isDestory, isNeedAdd;
    /**
     * Set when a stop is sent from the start button, and returned to the caller as "is_need_back".
     */
    boolean isNeedBack;

    @Override
    protected int getLayout() {
        return R.layout.view_sp04_copy_volume_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.copy_volume));
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);

        mActivity = this;
        position = getIntent().getIntExtra("position", 0);
        sp04ChannelBean = (DeviceBean.Sp04ChannelBean) getIntent().getSerializableExtra("sp04_model");
        // Without a bean the screen does nothing: no socket is opened, Click returns at once, and
        // onDestroy skips the unregister because manager stays null.
        if (sp04ChannelBean == null) return;
        rotateSpeedTxt.setText("" + decimalFormat.format(sp04ChannelBean.getRotatespeed()));
        velocityTxt.setText("" + decimalFormat.format(sp04ChannelBean.getFlowRate()));
        // Opens port 51168 on the IP of the application's current device. Registering this
        // activity routes incoming data to onSocketReadResponse.
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(this);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        donutProgress.setAnimation(animation);
        donutProgress.startAnimation(animation);

    }

    @OnClick({R.id.btn_empty, R.id.rotate_speed_layout, R.id.velocity_layout, R.id.btn_volume_start, R.id.volume_layout})
    public void Click(View view) {
        if (sp04ChannelBean == null) return;
        switch (view.getId()) {
            case R.id.btn_empty:
                // While the start button shows stop, a run is active and the empty button is
                // ignored.
                if (btnStart.getText().toString().equals(getString(R.string.stop))) break;
                // The caption empty means idle. This branch sends a command with 1 as its second
                // element, changes the caption to stop_empty and greys the rest of the screen. The
                // else branch sends the same command with 0 and restores the colours.
                if (btnEmpty.getText().toString().equals(getString(R.string.empty))) {

                    // The dialog is dismissed after at most 5000 ms, or earlier when any socket
                    // response reaches onSocketReadResponse.
                    showProgressDialog(mActivity,-1);
                    dismissDelayDialog(5000);
                    byte[] bytes;
                    // Speed mode 1 sends the flow rate, any other mode sends the rotate speed,
                    // split into four bytes by AppUtil.floatToBytes.
                    if (sp04ChannelBean.getSpeedMode() == 1){
                        bytes = AppUtil.floatToBytes(sp04ChannelBean.getFlowRate());
                    }else {
                        bytes = AppUtil.floatToBytes(sp04ChannelBean.getRotatespeed());
                    }

                    // The elements are, in order: channel position, 1, 1, four zeros, speed mode,
                    // then the four bytes of the chosen speed value. Starting a run from the start
                    // button sends this identical array.
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 24, new int[]{position, 1, 1, 0, 0, 0, 0, sp04ChannelBean.getSpeedMode(), bytes[0], bytes[1], bytes[2], bytes[3]})));

                    btnEmpty.setText(getString(R.string.stop_empty));
                    btnEmpty.setTextColor(Color.WHITE);
                    btnEmpty.setBackgroundResource(R.drawable.bg_btn_comon_selected2);
                    donutProgress.setUnfinishedStrokeColor(Color.TRANSPARENT);
                    btnStart.setBackgroundResource(R.mipmap.button_off);
                    view1.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    view2.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    rotateImng.setBackgroundResource(R.mipmap.rotate_speed_off);
                    rotateNameTxt.setTextColor(Color.parseColor("#dddddd"));
                    rotateSpeedTxt.setTextColor(Color.parseColor("#c1c1c1"));
                    imgAnd.setBackgroundResource(R.mipmap.related_rate_off);
                    velocityImg.setBackgroundResource(R.mipmap.flow_rate_off);
                    velocityNameTxt.setTextColor(Color.parseColor("#dddddd"));
                    velocityTxt.setTextColor(Color.parseColor("#c1c1c1"));

                } else {
                    btnEmpty.setText(getString(R.string.empty));
                    donutProgress.setUnfinishedStrokeColor(Color.parseColor("#6600afff"));
                    btnStart.setBackgroundResource(R.mipmap.button_on);
                    btnEmpty.setTextColor(Color.parseColor("#00afff"));
                    btnEmpty.setBackgroundResource(R.drawable.bg_btn_empty2_unselect);
                    view1.setBackgroundColor(Color.parseColor("#19000000"));
                    view2.setBackgroundColor(Color.parseColor("#19000000"));
                    rotateImng.setBackgroundResource(R.mipmap.rotate_speed_on);
                    rotateNameTxt.setTextColor(Color.parseColor("#333333"));
                    rotateSpeedTxt.setTextColor(Color.parseColor("#888888"));
                    imgAnd.setBackgroundResource(R.mipmap.related_rate_on);
                    velocityImg.setBackgroundResource(R.mipmap.flow_rate_on);
                    velocityNameTxt.setTextColor(Color.parseColor("#333333"));
                    velocityTxt.setTextColor(Color.parseColor("#888888"));
                    showProgressDialog(mActivity,-1);
                    dismissDelayDialog(5000);
                    byte[] bytes;
                    if (sp04ChannelBean.getSpeedMode() == 1){
                        bytes = AppUtil.floatToBytes(sp04ChannelBean.getFlowRate());
                    }else {
                        bytes = AppUtil.floatToBytes(sp04ChannelBean.getRotatespeed());
                    }
                    // Differs from the empty command only in its second element, 0. Stopping a run
                    // from the start button sends this same array.
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 24, new int[]{position, 0, 1, 0, 0, 0, 0, sp04ChannelBean.getSpeedMode(), bytes[0], bytes[1], bytes[2], bytes[3]})));
                }
                break;
            case R.id.btn_volume_start:
                // While emptying is active, the start button is ignored.
                if (btnEmpty.getText().toString().equals(getString(R.string.stop_empty))) break;
                // The caption start means idle, and the caption stop means a run is active.
                if (btnStart.getText().equals(getString(R.string.start))) {
                    btnEmpty.setTextColor(Color.parseColor("#b2e7ff"));
                    btnEmpty.setBackgroundResource(R.drawable.bg_btn_translucent_selected2);
                    view1.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    view2.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    rotateImng.setBackgroundResource(R.mipmap.rotate_speed_off);
                    rotateNameTxt.setTextColor(Color.parseColor("#dddddd"));
                    rotateSpeedTxt.setTextColor(Color.parseColor("#c1c1c1"));
                    imgAnd.setBackgroundResource(R.mipmap.related_rate_off);
                    velocityImg.setBackgroundResource(R.mipmap.flow_rate_off);
                    velocityNameTxt.setTextColor(Color.parseColor("#dddddd"));
                    velocityTxt.setTextColor(Color.parseColor("#c1c1c1"));
                    // The donut shows 14 while a run is active, and stopping sets it back to 0.
                    donutProgress.setProgress(14);
                    btnStart.setText(getString(R.string.stop));
                    showProgressDialog(mActivity,-1);
                    dismissDelayDialog(5000);

                    byte[] bytes;
                    if (sp04ChannelBean.getSpeedMode() == 1){
                        bytes = AppUtil.floatToBytes(sp04ChannelBean.getFlowRate());
                    }else {
                        bytes = AppUtil.floatToBytes(sp04ChannelBean.getRotatespeed());
                    }
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 24, new int[]{position, 1, 1, 0, 0, 0, 0, sp04ChannelBean.getSpeedMode(), bytes[0], bytes[1], bytes[2], bytes[3]})));

                    // Resetting here makes each run count from zero. removeCallbacks drops any
                    // pending tick so that only one tick chain exists. The first tick comes after
                    // 980 ms and later ones every 1000 ms.
                    volume = 0;
                    volumeTxt.setText("0");
                    isNeedAdd = true;
                    handler2.removeCallbacks(runnable2);
                    handler2.postDelayed(runnable2, 980);
                } else {
                    // With isNeedAdd cleared, the next tick returns without adding or reposting,
                    // which ends the chain.
                    isNeedAdd = false;
                    isNeedBack = true;
                    showProgressDialog(mActivity,-1);
                    dismissDelayDialog(5000);
                    byte[] bytes;
                    if (sp04ChannelBean.getSpeedMode() == 1){
                        bytes = AppUtil.floatToBytes(sp04ChannelBean.getFlowRate());
                    }else {
                        bytes = AppUtil.floatToBytes(sp04ChannelBean.getRotatespeed());
                    }
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 24, new int[]{position, 0, 1, 0, 0, 0, 0, sp04ChannelBean.getSpeedMode(), bytes[0], bytes[1], bytes[2], bytes[3]})));
                    btnEmpty.setTextColor(Color.parseColor("#00afff"));
                    btnEmpty.setBackgroundResource(R.drawable.bg_btn_empty2_unselect);
                    view1.setBackgroundColor(Color.parseColor("#19000000"));
                    view2.setBackgroundColor(Color.parseColor("#19000000"));
                    rotateImng.setBackgroundResource(R.mipmap.rotate_speed_on);
                    rotateNameTxt.setTextColor(Color.parseColor("#333333"));
                    rotateSpeedTxt.setTextColor(Color.parseColor("#888888"));
                    imgAnd.setBackgroundResource(R.mipmap.related_rate_on);
                    velocityImg.setBackgroundResource(R.mipmap.flow_rate_on);
                    velocityNameTxt.setTextColor(Color.parseColor("#333333"));
                    velocityTxt.setTextColor(Color.parseColor("#888888"));
                    btnStart.setText(getString(R.string.start));
                    donutProgress.setProgress(0);
                }
                break;
        }
    }

    /**
     * Created along with the activity on the main thread, so its callbacks run on the main looper.
     */
    Handler handler2 = new Handler();
    /**
     * Each tick adds one sixtieth of the flow rate. With a flow rate of 30, volume grows by 0.5
     * per tick and reads 2.0 after four ticks. The runnable reposts itself only while the check
     * passes, so a stop or onDestroy ends the chain.
     */
    Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            if (!isDestory && isNeedAdd) {
                double volAdd = sp04ChannelBean.getFlowRate() / 60f;
                volume += volAdd;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        volumeTxt.setText(decimalFormat.format(volume));
                        // Stores the rounded one-decimal value rather than the raw sum, so the
                        // value returned to the caller matches the text on screen.
                        sp04ChannelBean.setVolumeAdd(Float.parseFloat((decimalFormat.format(volume))));
                    }
                });
                handler2.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The flag and removeCallbacks together end the tick chain. The listener is unregistered
        // only if onCreate opened the manager.
        isDestory = true;
        handler2.removeCallbacks(runnable2);
        if (manager != null) manager.unRegisterReceiver(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressedSupport() {
        // Back is ignored entirely while a run is active, so the user must stop first.
        if (btnStart.getText().toString().equals(getString(R.string.stop))) return;
        // The result carries the speed values, speed mode, whether a stop was sent, and the
        // accumulated volume. Without a bean the screen closes with no result set.
        if (sp04ChannelBean != null) {
            Intent intent = new Intent();
            intent.putExtra("rotate_value", sp04ChannelBean.getRotatespeed());
            intent.putExtra("flow_rate", sp04ChannelBean.getFlowRate());
            intent.putExtra("speed_mode",sp04ChannelBean.getSpeedMode());
            intent.putExtra("is_need_back", isNeedBack);
            intent.putExtra("add_volume", sp04ChannelBean.getVolumeAdd());
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressedSupport();
    }

    /**
     * The connection, disconnection and failure callbacks are empty, so a lost connection changes
     * nothing here. An open dialog still closes through its 5000 ms delay.
     */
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
    public void onSocketReadResponse(final Context context, final ConnectionInfo info, String action, final OriginalData data,String tag) {
        Logger.i("onSocketReadResponse_Thread:" + Thread.currentThread().getName());
        // Any response, whatever its content, closes the progress dialog and clears the
        // application's resend flag.
        dismissProgressDialog();
        MyApplication.isReSend = false;
        // Head and body bytes are logged as signed decimal values, each followed by '-'.
        String headBytes = "";
        for (int i = 0; i < data.getHeadBytes().length; i++) {
            headBytes = headBytes + data.getHeadBytes()[i] + "-";
        }
        Logger.i("head-B：" + headBytes);
        String bodyBytes = "";
        for (int i = 0; i < data.getBodyBytes().length; i++) {
            bodyBytes = bodyBytes + data.getBodyBytes()[i] + "-";
        }
        Logger.i("body-B：" + bodyBytes);
        try {
            // Header bytes 9 and 11 are compared with fixed values to pick the one response that
            // shows the success toast. A header too short for these indexes throws inside the try,
            // and nothing is shown.
            int commandType = data.getHeadBytes()[9];
            int paramType = data.getHeadBytes()[11];
            if (commandType == 89 && paramType == 13) {
                ToastUtil.show(getString(R.string.set_success));
            }
        }catch (Exception e){

        }

    }

    /**
     * The write, pulse and IO-thread callbacks are also left empty on this screen.
     */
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
