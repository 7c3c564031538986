/*
 * Edits one channel's dosing plan on a device reached over a socket: the start and end hours, the
 * number of doses, the total amount and, for the five-pump message type, the flow rate. onCreate
 * fills the fields from the launching intent, or from defaults for a new plan. It then shows them
 * and opens and registers a socket connection to the device IP. The pickers and input dialogs in
 * Click update the fields and keep singleAdd equal to totalAdd divided by addTimes, and the
 * dose-count picker offers only counts built from the window length in hours by GetTimeDifference.
 * Saving runs verfy, packs the plan into an int array for SocketWriteCmd.deviceSend and waits, and
 * onSocketReadResponse closes the screen with RESULT_OK when a matching reply arrives.
 */
package com.sysato.f4_plus.activity.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.Constants;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StandradEditPlanActivity extends BaseActivity implements ISocketActionListener{

    /**
     * "HH:mm" strings whose hour parts are split out and compared in the pickers, Click and verfy,
     * so they must always contain a colon.
     */
    String starttime ;
    String endtime ;

    @BindView(R.id.add_times_layout)
    LinearLayout addTimesLayout;
    @BindView(R.id.start_time_layout)
    LinearLayout startTimeLayout;
    @BindView(R.id.end_time_layout)
    LinearLayout endtimeLayout;
    @BindView(R.id.total_add_layout)
    LinearLayout totalAddLayout;

    @BindView(R.id.start_time_txt)
    TextView startTimeTxt;
    @BindView(R.id.end_time_txt)
    TextView stopTimeTxt;
    @BindView(R.id.add_times_txt)
    TextView addTimesTxt;
    @BindView(R.id.total_add_txt)
    TextView totalAddTxt;
    @BindView(R.id.btn_done)
    TextView btnSaveTxt;
    @BindView(R.id.anti_time_txt)
    TextView antiTimeTxt;
    @BindView(R.id.single_add_txt)
    TextView singleAddTxt;

    /**
     * addTimes is the dose count; singleAdd is recomputed as totalAdd / addTimes after every
     * change to either value.
     */
    int addTimes;
    float totalAdd;
    float singleAdd;
    int antiTime ;
    @BindView(R.id.tv_rotation)
    TextView tv_rotation;
    @BindView(R.id.line_rotation)
    LinearLayout line_rotation;
    @BindView(R.id.tv_rotation2)
    TextView tv_rotation2;

    private float fiveFlow;
    /**
     * Minutes since midnight taken from starttime and endtime; verfy divides their difference by
     * addTimes to get the gap between doses.
     */
    int startT;
    int endT;
    int cyclemode;
    /**
     * Index into the device's channel list; it picks the channel to read settings from and is the
     * first value of each save command.
     */
    int position;

    /**
     * One decimal place for the per-dose amount; onCreate forces '.' as the separator, so locales
     * that use ',' still show e.g. "2.5".
     */
    DecimalFormat decimalFormat =new DecimalFormat("0.0");

    IConnectionManager manager;

    /**
     * Raw list that GetTimeDifference fills with Integer dose counts; the add_times_layout case
     * turns them into strings for its picker.
     */
    ArrayList numlist =new ArrayList();
    @Override
    protected int getLayout() {
        return R.layout.activity_standrad_edit_plan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each extra falls back to 0, or null for the strings, when the caller did not supply it.
        antiTime = getIntent().getIntExtra("anti_time",0);
        position = getIntent().getIntExtra("position",0);
        starttime = getIntent().getStringExtra("start_time");
        endtime = getIntent().getStringExtra("end_time");
        addTimes = getIntent().getIntExtra("add_times",0);
        totalAdd = getIntent().getFloatExtra("total_add",0);
        singleAdd = getIntent().getFloatExtra("single_add",0);
        cyclemode = getIntent().getIntExtra("cycle_mode",0);
        fiveFlow = getIntent().getFloatExtra("fiveFlowRate",0);
        //设置小数点显示
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);

        // An empty start_time means a new plan: the whole day with 24 doses of 1 ml each, 24 ml in
        // total.
        if (TextUtils.isEmpty(starttime)){
            starttime ="00:00";
            endtime="23:59";
            startT = 0;
            endT = 1440;
            totalAdd= 24;
            singleAdd =1;
            addTimes =24;
        }else{
            // Converts "HH:mm" to minutes since midnight, e.g. "08:30" gives 8*60+30 = 510.
            startT = Integer.parseInt(starttime.split(":")[0])*60+Integer.parseInt(starttime.split(":")[1]);
            endT = Integer.parseInt(endtime.split(":")[0])*60+Integer.parseInt(endtime.split(":")[1]);
        }
            startTimeTxt.setText(starttime);
            stopTimeTxt.setText(endtime);
            totalAddTxt.setText(totalAdd+"ml");
            singleAddTxt.setText(getString(R.string.single_add_)+" "+singleAdd+"ml");
            addTimesTxt.setText(""+addTimes);

        // Five-pump type shows the anti-interface time as position*12 minutes (channel 2 gives 24
        // min) and the rotating speed as flow divided by the channel's speed, kept to two
        // decimals. Other types hide both rotation rows and show the intent's anti_time.
        if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE){
            antiTimeTxt.setText(getString(R.string.anti_chemical_interface)+position*12+"min");
            tv_rotation.setText(fiveFlow + "ml/min");
            tv_rotation2.setText(getString(R.string.rotating_speed)+":"+AppUtil.keep2(fiveFlow / MyApplication.getInstance().getDeviceBean().getChannelBeans().get(position).getSpeed())+"rpm");
            initMainToolBar(getString(R.string.edit_plan));
        }else {
            line_rotation.setVisibility(View.GONE);
            tv_rotation2.setVisibility(View.GONE);
            antiTimeTxt.setText(getString(R.string.anti_chemical_interface)+antiTime+"min");
            initMainToolBar(getString(R.string.standard_paln));
        }
        btnSaveTxt.setText(getString(R.string.Save));
        btnSaveTxt.setVisibility(View.VISIBLE);
        // Connects to the device IP on port 51168; registering routes the socket callbacks below
        // to this activity until it unregisters in onDestroy or on back press.
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(),51168);
        manager.registerReceiver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.unRegisterReceiver(this);
    }

    /**
     * Dispatches taps on the editable rows and the save button; each picker or dialog writes its
     * result to both the field and its text view.
     */
    @OnClick({R.id.start_time_layout,R.id.end_time_layout,R.id.add_times_layout,
            R.id.total_add_layout,R.id.btn_done,
            R.id.line_rotation})
    public void Click(View view){
        switch (view.getId()){
            case R.id.line_rotation:
                RxDialogEditSureCancel cancel = new RxDialogEditSureCancel(this,3);
                cancel.setTitle(getString(R.string.flow)+" (ml/min)");
                cancel.getCancelView().setOnClickListener(v ->{
                    cancel.dismiss();
                });
                cancel.getSureView().setOnClickListener(v ->{
                    String num = cancel.getEditText().getText().toString();
                    if (TextUtils.isEmpty(num)){
                        ToastUtil.show(getString(R.string.value_is_null));
                        return;
                    }
                    // Zero is refused because the flow divides singleAdd in the save check, and
                    // the rotating speed is derived from it.
                    if (Double.parseDouble(num) ==0){
                        ToastUtil.show(getString(R.string.value_is_zero_));
                        return;
                    }
                    if (Double.parseDouble(num)>40000000){
                        ToastUtil.show(getString(R.string.value_is_large_then_)+" 40000000");
                        return;
                    }
                    // Only the field and the labels change here; the new flow reaches the device
                    // at the next save.
                    fiveFlow = Float.parseFloat(num);
                    tv_rotation.setText(num+"ml/min");
                    tv_rotation2.setText(getString(R.string.rotating_speed)+":"+AppUtil.keep2(fiveFlow / MyApplication.getInstance().getDeviceBean().getChannelBeans().get(position).getSpeed())+"rpm");
                    cancel.dismiss();
                });
                cancel.show();
                break;
            case R.id.btn_done:
                // verfy also refreshes singleAdd and its text before the values are packed.
                if (!verfy()){
                    return;
                }
                // Saving stops without a message when there is no channel list or position lies
                // beyond it.
                if (MyApplication.getInstance().getDeviceBean().getChannelBeans() ==null||MyApplication.getInstance().getDeviceBean().getChannelBeans().size() <=position){
                    return;
                }
                DeviceBean.ChannelBean channelBean = MyApplication.getInstance().getDeviceBean().getChannelBeans().get(position);
                int modeswitch = channelBean.getModeSwitch();
                int cycleParam = channelBean.getCycleParam();
                int gear = channelBean.getGear();
                // Times are read back from the text views, which the pickers keep in step with
                // starttime and endtime.
                int startHour = Integer.parseInt(startTimeTxt.getText().toString().split(":")[0]);
                int startMin = Integer.parseInt(startTimeTxt.getText().toString().split(":")[1]);
                int stopHour = Integer.parseInt(stopTimeTxt.getText().toString().split(":")[0]);
                int stopMin = Integer.parseInt(stopTimeTxt.getText().toString().split(":")[1]);
                // The flow rate as four bytes, each sent as its own int element.
                byte[] bytes = AppUtil.floatToBytes(fiveFlow);
                if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE){
                    // Dose duration in minutes is singleAdd / fiveFlow; e.g. 30 ml at 2 ml/min
                    // lasts 15 minutes, above 12, so the save is refused.
                    if (singleAdd/fiveFlow >12){
                        ToastUtil.show("单次滴定量不能大于12分钟");
                        return;
                    }
                    byte[] add_bytes = AppUtil.floatToBytes(totalAdd);
                    int sendId = 8;
                    int cmd = 11;
                    // Seventeen values: position, mode switch, cycle mode, cycle param, dose
                    // count, four bytes of totalAdd as a float, four bytes of fiveFlow, then start
                    // hour, start minute, stop hour and stop minute.
                    int[] ints ={position,modeswitch,cyclemode,cycleParam,addTimes,add_bytes[0],add_bytes[1],add_bytes[2],add_bytes[3],bytes[0],bytes[1],bytes[2],bytes[3],startHour,startMin,stopHour,stopMin};
                    manager.send(new SendData(SocketWriteCmd.deviceSend(cmd, sendId, ints)));

                }else {
                    // Other types send the total in hundredths of a ml, rounded: 24.5 ml becomes 2450.
                    byte[] add_bytes = AppUtil.longToBytes2(Math.round(totalAdd*100d));
                    int sendId = 8;
                    int cmd = 8;
                  // Fourteen values; the channel's gear takes the place of the four flow bytes.
                  int[] ints ={position,modeswitch,cyclemode,cycleParam,addTimes,add_bytes[0],add_bytes[1],add_bytes[2],add_bytes[3],gear,startHour,startMin,stopHour,stopMin};
                    manager.send(new SendData(SocketWriteCmd.deviceSend(cmd, sendId, ints)));
                }

                // Any socket callback or the 5000 ms delay hides the dialog, but only
                // onSocketReadResponse closes the screen.
                showProgressDialog(this,1);
                dismissDelayDialog(5000);
                break;
            case R.id.start_time_layout:
                // Start choices are whole hours "00:00" to "23:00"; the end picker offers the
                // matching "HH:59" values, so each window covers whole hours.
                List<String> starttimes = new ArrayList<>();

                for (int i = 0; i < 24; i++) {
                    if (i < 10) {
                        String a = "0"+i+":00";
                        starttimes.add(a);
                    } else {
                        String a = i+":00";
                        starttimes.add(a);
                    }
                }

                OptionsPickerView starpv = new OptionsPickerBuilder(this, (i1, i2, i3, v) -> {
                    String time = starttimes.get(i1);
                    String hour = time.split(":")[0];
                    String min = time.split(":")[1];
                    // Only hours are compared, so equal hours pass: 08:00 to 08:59 is a valid
                    // one-hour window.
                    if (Integer.parseInt(hour) >Integer.parseInt(endtime.split(":")[0])){
                        ToastUtil.show(getString(R.string.starttime_lessthan_endtime));
                        return;
                    }
                    starttime = hour+":"+min;
                    startT = Integer.parseInt(hour)*60+Integer.parseInt(min);
                    startTimeTxt.setText(time);
                    // The count resets to 1 because the old count may not divide the new window;
                    // singleAdd becomes the whole total.
                    addTimesTxt.setText("1");
                    addTimes = 1;
                    singleAdd = totalAdd;
                    singleAddTxt.setText(getString(R.string.single_add_)+" "+singleAdd+"ml");
                })
                        .setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.Done))
                        .setContentTextSize(18).setSubCalSize(15)
                        .setOutSideCancelable(true)
                        .setSubmitColor(Color.parseColor("#00aeff"))
                        .setCancelColor(Color.parseColor("#00aeff"))
                        .setTitleBgColor(Color.WHITE)
                        .setTextColorCenter(Color.parseColor("#333333"))//设置选中项文字颜色
                        .build();
                starpv.setPicker(starttimes);
                starpv.show();
                break;
            case R.id.end_time_layout:
                List<String> endtimes = new ArrayList<>();

                for (int i = 0; i < 24; i++) {
                    if (i < 10) {
                        String a = "0"+i+":59";
                        endtimes.add(a);
                    } else {
                        String a = i+":59";
                        endtimes.add(a);
                    }
                }

                OptionsPickerView endpv = new OptionsPickerBuilder(this, (i1, i2, i3, v) -> {
                    String time = endtimes.get(i1);
                    String hour = time.split(":")[0];
                    String min = time.split(":")[1];
                    // Same hour rule as the start picker, checked against the current start hour.
                    if (Integer.parseInt(starttime.split(":")[0]) >Integer.parseInt(hour)){
                        ToastUtil.show(getString(R.string.starttime_lessthan_endtime));
                        return;
                    }
                    endtime = time;
                    stopTimeTxt.setText(time);
                    endT = Integer.parseInt(hour)*60+Integer.parseInt(min);
                    addTimesTxt.setText("1");
                    addTimes = 1;
                    singleAdd = totalAdd;
                    singleAddTxt.setText(getString(R.string.single_add_)+" "+singleAdd+"ml");
                })
                        .setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.Done))
                        .setContentTextSize(18).setSubCalSize(15)
                        .setOutSideCancelable(true)
                        .setSubmitColor(Color.parseColor("#00aeff"))
                        .setCancelColor(Color.parseColor("#00aeff"))
                        .setTitleBgColor(Color.WHITE)
                        .setTextColorCenter(Color.parseColor("#333333"))//设置选中项文字颜色
                        .build();
                endpv.setPicker(endtimes);
                endpv.show();
                break;
            case R.id.add_times_layout:
                // GetTimeDifference shows its own message and returns before clearing numlist when
                // start is not before end, so the picker would then show the earlier list.
                if (Integer.parseInt(starttime.split(":")[0]) >Integer.parseInt(endtime.split(":")[0])){
                    ToastUtil.show(getString(R.string.starttime_lessthan_endtime));
                    return;
                }
                try {
                    GetTimeDifference(startTimeTxt.getText().toString(),stopTimeTxt.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                List<String> addlist = new ArrayList<>();
                for (int i = 0; i < numlist.size(); i++) {
                    addlist.add(numlist.get(i)+"");
                }
                OptionsPickerView addpv = new OptionsPickerBuilder(this, (i1, i2, i3, v) -> {
                    String time = addlist.get(i1);
                    addTimesTxt.setText(time);
                    addTimes = Integer.parseInt(addlist.get(i1));
                    // E.g. 24 ml over 5 doses gives singleAdd 4.8, shown as "4.8 ml".
                    singleAdd =totalAdd/addTimes;
                    singleAddTxt.setText(getString(R.string.single_add_)+" "+decimalFormat.format(totalAdd/(addTimes*1.0))+"ml");
                }).setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.Done))
                        .setContentTextSize(18).setSubCalSize(15)
                        .setOutSideCancelable(true)
                        .setSubmitColor(Color.parseColor("#00aeff"))
                        .setCancelColor(Color.parseColor("#00aeff"))
                        .setTitleBgColor(Color.WHITE)
                        .setTextColorCenter(Color.parseColor("#333333"))//设置选中项文字颜色
                        .build();
                addpv.setPicker(addlist);
                addpv.show();

                break;
            case R.id.total_add_layout:
                RxDialogEditSureCancel sureCancel =new RxDialogEditSureCancel(mContext,3);
                sureCancel.setTitle(getString(R.string.enter_total_add));
                sureCancel.getSureView().setOnClickListener(v ->{
                    String num = sureCancel.getEditText().getText().toString();
                    if (TextUtils.isEmpty(num)){
                        ToastUtil.show(getString(R.string.value_is_null));
                        return;
                    }
                    if (Double.parseDouble(num) ==0){
                        ToastUtil.show(getString(R.string.value_is_zero_));
                        return;
                    }
                    // The per-dose limit depends on message type: above 2 each dose may be at most
                    // 9999.9, otherwise 99999.9. The message shows the limit for the whole total,
                    // e.g. 4 doses under type 3 allow 39999.6.
                    if (MyApplication.MSG_TYPE >2){
                        if (addTimes != 0 && Double.parseDouble(num)/addTimes > 9999.9){
                            ToastUtil.show(getString(R.string.value_is_large_then_)+" "+9999.9*addTimes);
                            return;
                        }
                    }else {
                        if (addTimes != 0 && Double.parseDouble(num)/addTimes >99999.9){
                            ToastUtil.show(getString(R.string.value_is_large_then_)+" "+99999.9*addTimes);
                            return;
                        }
                    }
                    // addTimes starts at 1 or more from the intent or defaults, and every picker
                    // keeps it at least 1.
                    totalAdd = Float.parseFloat(num);
                    totalAddTxt.setText(totalAdd+"ml");
                    singleAdd =totalAdd/addTimes;
                        singleAddTxt.setText(getString(R.string.single_add_)+" "+decimalFormat.format(totalAdd/(addTimes*1.0))+"ml");
                    sureCancel.dismiss();
                });
                sureCancel.getCancelView().setOnClickListener(v ->{
                    sureCancel.dismiss();
                });
                sureCancel.show();
                break;
        }
    }
    /**
     * Fills numlist with the dose counts that split the window into equal whole-hour parts.
     * Missing seconds are padded, ":00" on the start and ":59" on the end, so "08:00" to "13:59"
     * becomes 08:00:00 to 13:59:59, a span of 5 h 59 min 59 s. A 59-minute remainder rounds the
     * hours up to 6, whose divisors 1, 2, 3 and 6 become the choices; the whole day gives 24 and
     * the counts 1, 2, 3, 4, 6, 8, 12, 24.
     */
    public void GetTimeDifference(String time1,String time2) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        int m = time1.split(":").length;
        if (m <3){
            time1 = time1+":00";
        }

        int n = time2.split(":").length;
        if (n <3){
            time2 = time2+":59";
        }
        Date d1 = format.parse(time1);
        Date d2 = format.parse(time2);

        if (d1.getTime() > d2.getTime()){
            ToastUtil.show(getString(R.string.starttime_lessthan_endtime));
            return;
        }
        if (d1.getTime() == d2.getTime()){
            ToastUtil.show(getString(R.string.starttime_equal_endtime));
            return;
        }
        long diff = d2.getTime() - d1.getTime();
        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24;
        long diffDays = diff / (24 * 60 * 60 * 1000);
        // Because end times always end in :59, the span is always just under a whole number of
        // hours, and this step rounds it up.
        if (diffMinutes ==59){
            diffHours = diffHours +1;
        }
        numlist.clear();
        for (int i = 1; i <=diffHours ; i++) {
            // i < 25 caps the offered counts at 24 doses.
            if (diffHours %i ==0 &&  i <25){
                numlist.add(i);
            }
        }
    }

    /**
     * Checks, in order, that the start hour is not after the end hour, that the dose count divides
     * the window's whole hours, that the gap between doses exceeds antiTime, and the per-dose
     * limit for the message type. On success it refreshes singleAdd and its text.
     */
    private boolean verfy(){
        if (Integer.parseInt(starttime.split(":")[0]) >Integer.parseInt(endtime.split(":")[0])){
            ToastUtil.show(getString(R.string.starttime_lessthan_endtime));
            return false;
        }
        // Whole hours are endHour + 1 - startHour, e.g. 08 to 13 gives 6; 4 doses leave remainder
        // 2 and fail, 3 doses pass.
        if ((Integer.parseInt(endtime.split(":")[0])+1-Integer.parseInt(starttime.split(":")[0]))%addTimes !=0){
            ToastUtil.show(getString(R.string.please_suitable_time));
            return false;
        }
        // Gap in minutes by integer division: 08:00 (480) to 13:59 (839) with 3 doses gives 359 /
        // 3 = 119, so an antiTime of 119 or more fails.
        int times = (endT-startT)/addTimes;
        if (antiTime >=times){
            ToastUtil.show(getString(R.string.antitime_is_large_then_));
            return false;
        }
        if (MyApplication.MSG_TYPE >2){
            if (addTimes !=0 && totalAdd/addTimes > 9999.9){
                ToastUtil.show(getString(R.string.single_value_is_large_then_)+" "+9999.9);
                return false;
            }
        }else {
            if (addTimes !=0 && totalAdd/addTimes > 99999.9){
                ToastUtil.show(getString(R.string.single_value_is_large_then_)+" "+99999.9);
                return false;
            }
        }
        singleAdd =totalAdd/addTimes;
        singleAddTxt.setText(getString(R.string.single_add_)+" "+decimalFormat.format(totalAdd/(addTimes*1.0))+"ml");
        return true;
    }

    @Override
    public void onSocketIOThreadStart(Context context, String action) {

    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {

    }

    @Override
    public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
        dismissProgressDialog();
    }

    @Override
    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {
        dismissProgressDialog();
    }

    @Override
    public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
        dismissProgressDialog();
    }

    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data,String tag) {
        // Replies are handled only when their tag contains this class's simple name.
        if(!tag.contains(StandradEditPlanActivity.class.getSimpleName()))
            return;
        dismissProgressDialog();
        if (SocketWriteCmd.verify(data.getBodyBytes())){
            try {
                // A reply closes the screen only when it passes SocketWriteCmd.verify and its head
                // bytes match at positions 9 and 11. Any exception in this check is caught and
                // ignored, and the screen stays open.
                if(data.getHeadBytes()[9] == 'X' || data.getHeadBytes()[9] == '['){
                    if (data.getHeadBytes()[11] == 8){
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }catch (Exception e){

            }
        }
    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
        dismissProgressDialog();
    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {
        dismissProgressDialog();
    }
    /**
     * Back also reports RESULT_OK and unregisters the socket listener before the activity is
     * finished.
     */
    @Override
    public void onBackPressedSupport() {
        setResult(RESULT_OK);
        manager.unRegisterReceiver(this);
        super.onBackPressedSupport();
    }

}
