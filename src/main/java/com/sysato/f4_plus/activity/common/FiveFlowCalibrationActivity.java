/*
 * Runs a flow calibration for one pump of a five-way pump. The pump comes in the intent, and the
 * user can change its speed. The user can then do an empty run at a fixed speed or a timed add run
 * at the pump's speed, and finally enter the volume measured from that add. The flags flagStart
 * and addStart and the fields timer, getTime and fivePump carry state between clicks, the
 * CountDownTimer and the socket callback. Complete stays disabled until an empty run is switched
 * off or a timed add run ends, so a volume can only be sent after one of those. A device reply to
 * the calibration command closes the screen.
 */
package com.sysato.f4_plus.activity.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.FivePumpFlow;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.utils.SharePreferenceUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.sysato.f4_plus.view.RxDialogEditSureCancel;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own controls and as a socket listener; socket replies are
 * only handled when their tag contains this class's simple name.
 */
public class FiveFlowCalibrationActivity extends BaseActivity implements View.OnClickListener, ISocketActionListener {
    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_close)
    ImageView iv_close;

    @BindView(R.id.rotational_set)
    LinearLayout rotational_set;//转速设置
    @BindView(R.id.speed_set)
    TextView speed_set;
    @BindView(R.id.speed_set_txt)
    TextView speed_set_txt;
    @BindView(R.id.start_empty)
    TextView start_empty;
    @BindView(R.id.rl_add_time)
    RelativeLayout rl_add_time;
    @BindView(R.id.tv_add_start)
    TextView tv_add_start;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_add_time)
    TextView tv_add_time;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_volume)
    TextView tv_volume;
    @BindView(R.id.et_volume)
    EditText et_volume;
    @BindView(R.id.tv_complete)
    TextView tv_complete;

    /**
     * Reads per-device pump nicknames stored under keys of the form "channel_nick-<pump
     * number>-<serial>".
     */
    private SharePreferenceUtil spUtil;
    private Context mContext;
    /**
     * Null when no device was set at creation; then no replies reach this screen and onDestroy
     * skips unregistering.
     */
    IConnectionManager manager;
    /**
     * True while an empty run is on; each click on start_empty flips it and sends the matching on
     * or off command.
     */
    private boolean flagStart;//启动空管
    /**
     * Non-null only while a timed add run is counting down; both onFinish and the early-stop
     * branch set it back to null.
     */
    private CountDownTimer timer = null;
    /**
     * Set when a timed add run starts. The stop branch of tv_add_start and the timer's onFinish
     * clear it.
     */
    private boolean addStart;
    /**
     * Add time in seconds, from 1 to 60 through the picker, 10 by default; it also divides the
     * measured volume in the calibration command.
     */
    private int getTime;//加液时间

    //五通泵类
    private FivePumpFlow fivePump;
    /**
     * Created on first use and then reused; its button listeners are set again each time it is
     * shown.
     */
    private RxDialogEditSureCancel dialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_five_flow_calibration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        BaseActivity.addActivity(FiveFlowCalibrationActivity.class.getSimpleName(), this);
        spUtil = new SharePreferenceUtil(this, "sp_name");
        initEvents();
    }

    private void initEvents() {
        //注册监听
        if (MyApplication.getInstance().getDeviceBean() != null) {
            // Opens a connection to the device's IP on a fixed port; replies arrive through
            // onSocketReadResponse once this activity is registered below.
            manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
            manager.registerReceiver(this);
        }

        //隐藏关闭按钮
        iv_close.setVisibility(View.GONE);
        tv_title.setText(getString(R.string.flow_cali));

        // Position is zero-based and shown one-based, so position 0 shows "Pump1" (from the Pump
        // string) unless the key "channel_nick-1-<serial>" holds a nickname.
        int thisPosition = getIntent().getIntExtra("position", 0);
        // The null check comes first so that getSn is never called when there is no device.
        if (MyApplication.getInstance().getDeviceBean() == null || TextUtils.isEmpty(spUtil.getString("channel_nick-" + (thisPosition + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), ""))) {
            //当前页面只有一个标题显示当前标题条上
            tv_sub_title.setText(getString(R.string.Pump) + (thisPosition + 1));
        } else {
            //当前页面只有一个标题显示当前标题条上
            tv_sub_title.setText(spUtil.getString("channel_nick-" + (thisPosition + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), ""));
        }

        // Read without a null check, so the caller must always pass a "fivePump" extra; the next
        // line already reads its speed.
        fivePump = (FivePumpFlow) getIntent().getSerializableExtra("fivePump");

        speed_set_txt.setText(AppUtil.keep2(fivePump.getRmp()) + "rpm");
        //设置转速
        rotational_set.setOnClickListener(this);

        //默认加液10S
        getTime = 10;
        start_empty.setOnClickListener(this);

        rl_add_time.setOnClickListener(this);
        tv_add_start.setOnClickListener(this);

        // Complete stays disabled until a run has finished, so a volume cannot be sent before any
        // liquid has been pumped.
        tv_complete.setEnabled(false);
        tv_complete.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rotational_set:
                //设置转速
                if (dialog == null) {
                    // Created with a second argument of 3; what that selects is set inside
                    // RxDialogEditSureCancel.
                    dialog = new RxDialogEditSureCancel(this, 3);
                }
                dialog.setTitle(getString(R.string.rotate_speed_));
                dialog.show();
                dialog.getCancelView().setOnClickListener(view -> {
                    dialog.dismiss();
                });
                // An empty entry is refused with a toast and the dialog stays open; otherwise the
                // text goes both to the label and to fivePump, which later runs read.
                dialog.getSureView().setOnClickListener(view -> {
                    //获取到的值
                    if (TextUtils.isEmpty(dialog.getEditText().getText().toString())) {
                        ToastUtil.show(getString(R.string.value_is_null));//输入值为空
                        return;
                    }
                    speed_set_txt.setText(dialog.getEditText().getText().toString() + "rpm");
                    fivePump.setRmp(Float.parseFloat(dialog.getEditText().getText().toString()));
                    dialog.dismiss();
                });
                break;
            case R.id.start_empty:
                //启动空管

                byte[] ml1 = AppUtil.longToBytes2(0);
                // The empty run always uses 350 rpm and a zero volume field, whatever speed the
                // user set.
                byte[] speedOne = AppUtil.floatToBytes((float) 350);

                // Starting removes the listeners of the other controls and greys them, so no speed
                // change or add run can overlap the empty run; stopping restores them and enables
                // Complete. The command payload is the pump index, 1 for on or 0 for off, four
                // speed bytes and four volume bytes.
                if (!flagStart) {
                    //禁止点击
                    rotational_set.setOnClickListener(null);
                    speed_set.setTextColor(getResources().getColor(R.color.txt_right));
                    //启动空管
                    start_empty.setText(getString(R.string.on_start_empty));
                    rl_add_time.setOnClickListener(null);
                    tv_add_time.setTextColor(getResources().getColor(R.color.txt_right));

                    tv_add_start.setOnClickListener(null);
                    tv_add_start.setTextColor(getResources().getColor(R.color.txt_right));

                    tv_volume.setTextColor(getResources().getColor(R.color.txt_right));
                    et_volume.setEnabled(false);
                    tv_complete.setEnabled(false);
                    tv_complete.setBackgroundResource(R.drawable.bg_btn_comon_unselected);
                    // The flag is set before the command goes out, so a second click always takes
                    // the stop branch.
                    flagStart = true;
                    //发送指令
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x0B, 0x04, new int[]{fivePump.getIndex(), 1, speedOne[0], speedOne[1], speedOne[2], speedOne[3], ml1[0], ml1[1], ml1[2], ml1[3]})));
                } else {
                    // Switching the empty run off is one of the two ways Complete becomes enabled.
                    flagStart = false;

                    rotational_set.setOnClickListener(this);
                    speed_set.setTextColor(getResources().getColor(R.color.emphasize_function));
                    start_empty.setText(getString(R.string.start_emptying));
                    rl_add_time.setOnClickListener(this);
                    tv_add_time.setTextColor(getResources().getColor(R.color.txt_left));
                    tv_add_start.setOnClickListener(this);
                    tv_add_start.setTextColor(getResources().getColor(R.color.emphasize_function));
                    tv_volume.setTextColor(getResources().getColor(R.color.txt_left));
                    et_volume.setEnabled(true);
                    tv_complete.setEnabled(true);
                    tv_complete.setBackgroundResource(R.drawable.bg_btn_comon_selected);
                    //发送指令
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x0B, 0x04, new int[]{fivePump.getIndex(), 0, speedOne[0], speedOne[1], speedOne[2], speedOne[3], ml1[0], ml1[1], ml1[2], ml1[3]})));
                }
                break;
            case R.id.tv_add_start:
                //加液
                if (getTime <= 0) {
                    return;
                }
                // The volume field is zero here as well; only the on/off flag and the speed vary
                // between the start and the stop commands.
                byte[] mlAdd = AppUtil.longToBytes2(0);

                // Unlike the empty run, the add run uses the speed the user set on fivePump.
                byte[] speedTime = AppUtil.floatToBytes(fivePump.getRmp());
                // The first press starts the run and a second press during the countdown stops it
                // early; both ends send the same off command.
                if (!addStart) {
                    addStart = true;
                    //禁止点击
                    rotational_set.setOnClickListener(null);
                    speed_set.setTextColor(getResources().getColor(R.color.txt_right));
                    //启动空管
                    start_empty.setOnClickListener(null);
                    start_empty.setTextColor(getResources().getColor(R.color.txt_right));
                    rl_add_time.setOnClickListener(null);
                    tv_add_time.setTextColor(getResources().getColor(R.color.txt_right));
                    tv_add_start.setText(getString(R.string.add_start_hint));
                    tv_volume.setTextColor(getResources().getColor(R.color.txt_right));
                    et_volume.setEnabled(false);
                    tv_complete.setEnabled(false);
                    tv_complete.setBackgroundResource(R.drawable.bg_btn_comon_unselected);
                    //发送指令
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x0B, 0x04, new int[]{fivePump.getIndex(), 1, speedTime[0], speedTime[1], speedTime[2], speedTime[3], mlAdd[0], mlAdd[1], mlAdd[2], mlAdd[3]})));

                    // Counts getTime seconds with a tick each second; the remaining time is shown
                    // with integer division, so 9500 ms left shows as "9s".
                    timer = new CountDownTimer(getTime * 1000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            //显示剩余时间
                            tv_start_time.setText(millisUntilFinished / 1000 + "s");
                        }

                        // Ends the run when time runs out, and is also called from onDestroy. It
                        // sends the off command with the speed bytes of the start command and
                        // brings the controls back, with Complete enabled.
                        public void onFinish() {
                            // Both are cleared first, so the next press on tv_add_start starts a
                            // new run instead of trying to stop this one.
                            addStart = false;
                            timer = null;

                            //发送指令
                            byte[] data = SocketWriteCmd.deviceSend(0x0B, 0x04, new int[]{fivePump.getIndex(), 0, speedTime[0], speedTime[1], speedTime[2], speedTime[3], mlAdd[0], mlAdd[1], mlAdd[2], mlAdd[3]});
                            SendUtil.getInstance().resend(new SendData(data));

                            rotational_set.setOnClickListener(FiveFlowCalibrationActivity.this);
                            speed_set.setTextColor(getResources().getColor(R.color.emphasize_function));
                            start_empty.setOnClickListener(FiveFlowCalibrationActivity.this);
                            start_empty.setTextColor(getResources().getColor(R.color.emphasize_function));
                            rl_add_time.setOnClickListener(FiveFlowCalibrationActivity.this);
                            tv_add_time.setTextColor(getResources().getColor(R.color.txt_left));
                            tv_add_start.setText(getString(R.string.add_start));
                            tv_volume.setTextColor(getResources().getColor(R.color.txt_left));
                            et_volume.setEnabled(true);
                            tv_complete.setEnabled(true);
                            tv_complete.setBackgroundResource(R.drawable.bg_btn_comon_selected);
                            tv_start_time.setText("");
                        }
                    }.start();
                } else {
                    // An early stop cancels the timer so that onFinish cannot run later, then does
                    // the same restore and off command itself.
                    addStart = false;
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                    rotational_set.setOnClickListener(this);
                    speed_set.setTextColor(getResources().getColor(R.color.emphasize_function));
                    start_empty.setOnClickListener(this);
                    start_empty.setTextColor(getResources().getColor(R.color.emphasize_function));
                    rl_add_time.setOnClickListener(this);
                    tv_add_time.setTextColor(getResources().getColor(R.color.txt_left));
                    tv_add_start.setText(getString(R.string.add_start));
                    tv_volume.setTextColor(getResources().getColor(R.color.txt_left));
                    et_volume.setEnabled(true);
                    tv_complete.setEnabled(true);
                    tv_complete.setBackgroundResource(R.drawable.bg_btn_comon_selected);
                    tv_start_time.setText("");
                    //发送指令
                    byte[] data = SocketWriteCmd.deviceSend(0x0B, 0x04, new int[]{fivePump.getIndex(), 0, speedTime[0], speedTime[1], speedTime[2], speedTime[3], mlAdd[0], mlAdd[1], mlAdd[2], mlAdd[3]});
                    SendUtil.getInstance().resend(new SendData(data));
                }
                break;
            // Offers a picker from "1 s" to "60 s"; options1 is a zero-based index, so picking "15
            // s" (index 14) sets getTime to 15.
            case R.id.rl_add_time:
                //设置加液时间
                List<String> list = new ArrayList<>();
                for (int i = 0; i < 60; i++) {
                    list.add((i + 1) + " s");
                }
                //条件选择器
                OptionsPickerView pvTime = new OptionsPickerBuilder(mContext, (options1, option2, options3, v12) -> {
                    //返回的分别是三个级别的选中位置
                    getTime = options1 + 1;
                    tv_time.setText(getTime + "s");
                })
                        .setCancelText(getString(R.string.cancel))//取消按钮文字
                        .setSubmitText(getString(R.string.sure))//确认按钮文字
                        .setContentTextSize(18)//滚轮文字大小
                        .setSubCalSize(15)//确定和取消文字大小
                        .setTitleSize(15)//标题文字大小
                        .setTitleColor(Color.parseColor("#555555"))//标题文字颜色
                        .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                        .setCyclic(false, false, false)//循环与否
                        .setSubmitColor(Color.parseColor("#00afff"))//确定按钮文字颜色
                        .setCancelColor(Color.parseColor("#00afff"))//取消按钮文字颜色
                        .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                        .setTextColorCenter(Color.parseColor("#333333"))//设置选中项文字颜色
                        .build();

                pvTime.setPicker(list);

                pvTime.show();
                break;
            // Before sending, the volume must be present, must not start with '.', and must not
            // parse to zero; each failure shows a toast and returns.
            case R.id.tv_complete:
                //完成 发送指令
                //判断是否为空

                if (TextUtils.isEmpty(et_volume.getText().toString())) {
                    ToastUtil.show(getString(R.string.value_is_null));//输入值为空
                    return;
                }
                //处理带小数点 判断第一位
                String firstPoint = et_volume.getText().toString().substring(0, 1);
                if (firstPoint.equals(".")) {
                    ToastUtil.show(getString(R.string.format_error));//格式错误
                    return;
                }

                if (Double.parseDouble(et_volume.getText().toString()) == 0) {
                    ToastUtil.show(getString(R.string.value_is_zero_));//输入值为0
                    return;
                }

                // The progress dialog stays up until a reply carrying this screen's tag arrives in
                // onSocketReadResponse.
                showProgressDialog(this, 0);
                // The measured volume is scaled to one minute as 60 × volume / getTime; for
                // example 5 ml measured over a 10 s add is sent as 30.0. That value goes with the
                // current speed.
                byte[] rmp = AppUtil.floatToBytes(fivePump.getRmp());

                //一分钟设置的转速得到的液量*（60s/加液时间）
                byte[] mlOne = AppUtil.floatToBytes(60 * (Float.parseFloat(et_volume.getText().toString())) / getTime);
                //发送指令
                byte[] dataMl = SocketWriteCmd.deviceSend(0x0B, 0x0F, new int[]{fivePump.getIndex(), rmp[0], rmp[1], rmp[2], rmp[3], mlOne[0], mlOne[1], mlOne[2], mlOne[3]});
                // This calibration command (0x0F) is the only one whose reply closes the screen;
                // see the check on the reply's head bytes below.
                SendUtil.getInstance().resend(new SendData(dataMl));
                break;
        }
    }

    /**
     * 读取信息
     *
     * @param context
     * @param info
     * @param action
     * @param data
     * @param tag
     */
    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String tag) {
        // Replies for other screens return here, before the progress dialog is dismissed or any
        // flag is touched.
        if (!tag.contains(FiveFlowCalibrationActivity.class.getSimpleName())) {
            return;
        }

        // Any reply with this tag dismisses the progress dialog, even one that fails verification
        // or is not the calibration reply.
        dismissProgressDialog();

        // Clears the application-wide isReSend flag for each tagged reply, before the body is
        // verified.
        MyApplication.isReSend = false;
        // Only a reply whose body passes SocketWriteCmd.verify is looked at further.
        boolean verified = SocketWriteCmd.verify(data.getBodyBytes());
        if (verified) {
            //下位机回应是0x58或0x5b
            if (data.getHeadBytes()[9] == 0x58 || data.getHeadBytes()[9] == 0x5b) {
                //移动端不用判断执行结果，只要下位机回应了就代表成功
                if (data.getHeadBytes()[11] == 0x0f) {//流量校准 5通泵
                    // Only a reply at byte 11 of the head equal to 0x0f, the calibration command,
                    // shows success and closes the page; replies to the on/off commands change
                    // nothing here.
                    ToastUtil.show(getString(R.string.cali_success));
                    clearActivity();//关闭页面
                }

            }
        }

    }

    /**
     * Connection, thread, write and pulse events are not used by this screen; these callbacks are
     * left empty.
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
    public void onSocketIOThreadStart(Context context, String action) {

    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {

    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {

    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable pulseData) {

    }

    /**
     * 解除广播
     */
    @Override
    protected void onDestroy() {
        // A timed add run still going ends now, through its timer's onFinish, which sends the stop.
        if (timer != null) {
            // Kept in a local because onFinish sets the field to null. Cancelling first stops
            // further ticks, and onFinish then sends the off command and resets the controls.
            CountDownTimer running = timer;
            running.cancel();
            running.onFinish();
        }
        super.onDestroy();
        // The receiver is removed after the base class cleanup, and only when a connection was
        // opened in initEvents.
        if (manager != null) {
            manager.unRegisterReceiver(this);
        }
    }
}
