/*
 * Drives the home screen for a networked device. It opens a socket to the device's IP on port
 * 51168, asks for the full working state, and redraws the screen from each reply. User actions
 * (flow steps, direction, tubuler, work mode, start/stop) change a field locally, send a command
 * built by SocketWriteCmd.deviceSend through the SendUtil singleton, and show a progress dialog
 * that the next reply closes. onSocketReadResponse picks a body layout from head byte 11, copies
 * bytes into the shared fields and usually calls setView. setView also restarts two Handler timer
 * chains that advance the added volume or the cycle count between replies.
 */
package com.sysato.f4_plus.activity.uip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.UipModeAdapter;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.sysato.f4_plus.view.ChoosePickerDialog;
import com.sysato.f4_plus.view.RxDialogEditSureCancel;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own socket listener, and only onSocketReadResponse does any work. The fields
 * below are written both by user actions and by replies. setView is the one place that turns all
 * of them into views.
 */
public class UipHomeActivity extends BaseActivity implements ISocketActionListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.select_mode_layout)
    LinearLayout selectModeLayout;
    @BindView(R.id.arrow)
    ImageView arrowImg;
    @BindView(R.id.btn_setting)
    TextView btnSet;
    @BindView(R.id.rotate_direct_txt)
    TextView rotateDirectTxt;
    @BindView(R.id.rotate_direct_img)
    ImageView roatatetImg;
    @BindView(R.id.tubler_txt)
    TextView tubulerTxt;
    @BindView(R.id.temp_txt)
    TextView tempTxt;
    @BindView(R.id.liquid_level_txt)
    TextView liquidLevelTxt;
    @BindView(R.id.temp_refresh)
    ImageView tempRefreshImg;
    @BindView(R.id.liquid_level_refresh)
    ImageView levelRefreshImg;
    @BindView(R.id.continuous_mode_layout)
    LinearLayout continuousModeLayout;
    @BindView(R.id.set_flow_txt)
    TextView setFlowTxt;
    @BindView(R.id.cut_speed_btn)
    ImageView cutSpeedBtn;
    @BindView(R.id.add_speed_btn)
    ImageView addSpeedBtn;
    @BindView(R.id.radio_btn1)
    RadioButton radioButton1;
    @BindView(R.id.radio_btn2)
    RadioButton radioButton2;
    @BindView(R.id.radio_btn3)
    RadioButton radioButton3;
    @BindView(R.id.radio_btn4)
    RadioButton radioButton4;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.rotate_speed_txt)
    TextView rotateSpeedTxt;
    @BindView(R.id.already_run_txt)
    TextView alreadyRunTxt;
    @BindView(R.id.distribution_mode_layout)
    LinearLayout disteibutionModeLayout;
    @BindView(R.id.btn_edit)
    Button btnEdit;
    @BindView(R.id.rotate_speed_layout)
    LinearLayout rotateSpeedLayout;
    @BindView(R.id.already_run_layout)
    LinearLayout alreadyRunLayout;
    @BindView(R.id.btn_volume_start)
    Button btnVolumeStart;
    @BindView(R.id.rotate_txt)
    TextView rotateTxt;
    @BindView(R.id.run_percent_txt)
    TextView runPercentTxt;
    @BindView(R.id.head_progressbar)
    ProgressBar headProgressBar;
    @BindView(R.id.pause_time_txt)
    TextView pauseTimeTxt;
    @BindView(R.id.work_volume_txt)
    TextView workVolumeTxt;
    @BindView(R.id.flow_rate_txt)
    TextView flowRateTxt;
    @BindView(R.id.mode_name_txt)
    TextView modeNameTxt;
    @BindView(R.id.circle_Img)
    ProgressBar circleImgProcess;

    @BindView(R.id.flow_set_layout)
    LinearLayout flowSetLayout;
    @BindView(R.id.rotate_set_layout)
    LinearLayout rotateSetLayout;
    @BindView(R.id.temp_layout)
    RelativeLayout tempLayout;
    @BindView(R.id.rotate_direct_layout)
    RelativeLayout rotateDirectLayout;
    @BindView(R.id.tubuler_set_layout)
    RelativeLayout tubulerSetLayout;
    @BindView(R.id.liquid_level_layout)
    RelativeLayout levelLayout;
    @BindView(R.id.pause_time_layout)
    LinearLayout pauseTimeLayout;

    Activity mActivity;
    /**
     * Opened in onCreate and closed in onDestroy. SendUtil is constructed with it before any
     * getInstance() call, and every send in this class goes through getInstance().
     */
    IConnectionManager manager;
    String nick;
    DeviceBean deviceBean;


    //当前工作模式 1 连续进料 2 定量分液
    int workmode;

    //电机启停状态
    //状态为1时，不让修改参数
    int modeswitch;
    //工作流速
    float flow;
    //流速与转速之比
    float rate;

    //转向  0 逆时针 1 顺时针
    int direct;
    //硅胶管型号 255 自定义
    int tubuler;
    //温度检测 (值-500)/10 得到温度 如果值为65535表示未检测到
    int temp;
    //液位检测  0 正常 1 报警
    int level;
    //##分液模式工作参数
    //目标数
    long targetNum;
    //已运行数
    long runNum;
    //0半自动模式 1全自动模式
    int automode;
    //工作体积
    float workvolume;

    //##连续进液模式工作参数
    //累计添液体积
    float addedVolume;
    //暂停时间 单位s
    long pauseTime;
    //流速调节步进值
    float grainSize = 0.1f;

    /**
     * Writes one decimal place. onCreate forces '.' as the separator because values formatted here
     * are also parsed back with Float.parseFloat: 12.34 becomes "12.3", then 12.3.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");//格式化浮点数位数

    /**
     * Runs the continuous-mode volume ticker. It is created in a field initializer, so it posts to
     * the looper of the thread that builds the activity.
     */
    Handler mHandler = new Handler();
    /**
     * Runs the distribution-mode cycle counter, kept apart from mHandler so each chain can be
     * cancelled on its own.
     */
    Handler pHandler = new Handler();
    RotateAnimation rotate;
    /**
     * Built once in initListPopupWindow; showListPopupWindow only re-anchors and shows it.
     */
    ListPopupWindow listPopupWindow = null;
    /**
     * Order matters: the popup's click handler maps position 0 to work mode 1 and position 1 to
     * work mode 2.
     */
    List<String> modeList = new ArrayList<>();
    UipModeAdapter modeAdapter;

    @Override
    protected int getLayout() {
        return R.layout.view_uip_home_activity;
    }

    /**
     * Requires a "device_bean" extra, because its IP is used at once to open the connection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown here; setView later greys this button and turns off its clicks while the motor
        // runs.
        btnSet.setVisibility(View.VISIBLE);
        mActivity = this;
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("device_bean");
        nick = getIntent().getStringExtra("nick");
        initMainToolBar(nick);
        manager =
                OkSocket.open(deviceBean.getIp(), 51168);
        // SendUtil is built around this manager, so later getInstance() sends go over this
        // connection.
        new SendUtil(manager);
        Logger.i("deviceBean.getIp():" + deviceBean.getIp());
        // The ring indicator spins one full turn about its own center and repeats forever. The
        // later setDuration call (1000 ms) is the one in effect, and the linear interpolator keeps
        // the speed even across repeats.
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setDuration(1000);
        rotate.setFillAfter(true);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        circleImgProcess.setAnimation(rotate);
        //小数点固定为'.'
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
        dfs.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(dfs);

        // The checked radio button sets the step that the plus and minus flow buttons add or
        // subtract: 0.1, 1, 5 or 10.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_btn1:
                        grainSize = 0.1f;
                        break;
                    case R.id.radio_btn2:
                        grainSize = 1.0f;
                        break;
                    case R.id.radio_btn3:
                        grainSize = 5.0f;
                        break;
                    case R.id.radio_btn4:
                        grainSize = 10.0f;
                        break;
                }
            }
        });
        modeList.add(getString(R.string.continuous_mode));
        modeList.add(getString(R.string.distribution_mode));
        // Registered before the first request so that its reply reaches onSocketReadResponse.
        manager.registerReceiver(this);
        initListPopupWindow();
        // The dialog stays up until a reply arrives, since onSocketReadResponse closes it on every
        // response, or until the 3000 ms delay passes.
        showProgressDialog(mActivity, -1);
        dismissDelayDialog(3000);
        // Asks for the full state. The reply whose head byte 11 is 1 fills every field and calls
        // setView.
        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 1, null)));
    }

    /**
     * Redraws every status view from the fields and restarts the timer that matches the work mode.
     * The full-state, mode-change and start/stop replies all call it.
     */
    private void setView() {
        // 255 is shown as the custom tubuler; any other value is shown as a number, so 3 shows as
        // "3#".
        if (tubuler == 255) {
            tubulerTxt.setText(R.string.Custom);
        } else {
            tubulerTxt.setText(tubuler + "#");
        }
        // A raw value of 750 shows as (750-500)/10 = 25.0℃, and 400 shows as -10.0℃; 65535 means
        // no sensor.
        if (temp == 65535) {
            tempTxt.setText(getString(R.string.sensor_is_not_connect));
        } else {
            tempTxt.setText(((float) (temp - 500) / 10) + "℃");
        }
        Logger.i("level：" + level);
        // Any value other than 0 or 1 is shown as sensor not connected. For example, -1 (read from
        // a 0xFF byte) takes this branch.
        if (level == 0) {
            liquidLevelTxt.setText(getString(R.string.normal));
        } else if (level == 1) {
            liquidLevelTxt.setText(getString(R.string.alarm));
        } else {
            liquidLevelTxt.setText(getString(R.string.sensor_is_not_connect));
        }
        if (direct == 0) {
            rotateDirectTxt.setText(getString(R.string.counterclockwise));
            roatatetImg.setBackgroundResource(R.mipmap.uip_counterclockwise);
        } else {
            rotateDirectTxt.setText(getString(R.string.clockwise));
            roatatetImg.setBackgroundResource(R.mipmap.uip_clockwise);
        }
        //判断当前是否运行
        mHandler.removeCallbacks(runnable);
        // Both timer chains are cancelled before any re-post, so repeated calls keep at most one
        // pending run of each. Without this, every refresh would add another chain and the counts
        // would rise faster.
        pHandler.removeCallbacks(pRunnable);
        // While stopped, the setting and refresh controls are live. While running they are greyed
        // and not clickable, which matches the modeswitch == 1 early returns in Click.
        if (modeswitch == 0) {
            //停止状态
            btnSet.setTextColor(Color.WHITE);
            btnSet.setClickable(true);


            tempRefreshImg.setClickable(true);
            levelRefreshImg.setClickable(true);
            tubulerTxt.setTextColor(Color.parseColor("#555555"));
            tubulerTxt.setClickable(true);
            rotateDirectTxt.setTextColor(Color.parseColor("#555555"));
            rotateDirectTxt.setClickable(true);
            tempTxt.setTextColor(Color.parseColor("#555555"));
            tempTxt.setClickable(true);
            liquidLevelTxt.setTextColor(Color.parseColor("#555555"));
            liquidLevelTxt.setClickable(true);

            btnEdit.setBackgroundResource(R.drawable.edit_button_bg);
            btnEdit.setClickable(true);
            tempRefreshImg.setBackgroundResource(R.mipmap.uip_refresh);
            levelRefreshImg.setBackgroundResource(R.mipmap.uip_refresh);
            circleImgProcess.setBackgroundResource(R.drawable.ring_bg_off);
            // Click reads this label to choose between start and stop, so it has to follow
            // modeswitch.
            btnVolumeStart.setText(getString(R.string.start));
        } else {
            //开始状态
            btnSet.setTextColor(Color.parseColor("#7fD7ff"));
            btnSet.setClickable(false);

            tempRefreshImg.setClickable(false);
            levelRefreshImg.setClickable(false);
            tubulerTxt.setTextColor(Color.parseColor("#b2b2b2"));
            tubulerTxt.setClickable(false);
            rotateDirectTxt.setTextColor(Color.parseColor("#b2b2b2"));
            rotateDirectTxt.setClickable(false);
            tempTxt.setTextColor(Color.parseColor("#b2b2b2"));
            tempTxt.setClickable(false);
            liquidLevelTxt.setTextColor(Color.parseColor("#b2b2b2"));
            liquidLevelTxt.setClickable(false);

            btnEdit.setBackgroundResource(R.drawable.edit_button_bg_grey);
            btnEdit.setClickable(false);
            tempRefreshImg.setBackgroundResource(R.mipmap.uip_unrefresh);
            levelRefreshImg.setBackgroundResource(R.mipmap.uip_unrefresh);
            circleImgProcess.setBackgroundResource(R.drawable.refrensh_progressbar);
            btnVolumeStart.setText(getString(R.string.stop));
        }
        // Only one of the two mode panels is shown. A work mode other than 1 or 2 leaves both
        // panels as they were.
        if (workmode == 1) {
            disteibutionModeLayout.setVisibility(View.GONE);
            continuousModeLayout.setVisibility(View.VISIBLE);
            modeNameTxt.setText(getString(R.string.continuous_mode));
            setFlowTxt.setText(decimalFormat.format(flow));
            // Rotation speed is flow / rate: flow 30 and rate 0.5 give 60.0. It is skipped when
            // rate is 0 so there is no division by zero.
            if (rate != 0F) {
                rotateSpeedTxt.setText(decimalFormat.format(flow / rate));
            }
            alreadyRunTxt.setText(decimalFormat.format(addedVolume) + "");
            // The ticker first runs one second from now and then re-posts itself for as long as it
            // keeps running.
            if (modeswitch == 1) {
                //启动计时器
                mHandler.postDelayed(runnable, 1000);
            }
        } else if (workmode == 2) {
            disteibutionModeLayout.setVisibility(View.VISIBLE);
            continuousModeLayout.setVisibility(View.GONE);
            modeNameTxt.setText(getString(R.string.distribution_mode));
            // One cycle lasts the pause plus the pumping time, which is workvolume / flow minutes
            // times 60000 ms. For example, pauseTime 5, workvolume 10 and flow 30 give 5000 +
            // 20000 = 25000 ms. The flow > 0 check keeps the division defined.
            if (modeswitch == 1&&flow>0) {
                //开始
                pHandler.postDelayed(pRunnable, (long) (pauseTime * 1000 + workvolume * 60 * 1000 / flow));
            }
            // Semi-auto has no target, so the bar is shown full and the pause shows 0. Full-auto
            // shows runNum against targetNum and the pause as a countdown.
            if (automode == 0) {
                runPercentTxt.setText(getString(R.string.semi_auto_operation) + " " + runNum);
                pauseTimeTxt.setText("0");
                headProgressBar.setProgress(100);
            } else if (automode == 1) {
                runPercentTxt.setText(getString(R.string.full_auto_operation) + " " + runNum + "/" + targetNum);
                pauseTimeTxt.setText(AppUtil.geTCountdown((int) pauseTime));
                // Guards against division by zero; 3 of 12 cycles gives 3*100/12 = 25 percent.
                if (targetNum > 0) {
                    headProgressBar.setProgress((int) (runNum * 100 / targetNum));
                }
            }
            workVolumeTxt.setText(workvolume + "");
            flowRateTxt.setText(flow + "");
            if (rate != 0F) {
                rotateTxt.setText(decimalFormat.format(flow / rate));
            }

        }

    }


    /**
     * Handles every bound control. Settings that change the device are refused while modeswitch is
     * 1. Most paths send a command and show a progress dialog that the next reply closes.
     */
    @OnClick({R.id.select_mode_layout, R.id.cut_speed_btn, R.id.set_flow_txt, R.id.add_speed_btn, R.id.btn_edit,
            R.id.tubuler_set_layout, R.id.rotate_direct_layout, R.id.btn_volume_start, R.id.temp_layout,
            R.id.liquid_level_layout, R.id.btn_setting, R.id.liquid_level_refresh, R.id.temp_refresh})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.set_flow_txt:
                // The confirm handler validates the text before touching flow, so a rejected value
                // leaves the field unchanged.
                final RxDialogEditSureCancel rxDialogEditSureCancel = new RxDialogEditSureCancel(mActivity, 3);
                rxDialogEditSureCancel.setTitle(getString(R.string.set_flow_rate_));
                rxDialogEditSureCancel.setContent(getString(R.string.set_flow_rate_hint));
                rxDialogEditSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rxDialogEditSureCancel.dismiss();
                    }
                });
                rxDialogEditSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String value = rxDialogEditSureCancel.getEditText().getText().toString();
                        if (TextUtils.isEmpty(value)) {
                            ToastUtil.show(getString(R.string.value_is_null));
                            return;
                        }
                        // Zero is refused here because verRotate lets any value through when rate
                        // is not positive.
                        if (Double.parseDouble(value) == 0) {
                            ToastUtil.show(getString(R.string.value_is_zero_));
                            return;
                        }
                        if (!verRotate(Float.parseFloat(value))) {
                            return;
                        }
                        // flow is changed before the device confirms it; the code 12 reply only
                        // redraws it.
                        flow = Float.parseFloat(value);
                        rxDialogEditSureCancel.dismiss();
                        showProgressDialog(mActivity, -1);
                        dismissDelayDialog(3000);

                        // The float's four bytes follow the work mode as the payload, in the order
                        // AppUtil.floatToBytes returns them.
                        byte[] b = AppUtil.floatToBytes(flow);
                        // MSG_PROPERTY is 2 only for this send and goes back to 0 right after, so
                        // anything that reads it during deviceSend or resend sees 2.
                        MyApplication.MSG_PROPERTY = 2;
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 12, new int[]{workmode, b[0], b[1], b[2], b[3]})));
                        MyApplication.MSG_PROPERTY = 0;
                    }
                });
                rxDialogEditSureCancel.show();
                break;
            case R.id.temp_refresh:
                // Both refresh icons send the same command 8, and its reply updates temperature
                // and liquid level together.
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 8, null)));
                showProgressDialog(mActivity, 1);
                dismissDelayDialog(10000);
                break;
            case R.id.liquid_level_refresh:
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 8, null)));
                showProgressDialog(mActivity, 1);
                dismissDelayDialog(10000);
                break;
            case R.id.tubuler_set_layout:
                // Tubuler, direction, liquid level, edit and mode changes all return early while
                // the motor runs.
                if (modeswitch == 1) {
                    return;
                }
                Intent intent = new Intent(mActivity, SelectTubulerActivity.class);
                intent.putExtra("tubuler", tubuler);
                // The chosen tubuler comes back in onActivityResult, which sends it to the device.
                intent.putExtra("ftype", deviceBean.getFtype());
                startActivityForResult(intent, Constants.TO_SELECT_TUBLER_ACT);
                break;
            case R.id.liquid_level_layout:
                if (modeswitch == 1) {
                    return;
                }
                Intent intent2 = new Intent(this, LiquidLevelDetectActivity.class);
                // The Intent is built first but dropped when level is -1, so this screen does not
                // open when no sensor is reported.
                if (level == -1) {
                    return;
                }
                intent2.putExtra("work_mode", workmode);
                startActivityForResult(intent2, Constants.TO_LIQUIDLEVEL_DETECT_ACT);
                break;
            case R.id.rotate_direct_layout:
                if (modeswitch == 1) {
                    return;
                }
                // This local array hides the field of the same name for the rest of the case.
                // Clockwise is listed first, so direct 1 preselects index 0 and direct 0
                // preselects index 1.
                String[] rotate = new String[]{getString(R.string.clockwise_full), getString(R.string.counterclockwise_full)};
                final ChoosePickerDialog choosePickerDialog = new ChoosePickerDialog(mActivity, true, rotate, direct == 1 ? 0 : 1);
                choosePickerDialog.setTitle(getString(R.string.select_pump_rotate_direct));
                choosePickerDialog.setClick(new ChoosePickerDialog.OnClickListener() {
                    @Override
                    public void sure(int selected) {
                        // Maps the picker index back: index 0 gives direct 1 and index 1 gives
                        // direct 0. direct is set before the send, and the code 2 reply redraws
                        // from it without reading the body.
                        if (selected == 0) {
                            direct = 1;
                        } else {
                            direct = 0;
                        }
                        MyApplication.MSG_PROPERTY = 2;
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 2, new int[]{workmode, direct})));
                        MyApplication.MSG_PROPERTY = 0;
                        showProgressDialog(mActivity, 1);
                        dismissDelayDialog(10000);
                        choosePickerDialog.dismiss();
                    }

                    @Override
                    public void cancel() {
                        choosePickerDialog.dismiss();
                    }
                });
                choosePickerDialog.show();
                break;
            case R.id.btn_edit:
                if (modeswitch == 1) {
                    return;
                }
                // Passes the current distribution settings so the next screen starts from them. A
                // result from that screen leads to a full-state request.
                Intent intent3 = new Intent(mActivity, DistributionSetActivity.class);
                intent3.putExtra("flow_rate", flow);
                intent3.putExtra("rate", rate);
                intent3.putExtra("auto_mode", automode);
                intent3.putExtra("cycles", targetNum);
                intent3.putExtra("pause_time", pauseTime);
                intent3.putExtra("add_volume", workvolume);
                intent3.putExtra("tubuler", tubuler);
                startActivityForResult(intent3, Constants.TO_DISTRIBUTION_ACT);
                break;
            case R.id.btn_setting:
                // Not checked against modeswitch here; setView turns off clicks on this button
                // while the motor runs.
                Intent intent4 = new Intent(mActivity, UipSetActivity.class);
                intent4.putExtra("rate", rate);
                intent4.putExtra("nick", nick);
                intent4.putExtra("ftype", deviceBean.getFtype());
                startActivityForResult(intent4, Constants.TO_UIP_SET_ACT);
                break;
            case R.id.btn_volume_start:
                // The label decides the action: the start label sets modeswitch to 1, and anything
                // else sets it to 0. The code 10 reply then calls setView, which starts or cancels
                // the timers.
                if (btnVolumeStart.getText().equals(getString(R.string.start))) {
                    modeswitch = 1;
                } else {
                    modeswitch = 0;
                }
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 10, new int[]{workmode, modeswitch})));

                showProgressDialog(mActivity, 1);
                dismissDelayDialog(10000);
                break;
            case R.id.add_speed_btn:
                // Checks the speed the new flow would give before adding the step. For a device
                // type other than 11, flow 349.5 with rate 1 and step 1 gives 350.5, above 350, so
                // nothing changes.
                if (!verRotate(flow + grainSize)) {
                    return;
                }
                flow += grainSize;
                showProgressDialog(mActivity, -1);
                dismissDelayDialog(3000);

                byte[] b = AppUtil.floatToBytes(flow);
                MyApplication.MSG_PROPERTY = 2;
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 12, new int[]{workmode, b[0], b[1], b[2], b[3]})));
                MyApplication.MSG_PROPERTY = 0;
                break;
            case R.id.cut_speed_btn:
                // A result at or below zero is refused first: flow 0.5 with step 1 would give
                // -0.5.
                if ((flow - grainSize) <= 0) {
                    return;
                }
                if (!verRotate(flow - grainSize)) {
                    return;
                }
                flow -= grainSize;
                showProgressDialog(mActivity, -1);
                dismissDelayDialog(3000);

                byte[] b2 = AppUtil.floatToBytes(flow);
                MyApplication.MSG_PROPERTY = 2;
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 12, new int[]{workmode, b2[0], b2[1], b2[2], b2[3]})));
                MyApplication.MSG_PROPERTY = 0;
                break;
            case R.id.select_mode_layout:
                if (modeswitch == 1) {
                    return;
                }
                // The popup is anchored to the toolbar and opens full width.
                showListPopupWindow(toolbar);
                break;
        }
    }

    //验证转速
    private boolean verRotate(float flow) {
        //转速 = 流速 / rate，超出范围时提示
        if (MyApplication.MSG_F_TYPE == 11) {
            // Returns false with a toast when the rotation speed flow / rate is below 0.1 or above
            // the limit for the device type. With rate 0 or below, no check is made. Type 11
            // allows up to 600 and other types up to 350: rate 0.5 and flow 250 give 500, accepted
            // only for type 11. The parameter hides the field flow.
            if (rate > 0 && (flow / rate) > 600) {
                ToastUtil.show(getString(R.string.flow_too_large));
                return false;
            } else if (rate > 0 && (flow / rate) < 0.1) {
                ToastUtil.show(getString(R.string.flow_too_small));
                return false;
            }
        } else {
            if (rate > 0 && (flow / rate) > 350) {
                ToastUtil.show(getString(R.string.flow_too_large));
                return false;
            } else if (rate > 0 && (flow / rate) < 0.1) {
                ToastUtil.show(getString(R.string.flow_too_small));
                return false;
            }
        }

        return true;
    }

    /**
     * Builds the mode popup and its handlers once; later calls find both already set and do
     * nothing more.
     */
    private void initListPopupWindow() {
        if (listPopupWindow == null) {
            listPopupWindow = new ListPopupWindow(mContext);
        }
        if (modeAdapter == null) {
            modeAdapter = new UipModeAdapter(mContext, R.layout.sp04_mode_select_item_layout, modeList);
            listPopupWindow.setAdapter(modeAdapter);
            listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // A position other than 0 or 1 keeps the old work mode but still sends it.
                    if (position == 0) {
                        workmode = 1;
                    } else if (position == 1) {
                        workmode = 2;
                    }
                    listPopupWindow.dismiss();
                    showProgressDialog(mActivity, -1);
                    dismissDelayDialog(5000);
                    MyApplication.MSG_PROPERTY = 2;
                    // Command 9 carries the chosen mode. The reply with the same code reloads
                    // tubuler, direction, rate, flow and sensors and, in mode 2, the distribution
                    // settings.
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 9, new int[]{workmode})));
                    MyApplication.MSG_PROPERTY = 0;
                }
            });
            listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Turns the arrow back to 0 degrees; showListPopupWindow turned it to 180 when
                    // the popup opened.
                    arrowImg.animate().setDuration(500).rotation(0).start();
                }
            });
        }
    }

    private void showListPopupWindow(View view) {
        listPopupWindow.setAnchorView(view);
        listPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Modal, so the popup takes focus and input while it is open.
        listPopupWindow.setModal(true);
        listPopupWindow.show();
        arrowImg.animate().setDuration(500).rotation(180).start();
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

    /**
     * Parses one reply. Head byte 9 must be 0x5a, and head byte 11 selects the layout, using the
     * same numbers the sends pass as deviceSend's second argument: 1, 9, 8, 2, 11, 12 and 10.
     * Branches that read the body check its length before indexing, so a short body is dropped.
     */
    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String tag) {
        Logger.i("onSocketReadResponse_Thread:" + Thread.currentThread().getName());
        // Any reply clears the resend flag and closes the progress dialog, even one that verify2
        // then rejects.
        MyApplication.isReSend = false;
        dismissProgressDialog();
        String strB = "";
        String strC = "";
        // These two loops only build dash-separated byte strings for the log.
        for (int i = 0; i < data.getHeadBytes().length; i++) {
            strB = strB + data.getHeadBytes()[i] + "-";
        }
        Logger.i("head-B：" + strB);
        for (int i = 0; i < data.getBodyBytes().length; i++) {
            strC = strC + data.getBodyBytes()[i] + "-";
        }
        byte[] bodyBytes = data.getBodyBytes();
        // A body that fails SocketWriteCmd.verify2 is ignored after the dialog has been closed.
        if (!SocketWriteCmd.verify2(data.getBodyBytes())) {
            return;
        }
        Logger.i("body-B：" + strC);
        // Code 1: the common fields need 17 bytes (up to index 16). Mode 1 adds addedVolume up to
        // index 20, so it needs 21 bytes. Mode 2 adds fields up to index 33, so it needs 34.
        if (data.getHeadBytes()[9] == (byte) 0x5a && data.getHeadBytes()[11] == 1) {
            //主工作界面刷新
            //响应
            if (bodyBytes.length < 17
                    || (bodyBytes[2] == 1 && bodyBytes.length < 21)
                    || (bodyBytes[2] == 2 && bodyBytes.length < 34)) {
                return;
            }
            // Bytes are signed, so workmode, modeswitch, direct and level come through as -128 to
            // 127. tubuler is masked with 0xFF so that 255 matches the custom case instead of
            // reading as -1.
            workmode = bodyBytes[2];
            modeswitch = bodyBytes[3];
            flow = AppUtil.getUnsigned32(bodyBytes[4], bodyBytes[5], bodyBytes[6], bodyBytes[7]);
            rate = AppUtil.getUnsigned32(bodyBytes[8], bodyBytes[9], bodyBytes[10], bodyBytes[11]);
            direct = bodyBytes[12];
            tubuler = bodyBytes[13] & 0xFF;
            // The two bytes are parsed as hex text with radix 16, which gives a non-negative
            // value, so the 65535 no-sensor marker can be matched.
            temp = Integer.valueOf(AppUtil.bytesToHexFun2(new byte[]{bodyBytes[14], bodyBytes[15]}), 16);
            level = bodyBytes[16];

            if (workmode == 1) {
                // Rounded to one decimal through the format and parsed back, so 12.34 becomes
                // 12.3. This replaces the count the local ticker has built up.
                addedVolume = Float.parseFloat(decimalFormat.format(AppUtil.getUnsigned32(bodyBytes[17], bodyBytes[18], bodyBytes[19], bodyBytes[20])));
            } else if (workmode == 2) {
                automode = bodyBytes[17];
                // Four-byte counts are parsed as hex into a long, so the full unsigned 32-bit
                // range fits.
                targetNum = Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{bodyBytes[18], bodyBytes[19], bodyBytes[20], bodyBytes[21]}), 16);
                runNum = Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{bodyBytes[22], bodyBytes[23], bodyBytes[24], bodyBytes[25]}), 16);
                workvolume = Float.parseFloat(decimalFormat.format(AppUtil.getUnsigned32(bodyBytes[26], bodyBytes[27], bodyBytes[28], bodyBytes[29])));
                pauseTime = Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{bodyBytes[30], bodyBytes[31], bodyBytes[32], bodyBytes[33]}), 16);
            }
            setView();
        } else if (data.getHeadBytes()[9] == (byte) 0x5a && data.getHeadBytes()[11] == 9) {
            // Code 9 orders the fields differently from code 1: tubuler, direction, rate and flow
            // at indexes 3 to 12, sensors at 13 to 15, and mode 2 fields from 16 to 32. It carries
            // neither modeswitch nor addedVolume, so those keep their last values when setView
            // runs.
            if (bodyBytes.length < 16 || (bodyBytes[2] == 2 && bodyBytes.length < 33)) {
                return;
            }
            ToastUtil.show(getString(R.string.set_success));
            workmode = bodyBytes[2];
            tubuler = bodyBytes[3] & 0xFF;
            direct = bodyBytes[4];
            rate = AppUtil.getUnsigned32(bodyBytes[5], bodyBytes[6], bodyBytes[7], bodyBytes[8]);
            flow = AppUtil.getUnsigned32(bodyBytes[9], bodyBytes[10], bodyBytes[11], bodyBytes[12]);
            temp = Integer.valueOf(AppUtil.bytesToHexFun2(new byte[]{bodyBytes[13], bodyBytes[14]}), 16);
            level = bodyBytes[15];
            if (workmode == 2) {
                //分液模式
                automode = bodyBytes[16];
                targetNum = Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{bodyBytes[17], bodyBytes[18], bodyBytes[19], bodyBytes[20]}), 16);
                runNum = Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{bodyBytes[21], bodyBytes[22], bodyBytes[23], bodyBytes[24]}), 16);
                workvolume = Float.parseFloat(decimalFormat.format(AppUtil.getUnsigned32(bodyBytes[25], bodyBytes[26], bodyBytes[27], bodyBytes[28])));
                pauseTime = Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{bodyBytes[29], bodyBytes[30], bodyBytes[31], bodyBytes[32]}), 16);
            }
            setView();
        } else if (data.getHeadBytes()[9] == (byte) 0x5a && data.getHeadBytes()[11] == 8) {
            // Code 8 refreshes only the sensors, the run state and, in mode 2, runNum; byte 4 is
            // skipped. It writes views directly without setView, so the timers are not restarted
            // here.
            if (bodyBytes.length < 8 || (bodyBytes[2] == 2 && bodyBytes.length < 12)) {
                return;
            }
            workmode = bodyBytes[2];
            modeswitch = bodyBytes[3];
            temp = Integer.valueOf(AppUtil.bytesToHexFun2(new byte[]{bodyBytes[5], bodyBytes[6]}), 16);
            level = bodyBytes[7];
            if (workmode == 2) {
                //分液模式
                runNum = Long.valueOf(AppUtil.bytesToHexFun2(
                        new byte[]{bodyBytes[8], bodyBytes[9], bodyBytes[10], bodyBytes[11]}), 16);
                // automode and targetNum here are the values from the last full reply, because
                // this layout does not carry them.
                if (automode == 0) {
                    runPercentTxt.setText(getString(R.string.semi_auto_operation) + " " + runNum);
                } else if (automode == 1) {
                    runPercentTxt.setText(getString(R.string.full_auto_operation) + " " + runNum + "/" + targetNum);
                    if (targetNum > 0) {
                        headProgressBar.setProgress((int) (runNum * 100 / targetNum));
                    }
                }
            }
            if (temp == 65535) {
                tempTxt.setText(getString(R.string.sensor_is_not_connect));
            } else {
                tempTxt.setText(((float) (temp - 500) / 10) + "℃");
            }
            if (level == 0) {
                liquidLevelTxt.setText(getString(R.string.normal));
            } else if (level == 1) {
                liquidLevelTxt.setText(getString(R.string.alarm));
            } else {
                liquidLevelTxt.setText(getString(R.string.sensor_is_not_connect));
            }
        } else if (data.getHeadBytes()[9] == (byte) 0x5a && data.getHeadBytes()[11] == 2) {
            ToastUtil.show(getString(R.string.set_success));
            // Code 2 reads no body; it redraws from the direct value set when the picker was
            // confirmed.
            if (direct == 0) {
                rotateDirectTxt.setText(getString(R.string.counterclockwise));
                roatatetImg.setBackgroundResource(R.mipmap.uip_counterclockwise);
            } else {
                rotateDirectTxt.setText(getString(R.string.clockwise));
                roatatetImg.setBackgroundResource(R.mipmap.uip_clockwise);
            }
        } else if (data.getHeadBytes()[9] == (byte) 0x5a && data.getHeadBytes()[11] == 11) {
            //修改硅胶管
            ToastUtil.show(getString(R.string.set_success));
            // Code 11 requests the full state again, so the new tubuler and the values that depend
            // on it come from the device.
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 1, null)));

        } else if (data.getHeadBytes()[9] == (byte) 0x5a && data.getHeadBytes()[11] == 12) {
            // Code 12 reads no body; it redraws the flow that was set locally before the send,
            // along with its rotation speed.
            setFlowTxt.setText(decimalFormat.format(flow));
            if (rate != 0F) {
                rotateSpeedTxt.setText(decimalFormat.format(flow / rate));
            }
        }  else if (data.getHeadBytes()[9] == (byte) 0x5a && data.getHeadBytes()[11] == 10) {
            // The count restarts at 1 once runNum reaches targetNum; when targetNum is 0 this
            // always happens. setView then starts or cancels the timers for the new modeswitch.
            if (runNum >= targetNum) {
                runNum = 1;
            }
            setView();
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

    /**
     * Adds one second of flow, flow / 60 per run, so flow 30 adds 0.5. It posts itself again
     * every second while running in mode 1.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            addedVolume = addedVolume + flow / 60;
            alreadyRunTxt.setText(decimalFormat.format(addedVolume) + "");
            // Stopping the motor or switching mode ends the chain at the next tick, and setView
            // also cancels it on every redraw.
            if (modeswitch == 1 && workmode == 1) {
                mHandler.postDelayed(runnable, 1000);
            }
        }
    };

    private Runnable pRunnable = new Runnable() {
        @Override
        public void run() {
            // Each firing counts one finished cycle after the delay computed in setView. A code 1
            // or 8 reply overwrites runNum with the device's count.
            runNum = runNum + 1;
            if (automode == 0) {
                runPercentTxt.setText(getString(R.string.semi_auto_operation) + " " + runNum);
            } else if (automode == 1) {
                // In full-auto the text stops at targetNum, while the bar value can pass 100 and
                // is held at the bar's maximum.
                if (runNum <= targetNum) {
                    runPercentTxt.setText(getString(R.string.full_auto_operation) + " " + runNum + "/" + targetNum);
                }
                if (targetNum > 0) {
                    headProgressBar.setProgress((int) (runNum * 100 / targetNum));
                }
            }
            // Re-posts with the same cycle length while running in mode 2; otherwise it cancels
            // any pending run.
            if (modeswitch == 1 && workmode == 2&&flow>0) {
                //开始
                pHandler.postDelayed(pRunnable, (long) (pauseTime * 1000 + workvolume * 60 * 1000 / flow));
            } else {
                pHandler.removeCallbacks(pRunnable);
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending runs would otherwise fire after the views are gone.
        mHandler.removeCallbacks(runnable);
        pHandler.removeCallbacks(pRunnable);
        setResult(RESULT_OK);
        // SendUtil is told to stop before the connection closes. Errors from unregistering,
        // disconnecting or stopping the pulse are ignored so that teardown can finish.
        SendUtil.getInstance().setStop(true);
        try {
            manager.unRegisterReceiver(this);
            manager.disconnect();
            manager.getPulseManager().dead();
            SendUtil.getInstance().setStop(true);
        } catch (Exception e) {

        }
    }

    /**
     * A child screen's result is acted on only when it returns RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.TO_SELECT_TUBLER_ACT) {
                if (data != null) {
                    // Defaults to 0 when the extra is absent. It is sent as command 11, and the
                    // reply to that triggers a full-state request.
                    tubuler = data.getIntExtra("tubuler", 0);
                    showProgressDialog(mActivity, 1);
                    dismissDelayDialog(10000);
                    MyApplication.MSG_PROPERTY = 2;
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 11, new int[]{workmode, tubuler})));
                    MyApplication.MSG_PROPERTY = 0;
                }
            } else if (requestCode == Constants.TO_DISTRIBUTION_ACT) {
                if (data != null) {
                    // The new distribution settings are not read from the Intent; the full-state
                    // request reloads them from the device.
                    showProgressDialog(mActivity, -1);
                    dismissDelayDialog(5000);
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 1, null)));
                }
            } else if (requestCode == Constants.TO_LIQUIDLEVEL_DETECT_ACT) {
                if (data != null) {
                    // Updated only on this screen; no command is sent to the device.
                    level = data.getIntExtra("alarm_type", 0);
                    if (level == 0) {
                        liquidLevelTxt.setText(getString(R.string.normal));
                    } else if (level == 1) {
                        liquidLevelTxt.setText(getString(R.string.alarm));
                    } else {
                        liquidLevelTxt.setText(getString(R.string.sensor_is_not_connect));
                    }
                }
            } else if (requestCode == Constants.TO_UIP_SET_ACT) {
                // A returned Intent closes this screen too. With no Intent, the full state is
                // requested again.
                if (data != null) {
                    finish();
                } else {
                    showProgressDialog(mActivity, -1);
                    dismissDelayDialog(5000);
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 1, null)));
                }

            }
        }

    }

}
