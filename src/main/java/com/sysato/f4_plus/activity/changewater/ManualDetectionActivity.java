/*
 * Runs a manual flow check for a left and a right pump over the device socket. On start it
 * registers for socket replies and sends a status query. Each query reply sets both pumps' run
 * state and buttons and, for the side last tapped, shows the flow result with an icon and a
 * colour. Tapping Run or Stop flips that side's button at once, stops polling and sends the
 * start/stop command with the state from the latest query. A successful reply to that command
 * restarts a two-second query loop, and the flags, statuses, position and timer fields carry state
 * between these steps.
 */
package com.sysato.f4_plus.activity.changewater;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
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
import com.sysato.f4_plus.utils.ToastUtil;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

public class ManualDetectionActivity extends BaseActivity implements ISocketActionListener {
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.iv_icon_left)
    ImageView iv_icon_left;
    @BindView(R.id.iv_icon_right)
    ImageView iv_icon_right;

    @BindView(R.id.tv_left_run )
    TextView tv_left_run ;
    @BindView(R.id.tv_right_run )
    TextView tv_right_run ;
    @BindView(R.id.tv_detection_left )
    TextView tv_detection_left ;
    @BindView(R.id.tv_detection_right )
    TextView tv_detection_right ;
    @BindView(R.id.tv_problem )
    TextView tv_problem ;

    /**
     * Single polling timer; null means no loop is running, and downTimer, the click handler and
     * the reply handler all rely on that test.
     */
    private CountDownTimer timer;
    /**
     * Toggle read by pumpLeft: when true the next call shows the left pump stopped, when false it
     * shows it running, and each call inverts it.
     */
    private boolean flag;
    /**
     * Same toggle for the right pump, read and inverted by pumpRight.
     */
    private boolean flag2;

    /**
     * Kept so onDestroy can unregister this listener from the same connection.
     */
    private IConnectionManager manager;

    @Override
    protected int getLayout() {
        return R.layout.activity_manual_detection ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here routes socket replies to onSocketReadResponse until onDestroy
        // unregisters.
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(this);

        initView();
    }

    private void initView(){
        initEvents();
    }

    /**
     * Side whose flow result a query reply shows: -1 until a run button is tapped, then 0 for left
     * or 1 for right, and only the latest tap counts.
     */
    private int position = -1;

    private void initEvents() {
        iv_close.setVisibility(View.GONE);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.manual_detection);
        tv_problem.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_problem.getPaint().setAntiAlias(true);

        // First query, so that both buttons match the device before the user acts.
        byte[] bytes = SocketWriteCmd.deviceSend(0x08,0x22, null);
        SendData sendData3 = new SendData(bytes);
        SendUtil.getInstance().resend(sendData3);
    }

    @OnClick({R.id.tv_left_run, R.id.tv_right_run})
    public void onClick(View view){
        // Only the first four entries of this encoding of 0L are sent, as the last four command
        // parameters.
        byte[] bytes = AppUtil.longToBytes2(0L);
        switch (view.getId()){
            // Example: if the last query reported the left pump running, status is 0 and flag is
            // true, so pumpLeft switches the button back to Run and the command goes out with
            // position 0 and status 0.
            case R.id.tv_left_run:
                position = 0;
                pumpLeft();
                // Polling pauses while the command is pending; a reply to command 0x04 whose body
                // bytes 0 and 1 are both zero starts it again.
                if(timer != null){
                    timer.cancel();
                    timer = null;
                }
                byte[] sendCmd2 = SocketWriteCmd.deviceSend(0x08,0x04,new int[]{position,status,0x03,bytes[0], bytes[1],bytes[2],bytes[3] });
                SendData sendData3 = new SendData(sendCmd2);
                SendUtil.getInstance().resend(sendData3);
                break;
            case R.id.tv_right_run:
                position = 1;
                pumpRight();
                if(timer != null){
                    timer.cancel();
                    timer = null;
                }
                byte[] sendCmd3 = SocketWriteCmd.deviceSend(0x08,0x04,new int[]{position,statusRight,0x03,bytes[0], bytes[1],bytes[2],bytes[3] });
                SendData sendData4 = new SendData(sendCmd3);
                SendUtil.getInstance().resend(sendData4);
                break;
        }
    }

    /**
     * Left pump state sent with the next tap: 0 after a query reports the left pump running, 1
     * after one reports it stopped, and 0 before any query reply arrives.
     */
    private int status;
    /**
     * Same rule for the right pump, taken from body byte 4 of the query reply.
     */
    private int statusRight;

    /**
     * The connection callbacks here and below are empty; only read responses change the screen.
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
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String tag) {
        // Cleared for every reply before the tag filter, so replies meant for other screens reset
        // it as well.
        MyApplication.isReSend = false;
        // Replies whose tag does not name this activity are ignored.
        if(!tag.contains("ManualDetectionActivity")){return;}
        if(SocketWriteCmd.verify2(data.getBodyBytes()) ){
            // A second body byte of 1 only shows the time-limit toast; neither the pump states nor
            // the timer change.
            if(data.getBodyBytes()[1] == 1){
                ToastUtil.show(getString(R.string.single_change_water_time_beyond));
                return;
            }
            byte[] bodyBytes = data.getBodyBytes();
            //开启停止泵
            if(data.getHeadBytes()[9] == (byte) 0x58 && data.getHeadBytes()[11] == (byte) 0x04){
                // Polling restarts only when body bytes 0 and 1 are both zero; any other value
                // leaves the loop stopped after the tap.
                if( bodyBytes[0] == 0x00){
                    if(bodyBytes[1] == 0){
                        downTimer();
                    }
                }
            }

            //查询
            if(data.getHeadBytes()[9] == (byte) 0x58 && data.getHeadBytes()[11] == (byte) 0x22){
                // Presetting flag picks the branch pumpLeft takes: body byte 3 equal to 0x01 sets
                // flag false, so pumpLeft shows Stop and the checking animation and leaves flag
                // true; any other value shows Run and leaves flag false.
                if(bodyBytes[3] ==  0x01){
                    status = 0 ;
                    flag = false;
                    pumpLeft();
                    downTimer();
                }else {
                    flag = true;
                    status = 1 ;
                    pumpLeft();
                    if(timer != null){
                        timer.cancel();
                        timer = null;
                    }
                }
                // This branch runs last: a stopped right pump cancels the timer only when the left
                // pump is stopped too.
                if(bodyBytes[4] ==  0x01){
                    statusRight = 0 ;
                    flag2= false;
                    pumpRight();
                    downTimer();
                }else {
                    flag2 = true;
                    statusRight = 1 ;
                    pumpRight();
                    if(timer != null && bodyBytes[3] != 0x01){
                        timer.cancel();
                        timer = null;
                    }
                }
                //流量检测结果：左泵 [5]，右泵 [6]
                if(position == 0 ){
                    // With position -1 neither result is shown. This block runs after pumpLeft and
                    // pumpRight, so its icon replaces the checking icon they just set for that
                    // side.
                    tv_detection_left.setText(flowStatus(bodyBytes[5]));
                    iv_icon_left.clearAnimation();
                    // Only 1 counts as normal; 0, 2 and every other value take the abnormal icon
                    // and yellow text.
                    if(bodyBytes[5] == 0x01){
                        iv_icon_left.setBackgroundResource(R.mipmap.icon_normal_in);
                        tv_detection_left.setTextColor(getResources().getColor(R.color.bg_00cbbf));
                    }else {
                        iv_icon_left.setBackgroundResource(R.mipmap.icon_abnormal_in);
                        tv_detection_left.setTextColor(getResources().getColor(R.color.yellow));
                    }
                }else if(position == 1){
                    tv_detection_right.setText(flowStatus(bodyBytes[6]));
                    iv_icon_right.clearAnimation();
                    if(bodyBytes[6] == 0x01){
                        iv_icon_right.setBackgroundResource(R.mipmap.icon_normal_in);
                        tv_detection_right.setTextColor(getResources().getColor(R.color.bg_00cbbf));
                    }else {
                        iv_icon_right.setBackgroundResource(R.mipmap.icon_abnormal_in);
                        tv_detection_right.setTextColor(getResources().getColor(R.color.yellow));
                    }
                }
            }
        }
    }

    /**
     * The animation is attached in both branches; the stop branch clears it again at once, and the
     * run branch restarts it from its first frame.
     */
    private void pumpLeft(){
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim_icon);
        iv_icon_left.setAnimation(operatingAnim);
        if(flag){
            tv_left_run.setSelected(false);
            tv_left_run.setTextColor(getResources().getColor(R.color.colorAccent));
            tv_left_run.setText(getString(R.string.run));
            flag= false;
            tv_detection_left.setText(getString(R.string.pending_detection));
            tv_detection_left.setTextColor(getResources().getColor(R.color.txt_color_black_gresy));
            iv_icon_left.setBackgroundResource(R.mipmap.icon_flow_sensors);
            iv_icon_left.clearAnimation();
        }else {
            tv_left_run.setSelected(true);
            tv_left_run.setTextColor(getResources().getColor(R.color.white));
            tv_left_run.setText(getString(R.string.Stop));
            flag = true;
            tv_detection_left.setText(getString(R.string.checking));
            tv_detection_left.setTextColor(getResources().getColor(R.color.bg_65ceff));
            iv_icon_left.setBackgroundResource(R.mipmap.icon_checking);
            operatingAnim.reset();
            operatingAnim.start();
        }
    }

    /**
     * Mirror of pumpLeft for the right button, icon and result text, driven by flag2.
     */
    private void pumpRight(){
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim_icon);
        iv_icon_right.setAnimation(operatingAnim);
        if(flag2){
            tv_right_run.setSelected(false);
            tv_right_run.setTextColor(getResources().getColor(R.color.colorAccent));
            tv_right_run.setText(getString(R.string.run));
            flag2= false;
            tv_detection_right.setText(getString(R.string.pending_detection));
            tv_detection_right.setTextColor(getResources().getColor(R.color.txt_color_black_gresy));
            iv_icon_right.setBackgroundResource(R.mipmap.icon_flow_sensors);
            iv_icon_right.clearAnimation();
        }else {
            tv_right_run.setSelected(true);
            tv_right_run.setTextColor(getResources().getColor(R.color.white));
            tv_right_run.setText(getString(R.string.Stop));
            flag2 = true;
            tv_detection_right.setText(getString(R.string.checking));
            tv_detection_right.setTextColor(getResources().getColor(R.color.bg_65ceff));
            iv_icon_right.setBackgroundResource(R.mipmap.icon_checking);
            operatingAnim.reset();
            operatingAnim.start();
        }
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

    //开启计时器
    private void downTimer(){
        // A running timer is kept: one polling loop, and a reply does not send the next query at
        // once (start() ticks at once).
        if(timer != null){
            // Returning here means repeated replies never create a second timer.
            return;
        }
        // A total of Integer.MAX_VALUE ms, about 24.8 days, keeps the loop going until something
        // cancels it; each tick, 2000 ms apart, sends one query.
        timer = new CountDownTimer(Integer.MAX_VALUE,2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                byte[] bytes = SocketWriteCmd.deviceSend(0x08, 0x22,null);
                SendData sendData3 = new SendData(bytes);
                SendUtil.getInstance().resend(sendData3);
            }
            @Override
            public void onFinish() {
                // Clearing the field lets a later downTimer start a new loop.
                timer.cancel();
                timer = null;
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.unRegisterReceiver(this);
        // Cancelled so that no query is sent after the screen is gone.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    //流量检测状态 0未转动 1正常 2流量不准 其他未连接
    private String flowStatus(int code){
        // Receives the signed byte widened to int, so byte values from 0x80 to 0xFF arrive
        // negative and fall to the last case.
        if(code == 0){
            return  "未转动";
        }else if(code == 1){
            return  "正常";
        }else if(code == 2){
            return  "流量不准";
        }else {
            return  "未连接";
        }
    }
}
