/*
 * Runs the flow calibration of one tube by sending commands over a socket to the device. The user
 * sets a target flow, which together with the passed-in rate gives a rotating speed. The user then
 * runs the pump for a chosen number of seconds and enters the result, and the activity sends a new
 * rate and returns it to the caller. Each button press sends a command through SendUtil and shows
 * a timed progress dialog. Replies arrive in onSocketReadResponse, which starts or ends the
 * countdown timer or finishes the activity. The flags isClse, isEmpty and isDestory tell that
 * handler which action a reply answers and whether the views may still be touched.
 */
package com.sysato.f4_plus.activity.uip;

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
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.SendData;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UipFlowActivity extends BaseActivity implements ISocketActionListener {
    @BindView(R.id.rotate_txt)
    TextView rotateTxt;
    @BindView(R.id.device_nick_txt)
    TextView nickTxt;
    @BindView(R.id.edittext)
    EditText editText;
    @BindView(R.id.edit_txt)
    TextView ediTxt;
    @BindView(R.id.flow_txt)
    TextView flowTxt;
    @BindView(R.id.cali_btn)
    Button caliBtn;
    @BindView(R.id.flow_name_txt)
    TextView flowNameTxt;
    @BindView(R.id.flow_set_layout)
    LinearLayout flowSetLayout;
    @BindView(R.id.add_time_txt)
    TextView addTimeTxt;
    @BindView(R.id.add_time_layout)
    LinearLayout addTimeLayout;
    @BindView(R.id.add_start_layout)
    LinearLayout addStartLayout;
    @BindView(R.id.add_start_txt)
    TextView addStartTxt;
    @BindView(R.id.add_time_title_txt)
    TextView addtimrTitleTxt;
    @BindView(R.id.add_live_time_txt)
    TextView addLiveTimeTxt;
    @BindView(R.id.start_empty_layout)
    LinearLayout startEmptyLayout;
    @BindView(R.id.start_empty_txt)
    TextView startEmptyTxt;
    /**
     * Target flow, shown in ml/min, which is 120 until the user sets another value in the flow
     * dialog.
     */
    float flow = 120;
    /**
     * Read from the intent, recomputed by calibration and handed back in the result intent.
     */
    float rate;
    /**
     * Rotating speed, computed as flow / rate and rounded to one decimal, which stays 0 while rate
     * is not positive. For example, flow 120 and rate 0.7 give 171.428…, formatted as 171.4.
     */
    float roate;
    /**
     * False only from pressing add-start to begin a timed run until the next click. A code-18
     * reply while it is false starts the countdown; while it is true, the reply ends the
     * countdown.
     */
    boolean isClse;
Activity mActivity;
    /**
     * Keeps one decimal place; onCreate forces a dot separator so Float.parseFloat can read the
     * formatted text back in any locale.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    int tubuler;
    /**
     * Set by the empty action so that its code-18 replies are ignored and no countdown starts.
     */
    boolean isEmpty;
    IConnectionManager manager;
    /**
     * Run length in seconds, 1 to 60 from the picker and 60 by default; it sizes both the
     * countdown and the per-minute scaling in calibration.
     */
    int time=60;
    MyCountDwonTimer myCountDwonTimer;
    /**
     * Set first thing in onDestroy so that late socket replies and timer callbacks skip the views
     * of a finished activity.
     */
    boolean isDestory;
    @Override
    protected int getLayout() {
        return R.layout.view_uip_flow_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity=this;
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.'); // 使用点号作为小数点
        decimalFormat.setDecimalFormatSymbols(symbols);
        initMainToolBar(getString(R.string.tubuler_flow_cali));
        rate = getIntent().getFloatExtra("rate", 0);
        // Rounded through AppUtil.keep2 and parsed back, so the speed below is computed from the
        // rounded rate.
        rate= Float.parseFloat(AppUtil.keep2(rate));
        tubuler = getIntent().getIntExtra("tubuler", 0);
        nickTxt.setText(getString(R.string.tubuler) + " " + tubuler + "#");
        // A zero or negative rate leaves roate at 0 rather than dividing by it.
        if (rate > 0) {
            roate = Float.parseFloat(decimalFormat.format(flow / rate));
        }
        rotateTxt.setText(getString(R.string.rotating_speed) + ": " + roate + "rpm");
        nickTxt.setVisibility(View.VISIBLE);
        nickTxt.setVisibility(View.VISIBLE);
        // Connects to the device address held by MyApplication; this activity receives replies
        // until onDestroy unregisters it.
        manager = OkSocket.open(com.sysato.f4_plus.base.MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(this);
        // Calibration stays disabled until a timed run ends in the timer's onFinish.
        caliBtn.setBackgroundResource(R.drawable.bg_btn_comon_unselected);
        caliBtn.setEnabled(false);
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
                // Editing the Editable here fires the watcher again, so judgedecimal repeats until
                // only one decimal digit remains.
                judgedecimal(s);
            }
        });
        closeKeyBord(editText);
    }
    private void closeKeyBord(EditText editText) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * Deletes the character two places after the dot whenever more than one digit follows it. For
     * example, "12.34" has its dot at index 2 and two digits after it, so index 4 is removed,
     * leaving "12.3".
     */
    private void judgedecimal(Editable editable) {
        String temp = editable.toString();
        int posDot = temp.indexOf(".");
        if (posDot >= 0) {
            if (temp.length() - posDot - 1 > 1) {
                editable.delete(posDot + 2, posDot + 3);
            }
        }
    }
    @OnClick({R.id.flow_set_layout, R.id.cali_btn,R.id.add_start_layout,R.id.add_time_layout,R.id.start_empty_layout})
    public void Click(View view) {
        // Every click marks the timer as closable; only the add-start branch below clears this
        // before sending.
        isClse = true;
        switch (view.getId()) {
            case R.id.start_empty_layout: {
                isEmpty = true;
                byte[] gist =  AppUtil.longToBytes2(0);
                // The label text holds the toggle state: the start_empty string means idle, so
                // this branch starts emptying and greys out the other controls.
                if (startEmptyTxt.getText().equals(getString(R.string.start_empty))) {
                    startEmptyTxt.setText(getString(R.string.on_start_empty_uip));
                    caliBtn.setBackgroundResource(R.drawable.bg_btn_comon_unselected);
                    caliBtn.setEnabled(false);
                    ediTxt.setTextColor(Color.parseColor("#b2b2b2"));
                    flowSetLayout.setEnabled(false);
                    flowNameTxt.setTextColor(Color.parseColor("#b2b2b2"));
                    addTimeLayout.setEnabled(false);
                    addStartLayout.setEnabled(false);
                    addtimrTitleTxt.setTextColor(Color.parseColor("#b2b2b2"));
                    addStartTxt.setTextColor(Color.parseColor("#b2b2b2"));
                    addLiveTimeTxt.setText("");
                    // The dialog closes on any reply addressed to this screen, or after 10
                    // seconds.
                    showProgressDialog(mActivity, -1);
                    dismissDelayDialog(10000);
                    byte[] contents = AppUtil.floatToBytes(350f);
                    byte[] time =  AppUtil.longToBytes2(0);
                    // The payload is a start flag of 1, then 2, four bytes of the float 350, four
                    // bytes of a zero time, the tube number and a trailing 1; the stop branch
                    // below sends 0 in both flag positions.
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 18, new int[]{1,2,contents[0], contents[1],
                            contents[2], contents[3],time[0],time[1],time[2],time[3], tubuler,1})));
                    return;
                }
                // Stopping the emptying restores the other controls, but the calibration button
                // stays disabled.
                startEmptyTxt.setText(getString(R.string.start_empty));
                flowSetLayout.setEnabled(true);
                ediTxt.setTextColor(Color.parseColor("#333333"));
                flowNameTxt.setTextColor(Color.parseColor("#333333"));
                addTimeLayout.setEnabled(true);
                addStartLayout.setEnabled(true);
                addtimrTitleTxt.setTextColor(Color.parseColor("#333333"));
                addStartTxt.setTextColor(Color.parseColor("#00afff"));
                addLiveTimeTxt.setText("");
                showProgressDialog(mActivity, -1);
                dismissDelayDialog(10000);
                byte[] contents = AppUtil.floatToBytes(350f);
                byte[] time =  AppUtil.longToBytes2(0);
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 18, new int[]{0,2,contents[0], contents[1],
                        contents[2], contents[3],time[0],time[1],time[2],time[3], tubuler,0})));
                break;
            }
            case R.id.add_time_layout: {
                List<String> data = new ArrayList<>();
                // The options read "1 s" to "60 s", so picker index 0 maps to 1 second.
                for (int i = 0; i < 60; i++) {
                    data.add((i + 1) + " " + "s");
                }
               OptionsPickerView pickerView = new  OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        time=options1+1;
                        addTimeTxt.setText(time+"s");

                    }
                }).setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.sure)).setContentTextSize(18)
                        .setSubCalSize(15).setTitleSize(15).
                                setTitleColor(Color.parseColor("#555555")).setOutSideCancelable(true).setCyclic(false, false, false)
                        .setSubmitColor(Color.parseColor("#00afff"))
                        .setCancelColor(Color.parseColor("#00afff"))
                        .setTitleBgColor( Color.WHITE)
                        .setTextColorCenter(Color.parseColor("#333333"))
                        .build();
                pickerView.setPicker(data);
                pickerView.show();
                break;
            }
            case R.id.add_start_layout: {
                // Clearing isEmpty lets the code-18 reply drive the countdown.
                isEmpty = false;
                showProgressDialog(mActivity, -1);
                dismissDelayDialog(5000);
                // Starts a timed run when idle; the countdown itself begins only when the device's
                // reply arrives.
                if (addStartTxt.getText().equals(getString(R.string.add_start))) {
                 addStartTxt.setText(getString(R.string.add_start_hint));
                    ediTxt.setTextColor(Color.parseColor("#b2b2b2"));
                    flowSetLayout.setEnabled(false);
                    flowNameTxt.setTextColor(Color.parseColor("#b2b2b2"));
                    addTimeLayout.setEnabled(false);
                    startEmptyLayout.setEnabled(false);
                    addtimrTitleTxt.setTextColor(Color.parseColor("#b2b2b2"));
                    startEmptyTxt.setTextColor(Color.parseColor("#b2b2b2"));
                    // Shows the chosen duration until the first tick replaces it.
                    addLiveTimeTxt.setText(addTimeTxt.getText());
                    isClse=false;
                    caliBtn.setEnabled(false);
                    caliBtn.setBackgroundResource(R.drawable.bg_btn_comon_unselected);
                    // Sends the current speed and duration as four bytes each, for example roate
                    // 60.0 and time 30, followed by the tube number, with both flags set to 1.
                    byte[] value = AppUtil.floatToBytes(roate);
                    byte[] ption =  AppUtil.longToBytes2(time);
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 18, new int[]{1, 2,value[0], value[1],
                            value[2], value[3],ption[0],ption[1],ption[2],ption[3], tubuler,1})));
                    return;
                }
                // Stopping early leaves isClse true, so the reply calls the timer's onFinish,
                // which enables calibration.
                addStartTxt.setText(getString(R.string.add_start));
                ediTxt.setTextColor(Color.parseColor("#333333"));
                flowSetLayout.setEnabled(true);
                flowNameTxt.setTextColor(Color.parseColor("#333333"));
                addTimeLayout.setEnabled(true);
                startEmptyLayout.setEnabled(true);
                addtimrTitleTxt.setTextColor(Color.parseColor("#333333"));
                startEmptyTxt.setTextColor(Color.parseColor("#00afff"));
                addLiveTimeTxt.setText("");
                isClse=true;
            byte[] value = AppUtil.floatToBytes(roate);
            byte[] ption =  AppUtil.longToBytes2(time);
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 18, new int[]{0, 2,value[0], value[1],
                        value[2], value[3],ption[0],ption[1],ption[2],ption[3], tubuler,0})));
                break;
            }
            case R.id.cali_btn: {
                // Rejects an empty entry, a leading dot and a zero value before parsing; an entry
                // such as "5." still parses.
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
                // Scales the entered value from the run length to one minute; for example, 5
                // entered after a 30 s run gives 5 * 60 / 30 = 10.
                float flowRate = Float.parseFloat(editText.getText().toString()) * 60/time;
                // MSG_PROPERTY is 2 only around this one resend call, and is set back to 0 right
                // after it.
                MyApplication.MSG_PROPERTY =2;
                // The new rate is the per-minute value divided by the speed used for the run; for
                // example, 10 / 60.0 gives about 0.167. The reply with code 3 then returns this
                // rate to the caller.
                rate = flowRate / roate;
                byte[] rateBytes = AppUtil.floatToBytes(rate);
                // The payload is the tube number followed by the four bytes of the new rate.
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 3, new int[]{tubuler, rateBytes[0],
                        rateBytes[1], rateBytes[2], rateBytes[3]})));
                MyApplication.MSG_PROPERTY=0;
                showProgressDialog(mActivity, 1);
                dismissDelayDialog(10000);
                break;
            }
            case R.id.flow_set_layout: {
                RxDialogEditSureCancel rxDialogSureCancel = new RxDialogEditSureCancel(mActivity, 3);
                rxDialogSureCancel.setTitle(getString(R.string.set_flow_rate_));
                rxDialogSureCancel.setContent(getString(R.string.set_flow_rate_hint));
                rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rxDialogSureCancel.dismiss();
                    }
                });
                rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str = rxDialogSureCancel.getEditText().getText().toString();
                        if (TextUtils.isEmpty(str)) {
                            ToastUtil.show(getString(R.string.value_is_null));
                            return;
                        }
                        if (Double.parseDouble(str) == 0) {
                            ToastUtil.show(getString(R.string.value_is_zero_));
                            return;
                        }

                        // Rejects a flow whose speed would fall outside 0.1 to 400 at the current
                        // rate.
                        if (!verRotate(Float.parseFloat(str))) {
                            return;
                        }
                        flow=Float.parseFloat(str);
                        if (rate > 0) {
                            // The speed is recomputed only when a rate is known; otherwise the old
                            // roate stays.
                            roate = Float.parseFloat(decimalFormat.format(flow / rate));
                        }

                        rotateTxt.setText(getString(R.string.rotating_speed) + ": " + roate + "RPM");
                        flowTxt.setText(flow + "ml/min");
                        rxDialogSureCancel.dismiss();
                    }
                });
                rxDialogSureCancel.show();
                break;
            }
        }

    }

    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String from) {
        // Replies tagged for other screens are ignored; only those whose source contains this
        // class name are handled.
        if(!from.contains("UipFlowActivity")){
            return;
        }
        // Any reply for this screen closes the progress dialog and clears MyApplication.isReSend.
        dismissProgressDialog();
        MyApplication.isReSend = false;
        byte[] readBytes = data.getBodyBytes();
        if (SocketWriteCmd.verify(readBytes)) {
            byte[] head = data.getBodyBytes();
            // Any exception in this block, such as a head shorter than 12 bytes, quietly ends
            // handling of the reply.
            try {
                // Head byte 11 equal to 3 matches the command sent by cali_btn. On this reply the
                // new rate goes back to the caller as "rate" and the activity finishes, unless it
                // is already being destroyed.
                if (data.getHeadBytes()[9] == 90 && data.getHeadBytes()[11] == 3) {
                    if(isDestory){
                        return;
                    }
                    ToastUtil.show("\"" + getString(R.string.tubuler) + " " + tubuler + "#\"" + getString(R.string.cali_success));
                    Intent intent = new Intent();
                    intent.putExtra("rate",rate);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                    return;
                }
                // Code 18 matches the start and stop commands of the empty and add-start buttons.
                if (data.getHeadBytes()[9] == 90 && data.getHeadBytes()[11] == 18) {
                    if(isEmpty){
                        return;
                    }
                    // isClse false means this reply answers a run start, so any old timer is
                    // replaced by a new one lasting time seconds and ticking once per second.
                    if(!isClse){
                        if (myCountDwonTimer!=null) {
                            myCountDwonTimer.cancel();
                            myCountDwonTimer=null;
                        }
                            myCountDwonTimer= new MyCountDwonTimer(time*1000,1000);
                            myCountDwonTimer.start();

                    }else{
                        if (myCountDwonTimer!=null) {
                            // onFinish is called directly to restore the controls at once, and
                            // then the timer is stopped.
                            myCountDwonTimer.onFinish();
                            myCountDwonTimer.cancel();
                            myCountDwonTimer=null;
                        }
                    }
                }


            } catch (Exception e) {
            }
        }
    }

    /**
     * The parameter holds a candidate flow, not a speed; flow / rate is the speed it would give,
     * and that must lie between 0.1 and 400. For example, rate 0.5 and flow 250 give 500, which is
     * rejected. When there is no positive rate, every value passes.
     */
    private boolean verRotate(float roate) {
        if (rate <= 0) {
            return true;
        }
        if (roate / rate > 400) {
            ToastUtil.show(getString(R.string.flow_too_large));
            return false;
        }
        if (roate / rate < 0.1) {
            ToastUtil.show(getString(R.string.flow_too_small));
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // Set before the timer is cancelled so that a callback already queued does not update the
        // views.
        isDestory=true;
        if (myCountDwonTimer!=null) {
            myCountDwonTimer.cancel();
            myCountDwonTimer=null;
        }
        // Sends one last command, code 0x16 with payload 0, just before the listener is removed,
        // so its reply is not handled here.
        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x0a, 0x16, new int[]{0})));
        // Unregisters before super.onDestroy so this activity gets no further socket callbacks.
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
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {

    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable pulseData) {

    }

    /**
     * Counts down one timed run started from a code-18 reply. Its ticks show the remaining
     * seconds, and its finish restores every control and enables calibration.
     */
    class MyCountDwonTimer extends CountDownTimer {
        public MyCountDwonTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //计时过程
            if(isDestory){
                return;
            }
            // Integer division truncates, so 29,999 ms left shows as "29s".
            addLiveTimeTxt.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            //计时完毕的方法
            if(isDestory){
                return;
            }
            addStartTxt.setText(getString(R.string.add_start));
            ediTxt.setTextColor(Color.parseColor("#333333"));
            caliBtn.setEnabled(true);
            caliBtn.setBackgroundResource(R.drawable.bg_btn_comon_selected);
            addTimeLayout.setEnabled(true);
            startEmptyLayout.setEnabled(true);
            flowNameTxt.setTextColor(Color.parseColor("#333333"));
            flowSetLayout.setEnabled(true);
            addtimrTitleTxt.setTextColor(Color.parseColor("#333333"));
            startEmptyTxt.setTextColor(Color.parseColor("#00afff"));
            addLiveTimeTxt.setText("");
            // Cancels itself; the field stays set until a later reply or onDestroy replaces or
            // clears it.
            myCountDwonTimer.cancel();

        }
    }

}
