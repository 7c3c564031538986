/*
 * Lets the user view and change a device's run settings (run mode, pause time, cycle count, flow
 * rate and work volume) and clear its run counter. Starting values arrive as intent extras and are
 * shown in labels. Each edit dialog stores the new value in a field, sends it over a socket to the
 * current device's IP, and shows a progress dialog that closes on reply or after five seconds. A
 * label is refreshed from its stored field only when a reply tagged for this screen passes
 * verification. On back press the labels, not the fields, are parsed into the result intent, so
 * each label's text format must stay parseable.
 */
package com.sysato.f4_plus.activity.uip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.utils.SendUtil;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own socket listener. Only onSocketReadResponse does work; the other socket callbacks
 * are empty.
 */
public class DistributionSetActivity extends BaseActivity implements ISocketActionListener {

    @BindView(R.id.run_mode_layout)
    LinearLayout runmodeLayout;
    @BindView(R.id.pause_time_layout)
    LinearLayout pauseTimeLayout;
    @BindView(R.id.flow_layout)
    LinearLayout flowLayoit;
    @BindView(R.id.work_volume_layout)
    LinearLayout workvolumeLayout;

    @BindView(R.id.unoknown_layout)
    LinearLayout unkonwnLayout;

    @BindView(R.id.run_mode_txt)
    TextView runmodeTxt;
    @BindView(R.id.pause_time_txt)
    TextView pausetimeTxt;
    @BindView(R.id.flow_txt)
    TextView flowTxt;
    @BindView(R.id.work_volume_txt)
    TextView workvolumeTxt;

    @BindView(R.id.cycle_layout)
    LinearLayout cycleLayout;
    @BindView(R.id.cycle_txt)
    TextView cycleTxt;
    @BindView(R.id.buttom_line)
    View line;
    @BindView(R.id.rotate_txt)
    TextView rotateTxt;
    @BindView(R.id.clear_runs_num_layout)
    LinearLayout clearRunNumLayout;
    @BindView(R.id.arrow_img)
    ImageView arrowImg;

    /**
     * Set in onCreate from the device IP. This screen registers itself as receiver there and
     * unregisters in onDestroy.
     */
    IConnectionManager manager;
    /**
     * Its symbols are replaced in onCreate so output always uses '.' as separator whatever the
     * locale, e.g. 12.0/0.3 formats as "40.0".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");

    /**
     * Working copies of the settings. Dialogs overwrite them before sending, and the reply handler
     * copies them into labels, so a field can hold a value the device has not confirmed yet.
     */
    int cycle;
    int automode;
    int pausetime;
    float workvolume;
    float flow;
    float rate;
    int tubuler;

    /**
     * Rebuilt on every pause-time click. The custom layout's submit and cancel buttons act on
     * whichever instance is current.
     */
    OptionsPickerView pvOptions1;

    /**
     * Filled once by initTimePickList. minList serves both the minute and the second wheel.
     */
    List<String> hourList = new ArrayList<>();
    List<String> minList = new ArrayList<>();
    Activity mActivity;

    @Override
    protected int getLayout() {
        return R.layout.view_distribution_setactivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.assign_run_set));
        mActivity = this;
        // Missing extras fall back to 0, which selects semi-auto below. cycles and pause_time are
        // read as long and narrowed to int.
        automode = getIntent().getIntExtra("auto_mode",0);
        cycle = (int) getIntent().getLongExtra("cycles",0);
        pausetime = (int) getIntent().getLongExtra("pause_time",0);
        workvolume = getIntent().getFloatExtra("add_volume",0);
        flow = getIntent().getFloatExtra("flow_rate",0);
        rate = getIntent().getFloatExtra("rate",0);
        tubuler = getIntent().getIntExtra("tubuler",0);

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        // Connects to the current device's IP on a fixed port. Replies reach onSocketReadResponse
        // only after the registration on the next line.
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);

        manager.registerReceiver(this);
        decimalFormat.setDecimalFormatSymbols(symbols);

        // Semi-auto (0) hides the cycle row and its divider, locks the pause row and shows a pause
        // of "0". Any other value is treated as full auto and formats pausetime through
        // AppUtil.geTCountdown. The reply handler repeats this branch after a mode change.
        if(automode == 0){
            cycleLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            runmodeTxt.setText(getString(R.string.semi_auto));
            pauseTimeLayout.setClickable(false);
            arrowImg.setVisibility(View.GONE);
            pausetimeTxt.setText("0");
        }else{
            cycleLayout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            runmodeTxt.setText(getString(R.string.full_auto));
            pauseTimeLayout.setClickable(true);
            arrowImg.setVisibility(View.VISIBLE);
            pausetimeTxt.setText(AppUtil.geTCountdown(pausetime));
        }

        workvolumeTxt.setText(workvolume+"ml");
        flowTxt.setText(flow+"ml/min");
        // Rotating speed is flow divided by rate, e.g. 12 ml/min at rate 0.3 gives "40.0rpm". With
        // rate 0 the label is left as laid out.
        if(rate != 0){
            rotateTxt.setText(getString(R.string.rotating_speed) + ": " +decimalFormat.format(flow/rate)+"rpm");
        }
        cycleTxt.setText(cycle + "");
        // Must run before the pause-time picker opens, since the picker takes these lists.
        initTimePickList();
    }

    /**
     * Zero-pads single digits, so index i always holds the text of i. For example, hourList entry
     * 7 is "07" and minList entry 59 is "59". This gives 100 hour strings and 60 minute strings.
     */
    private void initTimePickList() {
        for (int i = 0; i < 100; i++) {
            if (i < 10) {
                this.hourList.add("0" + i);
            } else {
                this.hourList.add(i + "");
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                this.minList.add("0" + i);
            } else {
                this.minList.add(i + "");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops socket replies from reaching this screen once it is destroyed.
        manager.unRegisterReceiver(this);
    }

    /**
     * Set only when the device confirms a run-counter clear. It is returned as is_clear on back
     * press.
     */
    boolean isClear;

    /**
     * Each row opens its own dialog. A confirmed edit is sent as SocketWriteCmd.deviceSend(10,
     * code, payload). The progress dialog then closes either in the reply handler or after 5000
     * ms.
     */
    @OnClick({R.id.run_mode_layout,R.id.clear_runs_num_layout,R.id.cycle_layout,R.id.flow_layout, R.id.pause_time_layout, R.id.work_volume_layout,R.id.unoknown_layout})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.run_mode_layout:
                int selectNum;
                // Picker index 0 is full auto and 1 is semi-auto, so the current mode is
                // preselected by inverting automode.
                if(automode == 1){
                    selectNum = 0;
                }else{
                    selectNum = 1;
                }
                String[] stringsType = {getString(R.string.full_auto), getString(R.string.semi_auto)};
                ChoosePickerDialog choosePickerDialog = new ChoosePickerDialog(mActivity, true, stringsType,selectNum);
                choosePickerDialog.setTitle(getString(R.string.select_run_mode));
                choosePickerDialog.setClick(new ChoosePickerDialog.OnClickListener() {
                    @Override
                    public void sure(int select) {
                        // automode changes before anything is sent. The mode labels and row
                        // visibility change only when the matching reply arrives.
                        if(select == 0){
                            automode = 1;
                        }else{
                            automode = 0;
                        }
                        // MSG_PROPERTY is raised to 2 only around the resend call and reset to 0
                        // right after. The mode, cycle, flow, pause and volume commands all use
                        // the same bracket.
                        MyApplication.MSG_PROPERTY = 2;
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 15, new int[]{automode})));
                        MyApplication.MSG_PROPERTY = 0;
                        showProgressDialog(mActivity,1);
                        dismissDelayDialog(5000);
                        choosePickerDialog.dismiss();
                    }

                    @Override
                    public void cancel() {
                        choosePickerDialog.dismiss();
                    }
                });
                choosePickerDialog.show();
                break;
            case R.id.clear_runs_num_layout:
                final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(mActivity);
                rxDialogSureCancel.setTitle(getString(R.string.clear_already_run_times));
                rxDialogSureCancel.setContent(getString(R.string.clear_already_run_times_content));
                rxDialogSureCancel.getSureView().setText(getString(R.string.clear_zero));
                rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rxDialogSureCancel.dismiss();
                    }
                });
                rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Code 17 carries no payload. Its reply, with header byte 0x11, sets
                        // isClear.
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 17, null)));
                        showProgressDialog(mActivity,1);
                        dismissDelayDialog(5000);
                        rxDialogSureCancel.dismiss();
                    }
                });
                rxDialogSureCancel.show();
                break;
            case R.id.cycle_layout:
                final RxDialogEditSureCancel rxDialogEditSureCancel1 = new RxDialogEditSureCancel(mActivity,2);
                rxDialogEditSureCancel1.setTitle(getString(R.string.set_cycle_times));
                rxDialogEditSureCancel1.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rxDialogEditSureCancel1.dismiss();
                    }
                });
                rxDialogEditSureCancel1.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty text and zero are refused with a toast, and the dialog stays open
                        // for another try.
                        String text = rxDialogEditSureCancel1.getEditText().getText().toString();
                        if (TextUtils.isEmpty(text)) {
                            ToastUtil.show(getString(R.string.value_is_null));
                            return;
                        }
                        // Parsed as double so "0" and "0.0" are both refused. Integer.parseInt
                        // below then reads the text as a whole number.
                        if (Double.parseDouble(text) == 0) {
                            ToastUtil.show(getString(R.string.value_is_zero_));
                            return;
                        }

                        cycle = Integer.parseInt(text);
                        // The int is split into four bytes, and each is widened to a signed int in
                        // the payload array.
                        byte[] cyclebyte = AppUtil.longToBytes2(cycle);
                        MyApplication.MSG_PROPERTY = 2;
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 16, new int[]{cyclebyte[0], cyclebyte[1], cyclebyte[2], cyclebyte[3]})));
                        MyApplication.MSG_PROPERTY = 0;
                        showProgressDialog(mActivity,1);
                        dismissDelayDialog(5000);
                        rxDialogEditSureCancel1.dismiss();
                    }
                });
                rxDialogEditSureCancel1.show();
                break;
            case R.id.flow_layout:
                final RxDialogEditSureCancel rxDialogEditSureCance2 = new RxDialogEditSureCancel(mActivity,3);
                rxDialogEditSureCance2.setTitle(getString(R.string.set_flow_rate_));
                rxDialogEditSureCance2.setContent(getString(R.string.set_flow_rate_hint));
                rxDialogEditSureCance2.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rxDialogEditSureCance2.dismiss();
                    }
                });
                rxDialogEditSureCance2.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = rxDialogEditSureCance2.getEditText().getText().toString();
                        if (TextUtils.isEmpty(text)) {
                            ToastUtil.show(getString(R.string.value_is_null));
                            return;
                        }
                        if (Double.parseDouble(text) == 0) {
                            ToastUtil.show(getString(R.string.value_is_zero_));
                            return;
                        }
                        // Refused values return here before the flow field changes, so flow keeps
                        // its last value.
                        if (!verRotate(Float.parseFloat(text))){
                            return;
                        }
                        flow = Float.parseFloat(text);
                        rxDialogEditSureCance2.dismiss();
                        showProgressDialog(mActivity,-1);
                        dismissDelayDialog(5000);
                        // The flow payload is a leading 2 followed by the four bytes from
                        // AppUtil.floatToBytes. Only this command closes its dialog before
                        // sending.
                        byte[] flowbyte = AppUtil.floatToBytes(flow);
                        MyApplication.MSG_PROPERTY = 2;
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 12, new int[]{2, flowbyte[0], flowbyte[1], flowbyte[2], flowbyte[3]})));
                        MyApplication.MSG_PROPERTY = 0;
                    }
                });
                rxDialogEditSureCance2.show();
                break;
            case R.id.pause_time_layout:
                pvOptions1 = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {

                            // All three wheels at zero would mean a zero pause. That case is
                            // refused with a hint, and nothing is sent.
                            if(options1 == 0&&options2 == 0&&options3 == 0 ){
                                ToastUtil.show(getString(R.string.set_pause_times_hint));
                                return;
                            }
                            // Each list entry parses back to its own index, so this equals
                            // options1*3600 + options2*60 + options3. For example, wheels at 1, 2
                            // and 3 give 3723 seconds.
                            pausetime = Integer.parseInt(hourList.get(options1))*3600+Integer.parseInt(hourList.get(options2))*60+Integer.parseInt(hourList.get(options3));
                            MyApplication.MSG_PROPERTY = 2;
                            byte[] pausetimebyte = AppUtil.longToBytes2(pausetime);
                            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 14, new int[]{pausetimebyte[0], pausetimebyte[1], pausetimebyte[2], pausetimebyte[3]})));
                            MyApplication.MSG_PROPERTY = 0;
                            showProgressDialog(mActivity,1);
                        dismissDelayDialog(5000);
                    }
                }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvDescription = (TextView) v.findViewById(R.id.description_txt);
                        final Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                        final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                        tvTitle.setText(getString(R.string.set_pause_times));
                        tvDescription.setText(getString(R.string.uip_set_pause_times_hint));
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the current wheel positions to onOptionsSelect
                                // above, which validates and sends.
                                pvOptions1.returnData();
                                pvOptions1.dismiss();
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions1.dismiss();

                            }
                        });
                    }
                })
                        .setCancelText(getString(R.string.cancel))
                        .setCyclic(true, true, true)
                        .setSubmitText(getString(R.string.sure))
                        .setContentTextSize(20)
                        .setSubCalSize(17)
                        .setTitleText(getString(R.string.set_pause_times))
                        .setTitleSize(16)
                        .setLabels("h", "min", "s")
                        .setTitleColor(Color.parseColor("#555555"))
                        .setOutSideCancelable(true)
                        .setCyclic(true, true, true)
                        .setSubmitColor(Color.parseColor("#00aeff"))
                        .setCancelColor(Color.parseColor("#00aeff"))
                        .setTitleBgColor(0xFFFFFFFF)
                        .setTextColorCenter(Color.parseColor("#333333")).build();
                // The hour wheel offers 00 to 99. The minute and second wheels both offer 00 to
                // 59.
                pvOptions1.setNPicker(hourList, minList, minList);
                pvOptions1.show();
                break;
            case R.id.work_volume_layout:
                final RxDialogEditSureCancel rxDialogEditSureCan3 = new RxDialogEditSureCancel(mActivity,3);
                rxDialogEditSureCan3.setTitle(getString(R.string.set_work_volume_));
                rxDialogEditSureCan3.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rxDialogEditSureCan3.dismiss();
                    }
                });
                rxDialogEditSureCan3.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = rxDialogEditSureCan3.getEditText().getText().toString();
                        if (TextUtils.isEmpty(text)) {
                            ToastUtil.show(getString(R.string.value_is_null));
                            return;
                        }
                        if (Double.parseDouble(text) == 0) {
                            ToastUtil.show(getString(R.string.value_is_zero_));
                            return;
                        }
                        // Stored before the reply. The label changes only when the reply with byte
                        // 0x0d arrives.
                        workvolume = Float.parseFloat(text);
                        rxDialogEditSureCan3.dismiss();
                        MyApplication.MSG_PROPERTY = 2;
                        byte[] workvolumebyte = AppUtil.floatToBytes(workvolume);
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10, 13, new int[]{workvolumebyte[0], workvolumebyte[1], workvolumebyte[2], workvolumebyte[3]})));
                        MyApplication.MSG_PROPERTY = 0;
                        showProgressDialog(mActivity,1);
                        dismissDelayDialog(5000);
                    }
                });
                rxDialogEditSureCan3.show();
                break;
            case R.id.unoknown_layout:
                Intent intent = new Intent(mActivity,UipCopyVolumeActivity.class);
                // Flow is read back from the label by stripping "ml/min", so the copy-volume
                // screen gets the last confirmed flow rather than the field.
                intent.putExtra("flow_rate",Float.parseFloat(flowTxt.getText().toString().replace("ml/min","")));
                intent.putExtra("rate",rate);
                intent.putExtra("tubuler",tubuler);
                startActivityForResult(intent,Constants.TO_UIP_COPY_VOLUME_ACT);
                break;
            default:
                break;
        }
    }

    /**
     * Accepts a flow only when flow/rate lies between 0.1 and 400 inclusive. For example, at rate
     * 0.5 a flow of 250 (500) and a flow of 0.04 (0.08) are both refused. When rate is 0 or
     * negative, every flow passes.
     */
    private boolean verRotate(float flow){
        if(rate>0&&flow/rate>400){
            ToastUtil.show(getString(R.string.flow_too_large));
            return false;
        }
        if(rate>0&&flow/rate<0.1){
            ToastUtil.show(getString(R.string.flow_too_small));
            return false;
        }
        return true;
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
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String tag) {
        // Replies whose tag lacks this class name are ignored. The progress dialog then stays open
        // until its 5000 ms timeout.
        if(!tag.contains("DistributionSetActivity"))
            return;
        // Closed for every tagged reply, including one that then fails verification.
        dismissProgressDialog();
        if(SocketWriteCmd.verify(data.getBodyBytes())){
            try {
                data.getBodyBytes();
                // Header byte 9 must be 0x5a. Byte 11 equals the code passed to deviceSend: 0x0f
                // is mode (15), 0x0d volume (13), 0x0c flow (12), 0x0e pause (14), 0x10 cycles
                // (16) and 0x11 clear (17). Any exception in these branches is caught, and the
                // labels stay as they were.
                if (data.getHeadBytes()[9] == 0x5a && data.getHeadBytes()[11] == 0x0f) {
                    ToastUtil.show(getString(R.string.set_success));
                    // Mirrors the branch in onCreate, using the automode chosen before sending.
                    if(automode == 0){
                        cycleLayout.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                        runmodeTxt.setText(getString(R.string.semi_auto));
                        pauseTimeLayout.setClickable(false);
                        pausetimeTxt.setText("0");
                        arrowImg.setVisibility(View.GONE);
                    }else{
                        runmodeTxt.setText(getString(R.string.full_auto));
                        pauseTimeLayout.setClickable(true);
                        arrowImg.setVisibility(View.VISIBLE);
                        cycleLayout.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                        pausetimeTxt.setText(AppUtil.geTCountdown(pausetime));
                    }
                } else if (data.getHeadBytes()[9] == 0x5a && data.getHeadBytes()[11] == 0x0d) {
                    // Appends "ml" directly to the float, e.g. 5.0 shows "5.0ml". Back press
                    // depends on that suffix.
                    workvolumeTxt.setText(workvolume+"ml");
                    ToastUtil.show(getString(R.string.set_success));
                } else if (data.getHeadBytes()[9] == 0x5a && data.getHeadBytes()[11] == 0x0c) {
                    ToastUtil.show(getString(R.string.set_success));
                    flowTxt.setText(flow+"ml/min");
                    if(rate != 0){
                        rotateTxt.setText(getString(R.string.rotating_speed) + ": " +decimalFormat.format(flow/rate)+"rpm");
                    }
                } else if (data.getHeadBytes()[9] == 0x5a && data.getHeadBytes()[11] == 0x0e) {
                    ToastUtil.show(getString(R.string.set_success));
                    pausetimeTxt.setText(AppUtil.geTCountdown(pausetime));
                }else if (data.getHeadBytes()[9] == 0x5a && data.getHeadBytes()[11] == 0x10) {
                    ToastUtil.show(getString(R.string.set_success));
                    cycleTxt.setText(cycle+"");
                }else if (data.getHeadBytes()[9] == 0x5a && data.getHeadBytes()[11] == 0x11) {
                    ToastUtil.show(getString(R.string.clear_zero_success));
                    isClear = true;
                }
            }catch (Exception e){

            }
        }
    }
    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {

    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {

    }

    @Override
    public void onBackPressedSupport() {
        Intent intent = new Intent();
        intent.putExtra("is_clear",isClear);
        // Labels are parsed back by stripping their units, e.g. "12.5ml" gives 12.5. Any label
        // text must therefore keep exactly that suffix.
        intent.putExtra("add_volume",Float.parseFloat(workvolumeTxt.getText().toString().replace("ml","")));
        // Mode comes from comparing the label with the semi-auto string, so any other text counts
        // as full auto (1).
        if(runmodeTxt.getText().equals(getString(R.string.semi_auto))){
            intent.putExtra("auto_mode",0);
        }else{
            intent.putExtra("auto_mode",1);
        }
        intent.putExtra("flow_rate",Float.parseFloat(flowTxt.getText().toString().replace("ml/min","")));
        // The mode label decides whether pause_time is included. When it is, pausetimeTxt must
        // hold three ':'-separated numbers, e.g. "01:02:03" gives 3723.
        if(!runmodeTxt.getText().equals(getString(R.string.semi_auto))){
            String[] pauseParts = pausetimeTxt.getText().toString().split(":");
            intent.putExtra("pause_time", Integer.parseInt(pauseParts[0]) * 3600 + Integer.parseInt(pauseParts[1]) * 60 + Integer.parseInt(pauseParts[2]));
        }
        // cycleTxt must hold a plain integer, as written from cycle.
        intent.putExtra("cycles",Integer.parseInt(cycleTxt.getText().toString()));
        // The result is set before the superclass handles back so the caller receives it.
        setResult(RESULT_OK,intent);
        super.onBackPressedSupport();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the copy-volume screen that carries data is handled.
        if(resultCode == RESULT_OK && requestCode == Constants.TO_UIP_COPY_VOLUME_ACT && data != null){
            float copy = data.getFloatExtra("add_volume",0);
            // Values of zero or less are ignored. Only the label is updated, to one decimal
            // ("2.36" shows "2.4ml"). workvolume stays unchanged, but back press reads the label,
            // so the caller still gets the copied value.
            if(copy > 0){
                workvolumeTxt.setText(decimalFormat.format(copy)+"ml");
            }
        }
    }
}
