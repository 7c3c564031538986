/*
 * Runs a pump flow calibration against a networked device: the user may empty the line, runs the
 * pump for a chosen add time, enters the amount delivered, and a flow or rate computed from that
 * amount is sent. Intent extras pick one of three variants: change-water, SP04 (rotation-speed
 * based) and default, with a separate "current" command set. Commands go out through SendUtil, and
 * replies arrive on the socket listener registered in onCreate, where header bytes 9 and 11 route
 * them. A CountDownTimer mirrors each add run, and its finish enables calibration. For
 * change-water pumps, a success then re-checks the twelve two-hour water-change slots for overlap.
 */
package com.sysato.f4_plus.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.changewater.CWTimeSetNewActivity;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.model.X2SCWTimeSet;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.utils.SharePreferenceUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.sysato.f4_plus.view.ChoosePickerDialog;
import com.sysato.f4_plus.view.RxDialogEditSureCancel;
import com.sysato.f4_plus.view.RxDialogSureCancel;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 标定 FlowCaliChannelActivity
 */
public class FlowCaliChannelActivity extends BaseActivity implements ISocketActionListener {


    /**
     * These views are bound by ButterKnife, and their ids are looked up in whichever of the three
     * layouts getLayout returned.
     */
    @BindView(R.id.edit_txt)
    TextView ediTxt;
    @BindView(R.id.edittext)
    EditText editText;
    @BindView(R.id.cali_btn)
    Button caliBtn;
    @BindView(R.id.add_time_layout)
    LinearLayout addTimeLayout;
    @BindView(R.id.add_start_txt)
    TextView addStartTxt;
    @BindView(R.id.add_time_txt)
    TextView addTimeTxt;
    @BindView(R.id.add_live_time_txt)
    TextView addLiveTimeTxt;
    @BindView(R.id.add_time_title_txt)
    TextView addtimrTitleTxt;
    @BindView(R.id.start_empty_txt)
    TextView startEmptyTxt;

    /**
     * Shows the rotation speed entered in the rotate dialog, with an "rpm" suffix.
     */
    @BindView(R.id.rotate_txt)
    TextView rotateTxt;

    @BindView(R.id.start_empty_layout)
    LinearLayout startEmptyLayout;
    @BindView(R.id.add_start_layout)
    LinearLayout addStartLayout;
    @BindView(R.id.speed_set_layout)
    LinearLayout speed_set_layout;
    @BindView(R.id.speed_set_txt)
    TextView speedSetTxt;
    @BindView(R.id.speed_set)
    TextView speedSet;
    @BindView(R.id.rotate_name_txt)
    TextView rotateNameTxt;

    @BindView(R.id.rotate_layout)
    LinearLayout rotateLayout;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;
    @BindView(R.id.tv_third)
    TextView tv_third;

    /**
     * Add-run duration in seconds, 1 to 60 from the picker, with a default of 10. It sizes the add
     * command, the local countdown and the per-minute scaling done on calibrate.
     */
    int startT = 10;
    /**
     * Speed gear sent with the current-pump and calibrate commands. The speed picker maps Medium
     * to 2 and Fast to 3, so the default 3 is Fast.
     */
    int glear = 3;
    int workmode;
    boolean isFromSp04;
    /**
     * When true, start, stop and emptying use the deviceSend(8, 4, …) form, which carries glear
     * instead of a speed float.
     */
    private boolean isCurrent;
    /**
     * Starts as the intent value and is overwritten with the SP04 per-revolution result when
     * calibrate is pressed.
     */
    float rate;
    SharePreferenceUtil spUtil;
    private OptionsPickerView optionsPickerView1;
    int speedmode;
    private RxDialogSureCancel timeDialog;
    private List<X2SCWTimeSet> cwTime;
    /**
     * Set first in onDestroy. Timer callbacks and success replies check it, so after destruction
     * they leave the views alone and do not finish the screen.
     */
    boolean isDestory;
    boolean isCW;
    Activity mActivity;
    /**
     * False only while an add run started from this screen is in progress. Every click first sets
     * it true, so replies to other commands end a running countdown instead of starting one.
     */
    boolean isClse;
    MyCountDwonTimer myCountDwonTimer;
    int time = 0;
    /**
     * SP04 rotation speed in rpm, with a default of 60. The rotate dialog refuses zero because
     * SP04 calibration divides by this value.
     */
    float rotate = 60;
    /**
     * Emptying speed sent as a float in the default-pump command. In change-water calibration it
     * is scaled by integer division, 360 / 20 = 18.
     */
    private int speed = 360;
    /**
     * Flow computed by the last calibrate press for non-SP04 pumps. change(), planChange and the
     * schedule dialog read it after the success reply.
     */
    private float x2sFlow;
    /**
     * Start hours of the twelve two-hour water-change slots, 0 to 22. Index i pairs with index i
     * of mList.
     */
    private List<Integer> lists = new ArrayList<>();
    /**
     * Per-slot switch states from the intent, where 1 means enabled. change() indexes lists and
     * cwTime by mList positions and mList by lists positions, so it needs exactly twelve entries.
     */
    private List<Integer> mList;
    /**
     * Total water-change volume from the intent; planChange splits it evenly across the enabled
     * slots.
     */
    private long allVolume;
    /**
     * Pump index from the intent. It is the first value of every per-pump command and is shown to
     * users as position + 1.
     */
    int position;
    IConnectionManager manager;
    /**
     * Held in a field so the speed picker's sure callback can index the labels by the chosen
     * position.
     */
    String[] strings = null;


    /**
     * The change-water extra is checked before the SP04 one, so an intent carrying both gets the
     * change-water layout.
     */
    @Override
    protected int getLayout() {
        if (getIntent().getBooleanExtra("is_change_water", false)) {
            return R.layout.activity_flow_cali_channel_;
        } else if (getIntent().getBooleanExtra("is_from_sp04", false)) {
            return R.layout.activity_flow_cali_channel_sp04;
        } else {
            return R.layout.activity_flow_cali_channel;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before any view is filled in, because position and isCW decide the
        // subtitle.
        position = getIntent().getIntExtra("position", 0);
        isFromSp04 = getIntent().getBooleanExtra("is_from_sp04", false);
        isCurrent = getIntent().getBooleanExtra("current", false);
        rate = getIntent().getFloatExtra("rate", 0);
        speedmode = getIntent().getIntExtra("speed_mode", 0);
        workmode = getIntent().getIntExtra("work_mode", 0);
        time = getIntent().getIntExtra("time", 0);
        mActivity = this;
        addActivity(FlowCaliChannelActivity.class.getSimpleName(), this);
        tv_title.setText(getString(R.string.Flow_Cali));
        isCW = getIntent().getBooleanExtra("is_change_water", false);
        // The preferences file holds user nicknames for pumps, keyed per pump number and device
        // serial.
        spUtil = new SharePreferenceUtil(mActivity, "sp_name");
        if (isCW) {
            glear = 3;
            if (position == 0) {
                tv_sub_title.setText(getString(R.string.x2s_left_pump2));
            } else if (position == 1) {
                tv_sub_title.setText(getString(R.string.x2s_right_pump2));
            }
        } else {
            // A stored nickname replaces the default "Pump N" label. For position 0 the key is
            // "channel_nick-1-" followed by the device serial.
            if (TextUtils.isEmpty(spUtil.getString("channel_nick-" +
                    (position + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), ""))) {
                tv_sub_title.setText(getString(R.string.Pump) + (position + 1));
            } else {
                tv_sub_title.setText(spUtil.getString("channel_nick-" +
                        (position + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), ""));
            }
        }
        // Gets the OkSocket connection manager for the device address on port 51168 and subscribes
        // this activity to its events. onDestroy unregisters it.
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(this);
        // Calibrate starts disabled; only MyCountDwonTimer.onFinish, reached when an add run ends,
        // enables it.
        caliBtn.setBackgroundResource(R.drawable.bg_btn_comon_unselected);
        caliBtn.setEnabled(false);
        // The number keyboard allows a decimal point, and the watcher below limits the input to
        // one decimal place.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                judgedecimal(s);
            }
        });
        closeKeyBord(editText);
        // The increment-time row is shown only for change-water pumps.
        if (getIntent().getBooleanExtra("is_change_water", false)) {
            addTimeLayout.setVisibility(View.VISIBLE);
        }
        allVolume = getIntent().getLongExtra("all_volume", 0);
        // Unchecked cast of the serialized extra. For change-water pumps, change() and planChange
        // need it to be non-null.
        mList = (List<Integer>) getIntent().getSerializableExtra("switch_states");
        // Slot start hours 0, 2, …, 22, one entry per two-hour slot.
        lists.add(0);
        lists.add(2);
        lists.add(4);
        lists.add(6);
        lists.add(8);
        lists.add(10);
        lists.add(12);
        lists.add(14);
        lists.add(16);
        lists.add(18);
        lists.add(20);
        lists.add(22);
    }

    /**
     * 隐藏软键盘
     *
     * @param edittext
     */
    private void closeKeyBord(EditText edittext) {
        // Hides the soft keyboard for the window holding the given field, so the screen opens
        // without it.
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(
                mContext.INPUT_METHOD_SERVICE);
        //below line will hide the keyboard
        inputMethodManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    /**
     * 保留1位小数
     */
    private void judgedecimal(Editable editable) {
        // Trims input to one digit after the dot. For "1.23", posDot is 1 and 4 - 1 - 1 = 2
        // exceeds 1, so index 3 is removed, giving "1.2".
        String temp = editable.toString();
        // 小数点后超过1位时，删除多出的那一位
        if (temp.contains(".")) {
            int posDot = temp.indexOf(".");
            if (temp.length() - posDot - 1 > 1) {
                // Deleting changes the Editable, which calls afterTextChanged again. A pasted
                // "1.234" therefore becomes "1.24" and then "1.2".
                editable.delete(posDot + 2, posDot + 3);
            }
        }
    }

    /**
     * One handler serves every control. isClse is set true before the switch, so only the
     * add-start branch can leave it false.
     */
    @OnClick({R.id.speed_set_layout, R.id.cali_btn, R.id.start_empty_layout, R.id.add_time_layout,
            R.id.rotate_layout, R.id.add_start_layout})
    public void Click(View view) {
        isClse = true;
        switch (view.getId()) {
            case R.id.speed_set_layout://速度
                strings = new String[]{getString(R.string.Medium),
                        getString(R.string.Fast)};
                final ChoosePickerDialog choosePickerDialog = new ChoosePickerDialog(mActivity, true, strings);

                choosePickerDialog.setTitle(getString(R.string.Speed_setting));
                // Preselects the current gear: glear 3 checks index 1 (Fast) and glear 2 checks
                // index 0 (Medium).
                if (glear > 1) {
                    choosePickerDialog.showCheck(glear - 2);
                }
                choosePickerDialog.setClick(new ChoosePickerDialog.OnClickListener() {
                    @Override
                    public void sure(int pos) {
                        speedSetTxt.setText(strings[pos]);
                        // Index 0 (Medium) becomes gear 2 and index 1 (Fast) becomes gear 3.
                        glear = pos + 2;
                        choosePickerDialog.dismiss();

                    }

                    @Override
                    public void cancel() {
                        choosePickerDialog.dismiss();
                    }
                });
                choosePickerDialog.show();
                break;

            case R.id.rotate_layout://转速
                // The rotate value is stored only when the user confirms a non-empty, nonzero
                // entry; cancelling keeps the previous rotate.
                final RxDialogEditSureCancel rotateDialog = new RxDialogEditSureCancel(mContext, 3);
                rotateDialog.setTitle(getString(R.string.set_rotate_speed_));
                if (isFromSp04) {
                    rotateDialog.setContent(getString(R.string.set_sp04_sesnormode_rotate_speed_hint));
                } else {
                    rotateDialog.setContent(getString(R.string.set_sesnormode_rotate_speed_hint));
                }

                rotateDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rotateDialog.dismiss();
                    }
                });

                rotateDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String flow = rotateDialog.getEditText().getText().toString();
                        if (TextUtils.isEmpty(flow)) {
                            ToastUtil.show(getString(R.string.value_is_null));
                            return;
                        }

                        if (Double.parseDouble(flow) == 0) {
                            ToastUtil.show(getString(R.string.value_is_zero_));
                            return;
                        }
                        rotate = Float.parseFloat(flow);
                        rotateTxt.setText(rotate + "rpm");
                        rotateDialog.dismiss();
                    }
                });
                rotateDialog.show();
                break;
            case R.id.start_empty_layout://排空
                // Emptying sends a zero duration as four bytes; speedBytes carries the 360 speed
                // for the default pump.
                byte[] bytes = AppUtil.longToBytes2(0);
                byte[] speedBytes = AppUtil.floatToBytes(speed);
                // The label acts as the state. It reads start_emptying while idle, so this branch
                // starts emptying and swaps the label to on_start_empty.
                if (startEmptyTxt.getText().equals(getString(R.string.start_emptying))) {
                    startEmptyTxt.setText(getString(R.string.on_start_empty));
                    // While emptying, calibrate and the other setting rows are disabled and
                    // greyed, so settings cannot change mid-run.
                    caliBtn.setBackgroundResource(R.drawable.bg_btn_comon_unselected);
                    caliBtn.setEnabled(false);
                    ediTxt.setTextColor(Color.parseColor("#b2b2b2"));
                    rotateNameTxt.setTextColor(Color.parseColor("#b2b2b2"));
                    speed_set_layout.setEnabled(false);
                    rotateLayout.setEnabled(false);
                    speedSet.setTextColor(Color.parseColor("#b2b2b2"));
                    addTimeLayout.setEnabled(false);
                    addStartLayout.setEnabled(false);
                    addtimrTitleTxt.setTextColor(Color.parseColor("#b2b2b2"));
                    addStartTxt.setTextColor(Color.parseColor("#b2b2b2"));
                    addLiveTimeTxt.setText("");
                    // A progress dialog opens and is scheduled to close after 1000 ms even if no
                    // reply arrives; a matching reply closes it sooner.
                    showProgressDialog(mActivity, -1);
                    dismissDelayDialog(1000);
                    // The second value is 1 to start and 0 to stop. The current pump also sends
                    // glear and the zero duration, SP04 a fixed 350f rotation, and the default
                    // pump the speed float followed by the zero duration.
                    if (isCurrent) {
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 4,
                                new int[]{position, 1, glear, bytes[0], bytes[1], bytes[2], bytes[3]})));
                    } else if (isFromSp04) {
                        byte[] rotateBytes = AppUtil.floatToBytes(350f);
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 24,
                                new int[]{position, 1, 1, 0, 0, 0, 0, 2,
                                        rotateBytes[0], rotateBytes[1], rotateBytes[2], rotateBytes[3]})));
                    } else {
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 42,
                                new int[]{position, 1, speedBytes[0], speedBytes[1],
                                        speedBytes[2], speedBytes[3], bytes[0], bytes[1], bytes[2], bytes[3]})));
                    }

                } else {
                    // Stopping re-enables the setting rows but not calibrate; only the end of an
                    // add run enables it.
                    startEmptyTxt.setText(getString(R.string.start_emptying));
                    rotateLayout.setEnabled(true);
                    ediTxt.setTextColor(Color.parseColor("#333333"));
                    speedSet.setTextColor(Color.parseColor("#333333"));
                    rotateNameTxt.setTextColor(Color.parseColor("#333333"));
                    speed_set_layout.setEnabled(true);
                    addTimeLayout.setEnabled(true);
                    addStartLayout.setEnabled(true);
                    addtimrTitleTxt.setTextColor(Color.parseColor("#333333"));
                    addStartTxt.setTextColor(Color.parseColor("#00afff"));
                    addLiveTimeTxt.setText("");
                    showProgressDialog(mActivity, -1);
                    dismissDelayDialog(1000);
                    if (isCurrent) {
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 4,
                                new int[]{position, 0, glear, bytes[0], bytes[1], bytes[2], bytes[3]})));
                    } else if (isFromSp04) {
                        // The SP04 stop command carries the user's rotate value rather than the
                        // 350f used to start.
                        byte[] rotateBytes = AppUtil.floatToBytes(rotate);
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 24,
                                new int[]{position, 0, 1, 0, 0, 0, 0, 2,
                                        rotateBytes[0], rotateBytes[1], rotateBytes[2], rotateBytes[3]})));
                    } else {
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 42,
                                new int[]{position, 0, speedBytes[0], speedBytes[1],
                                        speedBytes[2], speedBytes[3], bytes[0], bytes[1], bytes[2], bytes[3]})));
                    }
                }


                break;
            case R.id.add_start_layout://开始或停止
                showProgressDialog(this, -1);
                dismissDelayDialog(1000);
                // The duration is startT in milliseconds as four bytes, so 10 s gives 10000; both
                // branches compute the same value.
                byte[] bytes1;
                if (isCurrent) {
                    bytes1 = AppUtil.longToBytes2(startT * 1000);
                } else {
                    bytes1 = AppUtil.longToBytes2(startT * 1000);
                }
                // Default-pump add runs use a fixed speed of 20. The same 20 is the divisor in the
                // change-water scaling on calibrate.
                byte[] speedBytes1 = AppUtil.floatToBytes(20f);
                // The label again acts as the state: add_start means idle, so this branch starts a
                // run.
                if (addStartTxt.getText().equals(getString(R.string.add_start))) {
                    addStartTxt.setText(getString(R.string.add_start_hint));
                    ediTxt.setTextColor(Color.parseColor("#b2b2b2"));
                    rotateNameTxt.setTextColor(Color.parseColor("#b2b2b2"));
                    speed_set_layout.setEnabled(false);
                    speedSet.setTextColor(Color.parseColor("#b2b2b2"));
                    addTimeLayout.setEnabled(false);
                    startEmptyLayout.setEnabled(false);
                    rotateLayout.setEnabled(false);
                    addtimrTitleTxt.setTextColor(Color.parseColor("#b2b2b2"));
                    startEmptyTxt.setTextColor(Color.parseColor("#b2b2b2"));
                    // The chosen time is shown right away. The countdown that updates it starts
                    // only when the device's reply arrives.
                    addLiveTimeTxt.setText(addTimeTxt.getText());
                    // isClse stays false for the run, so the acknowledgment starts the countdown
                    // instead of ending it.
                    isClse = false;
                    caliBtn.setEnabled(false);
                    caliBtn.setBackgroundResource(R.drawable.bg_btn_comon_unselected);

                    if (isCurrent) {
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 4,
                                new int[]{position, 1, glear, bytes1[0], bytes1[1], bytes1[2], bytes1[3]})));
                    } else if (isFromSp04) {
                        byte[] rotateBytes = AppUtil.floatToBytes(rotate);
                        // The SP04 values are position, on/off, 1, four duration bytes, 2 and four
                        // rotation bytes.
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 24,
                                new int[]{position, 1, 1, bytes1[0], bytes1[1], bytes1[2], bytes1[3], 2,
                                        rotateBytes[0], rotateBytes[1], rotateBytes[2], rotateBytes[3]})));
                    } else {
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 42,
                                new int[]{position, 1, speedBytes1[0], speedBytes1[1],
                                        speedBytes1[2], speedBytes1[3], bytes1[0], bytes1[1], bytes1[2], bytes1[3]})));
                    }

                } else {
                    // Stopping restores the controls and sets isClse, so the reply ends the
                    // countdown through onFinish.
                    addStartTxt.setText(getString(R.string.add_start));
                    ediTxt.setTextColor(Color.parseColor("#333333"));
                    rotateNameTxt.setTextColor(Color.parseColor("#333333"));
                    speed_set_layout.setEnabled(true);
                    speedSet.setTextColor(Color.parseColor("#333333"));
                    addTimeLayout.setEnabled(true);
                    startEmptyLayout.setEnabled(true);
                    rotateLayout.setEnabled(true);
                    addtimrTitleTxt.setTextColor(Color.parseColor("#333333"));
                    startEmptyTxt.setTextColor(Color.parseColor("#00afff"));
                    addLiveTimeTxt.setText("");
                    isClse = true;
                    if (isCurrent) {
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 4,
                                new int[]{position, 0, glear, bytes1[0], bytes1[1], bytes1[2], bytes1[3]})));
                    } else if (isFromSp04) {
                        byte[] rotateBytes = AppUtil.floatToBytes(rotate);
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 24,
                                new int[]{position, 0, 1, bytes1[0], bytes1[1], bytes1[2], bytes1[3], 2,
                                        rotateBytes[0], rotateBytes[1], rotateBytes[2], rotateBytes[3]})));
                    } else {
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 42,
                                new int[]{position, 0, speedBytes1[0], speedBytes1[1],
                                        speedBytes1[2], speedBytes1[3], bytes1[0], bytes1[1], bytes1[2], bytes1[3]})));
                    }
                }

                break;
            case R.id.add_time_layout://增量时间

                final List<String> list = new ArrayList<>();

                // ++i inside add makes the labels run from "1 s" to "60 s", and the loop still
                // stops after sixty entries.
                for (int i = 0; i < 60; ) {
                    list.add(++i + " s");
                }

                optionsPickerView1 = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The picker index is zero-based, so index 9 gives startT 10 and the label
                        // "10s".
                        startT = options1 + 1;
                        addTimeTxt.setText(startT + "s");
                    }
                })
                        .setLayoutRes(R.layout.pickerview_options, new CustomListener() {//自定义布局
                            @Override
                            public void customLayout(View v) {
                                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                                btnCancel.setAllCaps(false);
                                btnCancel.setText(getString(R.string.cancel));

                                // The custom layout replaces the stock buttons, so the handlers
                                // below supply both confirm and cancel.
                                Button submit_tv = v.findViewById(R.id.btnSubmit);
                                submit_tv.setAllCaps(false);
                                submit_tv.setText(getString(R.string.sure));

                                View rb_topbar = v.findViewById(R.id.rv_topbar);
                                rb_topbar.setBackgroundColor(getResources().getColor(R.color.white));
                                submit_tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //返回的分别是三个级别的选中位置
                                        optionsPickerView1.returnData();
                                        optionsPickerView1.dismiss();
                                    }
                                });

                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        optionsPickerView1.dismiss();
                                    }
                                });
                            }
                        })
                        .setContentTextSize(18)//设置选项文字大小
                        .setSubCalSize(15) //确定和取消文字大小
                        .setTitleSize(15)//标题文字大小
                        .setTitleColor(Color.parseColor("#555555"))//标题文字颜色
                        .setOutSideCancelable(true)
                        .setCyclic(false, false, false)//循环
                        .setSubmitColor(Color.parseColor("#00afff"))//确定按钮文字颜色
                        .setCancelColor(Color.parseColor("#00afff")) //取消按钮文字颜色
                        .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                        .setTextColorCenter(Color.parseColor("#333333")) //设置选中项文字颜色
                        .build();

                // A single-level picker: only options1 is used in onOptionsSelect.
                optionsPickerView1.setPicker(list);
                optionsPickerView1.show();
                break;
            case R.id.cali_btn://标定
                // Input is refused when it is empty, when it starts with a dot, or when it equals
                // zero. Zero is refused because it would make x2sFlow zero, and planChange divides
                // by x2sFlow.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtil.show(getString(R.string.value_is_null));
                    return;
                }
                if (editText.getText().toString().substring(0, 1).equals(".")) {
                    ToastUtil.show(getString(R.string.format_error));
                    return;
                }
                if (Double.parseDouble(editText.getText().toString()) == 0) {
                    ToastUtil.show(getString(R.string.value_is_zero_));
                    return;
                }
                // MSG_PROPERTY is 2 only while the calibrate command is passed to resend and is
                // reset to 0 right after. change() wraps its slot-reset command the same way.
                MyApplication.MSG_PROPERTY = 2;
                if (isFromSp04) {
                    // The amount is scaled from startT seconds to one minute, then divided by
                    // rotate. For example, 5 in 10 s at 60 rpm gives 5 × 60 / 10 / 60 = 0.5.
                    rate = (Float.parseFloat(editText.getText().toString()) * 60) / startT / rotate;
                    byte[] bytes2 = AppUtil.floatToBytes(rate);
                    SendUtil.getInstance()
                            .resend(new SendData(SocketWriteCmd.deviceSend(9, 3,
                                    new int[]{position, bytes2[0], bytes2[1], bytes2[2], bytes2[3]})));
                } else {
                    // Amount per minute: 5 in 10 s gives 30.
                    x2sFlow = (Float.parseFloat(editText.getText().toString()) * 60) / startT;
                    if (isCW) {
                        // speed / 20 is integer division, 360 / 20 = 18, so a flow of 30 becomes
                        // 540.
                        x2sFlow = speed / 20 * x2sFlow;
                    }

                    // Only change-water pumps have this run-time limit. Without change-water the
                    // ratio would reduce to 1000 * startT / 60 whatever the volume, and refuse
                    // every add time of 44 s or more.
                    if (isCW && (Float.parseFloat(editText.getText().toString()) * 1000) / x2sFlow > 718f) {
                        ToastUtil.show(getString(R.string.single_change_water_time_beyond2));
                        return;
                    }
                    // Each byte is masked to 0–255 before going into the int array; the other
                    // commands here pass signed byte values.
                    byte[] bytes2 = AppUtil.floatToBytes(x2sFlow);
                    SendUtil.getInstance()
                            .resend(new SendData(SocketWriteCmd.deviceSend(8, 15,
                                    new int[]{position, glear, bytes2[0] & 0xFF, bytes2[1] & 0xFF,
                                            bytes2[2] & 0xFF, bytes2[3] & 0xFF})));
                }
                MyApplication.MSG_PROPERTY = 0;
                // A 5000 ms progress dialog waits for the reply. The 0x0F success reply then
                // finishes the screen or moves on to change().
                showProgressDialog(mActivity, 1);
                dismissDelayDialog(5000);

                break;
        }
    }


    @Override
    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String tag) {

    }

    @Override
    public void onSocketDisconnection(Context context, ConnectionInfo info, String tag, Exception e) {

    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String tag,
                                      ISendable sendable) {

    }

    /**
     * Receives every reply on the shared connection. Only tags containing this class's name are
     * handled, so replies meant for other screens are skipped.
     */
    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action,
                                     OriginalData data, String tag) {
        if (!tag.contains("FlowCaliChannelActivity")) {
            return;
        }

        // Every matching reply closes the progress dialog and clears MyApplication.isReSend. After
        // that, a body that fails SocketWriteCmd.verify changes nothing else.
        dismissProgressDialog();
        MyApplication.isReSend = false;
        boolean verified = SocketWriteCmd.verify(data.getBodyBytes());
        if (verified) {
            try {
                // Header bytes 9 and 11 pick the handler. 0x0F matches the 15 sent by calibrate,
                // 0x04 and 0x2A (42) the start/stop commands, 0x18 (24) the SP04 start/stop, and
                // 0x03 the SP04 calibrate.
                if (data.getHeadBytes()[9] == 0x58 && data.getHeadBytes()[11] == 0x0F) {
                    if (isDestory) {
                        return;
                    }
                    // Only the change-water pumps have water-change slots (switch_states) to check.
                    if (isCW) {
                        // For change-water pumps, success leads into the slot overlap check
                        // instead of finishing right away.
                        change();
                    } else {
                        ToastUtil.show(getString(R.string.cali_success));
                        finish();
                    }
                } else if (data.getHeadBytes()[9] == 0x58 && data.getHeadBytes()[11] == 0x2B) {
                    byte[] bytes = data.getBodyBytes();

                    if (bytes[4] == 0x01) {
                        addStartTxt.setText(getString(R.string.add_start_hint));
                        ediTxt.setTextColor(Color.parseColor("#b2b2b2"));
                        rotateNameTxt.setTextColor(Color.parseColor("#b2b2b2"));
                        speed_set_layout.setEnabled(false);
                        speedSet.setTextColor(Color.parseColor("#b2b2b2"));
                        addTimeLayout.setEnabled(false);
                        startEmptyLayout.setEnabled(false);
                        rotateLayout.setEnabled(false);
                        addtimrTitleTxt.setTextColor(Color.parseColor("#b2b2b2"));
                        startEmptyTxt.setTextColor(Color.parseColor("#b2b2b2"));
                        addLiveTimeTxt.setText(addTimeTxt.getText());
                        isClse = false;
                        caliBtn.setEnabled(false);
                        caliBtn.setBackgroundResource(R.drawable.bg_btn_comon_unselected);
                        if (myCountDwonTimer != null) {
                            myCountDwonTimer.cancel();
                            myCountDwonTimer = null;
                        }
                        // The four bytes become a hex string read as an unsigned big-endian
                        // number. For example, 00 00 00 1E gives 30, so the countdown runs 30 s.
                        long longData =
                                Long.parseLong(AppUtil.bytesToHexFun2(new byte[]{bytes[13], bytes[14], bytes[15], bytes[16]}), 16);
                        myCountDwonTimer = new MyCountDwonTimer(longData * 1000, 1000);
                        myCountDwonTimer.start();
                    }

                } else if (data.getHeadBytes()[9] == 0x58 && (data.getHeadBytes()[11] == 0x04 || data.getHeadBytes()[11] == 0x2A)) {//添加水中
                    if (!isClse) {
                        if (myCountDwonTimer != null) {
                            myCountDwonTimer.cancel();
                            myCountDwonTimer = null;
                        }
                        myCountDwonTimer = new MyCountDwonTimer(startT * 1000, 1000);
                        myCountDwonTimer.start();
                    } else {
                        if (myCountDwonTimer != null) {
                            // onFinish is called directly because cancel alone does not restore
                            // the controls or enable calibrate.
                            myCountDwonTimer.onFinish();
                            myCountDwonTimer.cancel();
                            myCountDwonTimer = null;
                        }
                    }
                } else if (data.getHeadBytes()[9] == 0x59 && data.getHeadBytes()[11] == 0x18) {//sp04
                    // The SP04 start/stop reply follows the same rule as the one above.
                    if (!isClse) {
                        if (myCountDwonTimer != null) {
                            myCountDwonTimer.cancel();
                            myCountDwonTimer = null;
                        }
                        myCountDwonTimer = new MyCountDwonTimer(startT * 1000, 1000);
                        myCountDwonTimer.start();
                    } else {
                        if (myCountDwonTimer != null) {
                            myCountDwonTimer.onFinish();
                            myCountDwonTimer.cancel();
                            myCountDwonTimer = null;
                        }
                    }
                } else if (data.getHeadBytes()[9] == 0x59 && data.getHeadBytes()[11] == 0x03) {
                    // SP04 calibration success ends the screen directly; SP04 has no slot check.
                    if (isDestory) {
                        return;
                    }
                    ToastUtil.show(getString(R.string.cali_success));
                    finish();
                }
            } catch (Exception e) {
                // An exception from parsing or from indexing a short array is printed, and the
                // reply is otherwise ignored.
                e.printStackTrace();
            }
        }
    }

    /**
     * Ticks once a second during an add run, showing the whole seconds left. Its finish, whether
     * natural or forced by a stop reply, restores the controls and enables calibrate.
     */
    class MyCountDwonTimer extends CountDownTimer {

        public MyCountDwonTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isDestory) {
                return;
            }
            // Integer division truncates, so 9500 ms left shows as "9s".
            addLiveTimeTxt.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Views are left untouched once the activity is destroyed.
            if (isDestory) {
                return;
            }
            addStartTxt.setText(getString(R.string.add_start));
            ediTxt.setTextColor(Color.parseColor("#333333"));
            rotateNameTxt.setTextColor(Color.parseColor("#333333"));
            caliBtn.setEnabled(true);
            caliBtn.setBackgroundResource(R.drawable.bg_btn_comon_selected);
            speedSet.setTextColor(Color.parseColor("#333333"));

            addTimeLayout.setEnabled(true);
            startEmptyLayout.setEnabled(true);
            rotateLayout.setEnabled(true);
            addtimrTitleTxt.setTextColor(Color.parseColor("#333333"));
            startEmptyTxt.setTextColor(Color.parseColor("#00afff"));
            addLiveTimeTxt.setText("");
            // Cancels through the outer field. The field still points at this timer on a natural
            // finish and when a reply handler calls onFinish before clearing it.
            myCountDwonTimer.cancel();
        }
    }

    @Override
    public void onSocketIOThreadStart(Context context, String action) {
    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {
    }


    /**
     * A failed connection closes the progress dialog, so the screen does not wait for its delayed
     * dismissal.
     */
    @Override
    public void onSocketConnectionFailed(Context context, ConnectionInfo info, String tag,
                                         Exception e) {
        dismissProgressDialog();
    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {

    }

    @Override
    protected void onDestroy() {
        // The flag is set before the timer is cancelled and the receiver removed, so any late
        // callback already sees it.
        isDestory = true;
        if (myCountDwonTimer != null) {
            myCountDwonTimer.cancel();
            myCountDwonTimer = null;
        }
        // Unregistering stops replies from reaching this destroyed activity; the connection
        // manager itself is left as is.
        manager.unRegisterReceiver(this);
        super.onDestroy();

    }


    /**
     * Set when change() cuts the schedule back to one slot. It suppresses the plain success path
     * that ends the screen.
     */
    private boolean changeFlag = false;

    private void change() {
        // Builds one entry per two-hour slot, each with its overlap flag, switch state, run time
        // and start time. It then cuts the schedule back if any enabled slot overlaps another.
        cwTime = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            X2SCWTimeSet x2sCwTime = new X2SCWTimeSet();
            // planChange runs before setBigTime in each iteration and writes bigTime, so each
            // entry stores the run time just computed.
            x2sCwTime.setFlag(planChange(lists.get(i), x2sFlow));
            x2sCwTime.setState(mList.get(i));
            x2sCwTime.setBigTime(bigTime);
            // Slot start in seconds: slot 3 gives 21600, which is 06:00.
            x2sCwTime.setTime(i * 2 * 3600);
            cwTime.add(x2sCwTime);
        }
        for (int i = 0; i < mList.size(); i++) {
            // The first enabled slot that overlaps another cuts the plan back to the 00:00 slot,
            // on the device and in mList and cwTime; the loop breaks after it.
            if (mList.get(i) == 1 && !planChange(lists.get(i), x2sFlow)) {
                // Sends command 28 with the value 1 as four bytes, then keeps only slot 0 enabled
                // in both mList and cwTime.
                changeFlag = true;
                MyApplication.MSG_PROPERTY = 2;
                byte[] bytes = AppUtil.longToBytes2(1L);
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 28,
                        new int[]{bytes[0], bytes[1], bytes[2], bytes[3]})));
                MyApplication.MSG_PROPERTY = 0;

                for (int j = 0; j < mList.size(); j++) {
                    cwTime.get(j).setState(j == 0 ? 1 : 0);
                    mList.set(j, j == 0 ? 1 : 0);
                }
                // The dialog lets the user open the schedule screen with the reduced plan or end
                // here.
                longerTime();
                break;
            }
        }

        // With no overlap, success ends the screen without a dialog.
        if (!changeFlag) {
            ToastUtil.show(getString(R.string.cali_success));
            clearActivity();
        }
    }

    /**
     * Per-slot run time in seconds, last written by planChange and copied into each slot entry by
     * change().
     */
    private long bigTime = 0;
    //每隔两小时。判断是否重叠
    private boolean planChange(int channel, float flow) {
        // Decides whether the run starting at the given hour stays clear of the other enabled
        // slots. Run time is the per-slot volume over the flow, and the slots it reaches are
        // checked on both sides, wrapping around the day.
        int num = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) == 1) {
                num++;
            }
        }
        // allVolume / num is integer division before the float conversion, so 1000 over 3 enabled
        // slots gives 333. With no slots enabled, the whole volume is used.
        float allFlow = num == 0 ? allVolume : allVolume / num;
        // Run time in seconds, the volume divided by the per-minute flow, times 60: 333 at a flow
        // of 540 gives 37 s.
        bigTime = (long) ((allFlow / flow) * 60);
        // The cast binds to bigTime before the division, giving whole hours. Runs under two hours
        // never count as overlapping.
        int hour = (int) bigTime / 3600;
        if (hour < 2) {
            return true;
        }
        // big is how many slots the run reaches on each side, and little is the slot of the start
        // hour. For example, 18000 s gives hour 5 and big 2, and hour 22 gives little 11, so slots
        // 9 to 13 are checked.
        int big = hour / 2;
        int little = channel / 2;
        int minPosition = little - big;
        int maxPosition = little + big;
        for (int i = minPosition; i <= maxPosition; i++) {
            // 跨越一天首尾时回绕到 0~11
            int index = i;
            // 13 wraps to 1 and -1 to 11, so the window above covers slots 9, 10, 11, 0 and 1.
            if (i < 0) {
                index = i + 12;
            } else if (i > 11) {
                index = i - 12;
            }
            // The channel's own slot is skipped by its raw position; any other enabled slot in the
            // window counts as overlap.
            if (i != little && mList.get(index) == 1) {
                return false;
            }
        }
        return true;
    }

    private void longerTime() {
        // The dialog is created once and reused. Its text and listeners are set on every call, so
        // the latest cwTime and mList are captured.
        if (timeDialog == null) {
            timeDialog = new RxDialogSureCancel(mActivity);
        }
        timeDialog.setTitle(getString(R.string.x2s_cw_time));
        timeDialog.setContent(getString(R.string.x2s_cw_overlapping));
        timeDialog.setSure(getString(R.string.go_see));
        timeDialog.show();

        // Declining still counts as a successful calibration and ends the flow here.
        timeDialog.setCancelListener(view -> {
            ToastUtil.show(getString(R.string.cali_success));
            clearActivity();
            timeDialog.dismiss();
        });
        // Confirming opens the schedule screen with the reduced states, the slot entries, the
        // total volume and the flow, then ends this flow.
        timeDialog.setSureListener(view -> {
            Intent intent = new Intent(mActivity, CWTimeSetNewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList("switch_states", (ArrayList<Integer>) mList);
            bundle.putSerializable("device_bean", (Serializable) cwTime);
            bundle.putLong("all_volume", allVolume);
            // CWTimeSetNewActivity reads the left and right pump flows. Only the calibrated
            // pump's flow is known here, so it stands for both.
            bundle.putFloat("left", x2sFlow);
            bundle.putFloat("right", x2sFlow);
            intent.putExtras(bundle);
            startActivity(intent);
            clearActivity();
            timeDialog.dismiss();
        });
    }
}
