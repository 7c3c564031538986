/*
 * Screen that monitors and controls a device's water-refill function over a socket, showing a
 * pump, two sensors, an on/off switch and a refill-pump or evaporation mode. onCreate opens the
 * connection and registers this activity as listener, and initEvents sends the first query (code
 * 45). Every device reply arrives in onSocketReadResponse, which picks a branch from head bytes 9
 * and 11, updates the views and often sends the next request, for example a mode reply leads to a
 * status request (35) or an evaporation-value request (47). The status branch fills the pump and
 * sensor fields, which Click later reads to fill its tap popups.
 */
package com.sysato.f4_plus.activity.changewater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.john.waveview.WaveView;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.HydrationFuncAdapter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for socket events for the device replies, and acts as TextWatcher for et_evaporation so
 * the OK button follows whether the field has text.
 */
public class HydrationFuncActivity extends BaseActivity implements ISocketActionListener, TextWatcher {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.mode_name_txt)
    TextView mode_name_txt;

    @BindView(R.id.select_mode_layout)
    LinearLayout select_mode_layout;

    @BindView(R.id.arrow)
    ImageView arrowImg;
    /**
     * Created once in initListPopupWindow and reused each time the mode selector opens.
     */
    ListPopupWindow listPopupWindow = null;
    /**
     * Mode labels in fixed order: index 0 is refill pump and index 1 is evaporation, and that
     * index is the payload sent with code 44.
     */
    private List<String> list = new ArrayList();
    /**
     * Registered as receiver in onCreate and unregistered in onDestroy, so socket callbacks reach
     * this activity only while it exists.
     */
    private IConnectionManager manager;

    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    @BindView(R.id.tb_switch)
    ToggleButton tb_switch;

    @BindView(R.id.iv_sensor1)
    ImageView iv_sensor1;

    @BindView(R.id.iv_sensor2)
    ImageView iv_sensor2;

    @BindView(R.id.iv_water_pump)
    ImageView iv_water_pump;

    @BindView(R.id.tv_status)
    TextView tv_status;

    @BindView(R.id.tv_content)
    TextView tv_content;

    @BindView(R.id.tv_time_out)
    TextView tv_time_out;

    @BindView(R.id.tv_ok)
    TextView tv_ok;

    @BindView(R.id.tv_help)
    TextView tv_help;

    @BindView(R.id.tv_attention)
    TextView tv_attention;

    @BindView(R.id.wv_time_out)
    WaveView wv_time_out;

    @BindView(R.id.iv_status)
    ImageView iv_status;

    @BindView(R.id.et_evaporation)
    EditText et_evaporation;

    @BindView(R.id.line_refill_pump)
    LinearLayout line_refill_pump;

    @BindView(R.id.line_evaporation)
    LinearLayout line_evaporation;

    @BindView(R.id.line_common_problem)
    LinearLayout line_common_problem;

    @BindView(R.id.line_help)
    LinearLayout line_help;

    @BindView(R.id.line_alarm)
    LinearLayout line_alarm;

    /**
     * Built once from list; ids(...) is called with the chosen or reported mode index.
     */
    private HydrationFuncAdapter mAdapter;
    /**
     * Body byte 5 of the 0x23 status reply; Click treats 0 as normal, 1 as alert and 2 as lost
     * touch.
     */
    private int hydrationSensor;

    /**
     * Body byte 6 of the 0x23 reply, with the same 0/1/2 meaning; a value of 1 also overrides how
     * sensor 2 and the normal status are shown.
     */
    private int overflowSensor;

    /**
     * Body byte 4 of the 0x23 reply; only 1 counts as running.
     */
    private int pumpStatus;

    /**
     * Mirrors the switch state set by the user or by a status reply; a 0x24 reply copies it into
     * MyApplication.checkSwitch.
     */
    private boolean isCheck;
    /**
     * Loaded from body byte 2 of the status reply and then replaced by its inverse: 1 when the
     * switch is off or the byte is unknown, 0 when on.
     */
    private int hydrationSwitch;

    /**
     * Builds a new popup on every tap, using the sensor and pump fields last set by a status
     * reply. Before any reply they are all 0, so the sensors show normal and the pump shows off.
     */
    @OnClick({R.id.iv_sensor1,R.id.iv_sensor2,R.id.iv_water_pump})
    public void Click(View view) {

        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_pump_status, null, false);
        TextView tv_sensor_title = inflate.findViewById(R.id.tv_sensor_title);
        TextView tv_sensor_status = inflate.findViewById(R.id.tv_sensor_status);

        PopupWindow popupWindow = new PopupWindow(inflate);

        // A background drawable plus outside-touchable lets a tap outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x33000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Margins are raw pixels, not dp, so the spacing scales with screen density.
        layoutParams.leftMargin = 16;
        layoutParams.rightMargin = 16;
        layoutParams.topMargin = 10;
        tv_sensor_title.setLayoutParams(layoutParams);
        tv_sensor_status.setLayoutParams(layoutParams);

        GradientDrawable gradientDrawable = new GradientDrawable();
        // White rounded card; each case below sets the stroke colour to match the status text.
        gradientDrawable.setCornerRadius(20);

        gradientDrawable.setColor(getResources().getColor(R.color.white));

        switch (view.getId()) {

            case R.id.iv_sensor1:
                 tv_sensor_title.setText(getString(R.string.x2s_anti));

                int[] locationAntiOverflow = new int[2] ;
                iv_sensor1.getLocationOnScreen(locationAntiOverflow) ;   //获取在屏幕上的绝对坐标

                // A value outside 0–2 leaves the status text empty and the card with no stroke.
                switch (overflowSensor){
                    case 0:
                        tv_sensor_status.setText(getString(R.string.x2s_normal));
                        tv_sensor_status.setTextColor(getResources().getColor(R.color.colorAccent));
                        gradientDrawable.setStroke(4, getResources().getColor(R.color.colorAccent));

                        break;

                    case 1:
                        tv_sensor_status.setText(getString(R.string.x2s_alert));
                        tv_sensor_status.setTextColor(getResources().getColor(R.color.bg_ff7673));
                        gradientDrawable.setStroke(4, getResources().getColor(R.color.bg_ff7673));

                        break;

                    case 2:
                        tv_sensor_status.setText(getString(R.string.x2s_lost_touch));
                        tv_sensor_status.setTextColor(getResources().getColor(R.color.yellow));
                        gradientDrawable.setStroke(4, getResources().getColor(R.color.yellow));

                        break;
                }

                inflate.setBackground(gradientDrawable);
                // Places the popup to the left of the icon, shifted by the icon width plus 100 px.
                // For example, an icon at x=600 that is 80 px wide puts the popup at x=420, level
                // with the icon top.
                popupWindow.showAtLocation(iv_sensor1, Gravity.NO_GRAVITY,locationAntiOverflow[0]-(iv_sensor1.getWidth()+100),locationAntiOverflow[1]);
                break;

            case R.id.iv_sensor2:

                tv_sensor_title.setText(getString(R.string.x2s_liquid));

                int[] locationHydration = new int[2] ;
                iv_sensor2.getLocationOnScreen(locationHydration) ;   //获取在屏幕上的绝对坐标

                // While the overflow sensor is in alert, sensor 2 is shown as normal whatever its
                // own value is.
                if (overflowSensor==1) {
                    tv_sensor_status.setText(getString(R.string.x2s_normal));
                    tv_sensor_status.setTextColor(getResources().getColor(R.color.colorAccent));
                    gradientDrawable.setStroke(4, getResources().getColor(R.color.colorAccent));

                } else {

                    switch (hydrationSensor){
                        case 0:
                            tv_sensor_status.setText(getString(R.string.x2s_normal));
                            tv_sensor_status.setTextColor(getResources().getColor(R.color.colorAccent));
                            gradientDrawable.setStroke(4, getResources().getColor(R.color.colorAccent));

                            break;

                        case 1:
                            tv_sensor_status.setText(getString(R.string.x2s_alert));
                            tv_sensor_status.setTextColor(getResources().getColor(R.color.bg_ff7673));
                            gradientDrawable.setStroke(4, getResources().getColor(R.color.bg_ff7673));

                            break;

                        case 2:
                            tv_sensor_status.setText(getString(R.string.x2s_lost_touch));
                            tv_sensor_status.setTextColor(getResources().getColor(R.color.yellow));
                            gradientDrawable.setStroke(4, getResources().getColor(R.color.yellow));

                            break;
                    }
                }
                inflate.setBackground(gradientDrawable);
                popupWindow.showAtLocation(iv_sensor2, Gravity.NO_GRAVITY,locationHydration[0]-(iv_sensor2.getWidth()+100),locationHydration[1]);

                break;

            case R.id.iv_water_pump:

                tv_sensor_title.setText(getString(R.string.x2s_pump));

                int[] locationPump = new int[2] ;
                iv_water_pump.getLocationOnScreen(locationPump) ;   //获取在屏幕上的绝对坐标

                // Any value other than 1, including an unknown byte, shows the pump as off.
                if (pumpStatus==1){
                    tv_sensor_status.setText(getString(R.string.x2s_pump_on));
                    tv_sensor_status.setTextColor(getResources().getColor(R.color.emphasize_function));
                    gradientDrawable.setStroke(4, getResources().getColor(R.color.emphasize_function));

                }else {
                    tv_sensor_status.setText(getText(R.string.x2s_pump_off));
                    tv_sensor_status.setTextColor(getResources().getColor(R.color.txt_right));
                    gradientDrawable.setStroke(4, getResources().getColor(R.color.txt_right));

                }
                inflate.setBackground(gradientDrawable);
                popupWindow.showAtLocation(iv_water_pump, Gravity.NO_GRAVITY,locationPump[0]-(iv_water_pump.getWidth()+100),locationPump[1]);
                break;

        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_hydration_func;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Connects to the device IP held by the application on fixed port 51168; registering right
        // away means the replies to the requests sent in initEvents reach this activity.
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(this);

        initView();
    }

    private void initView() {
        initEvents();
    }

    private void initEvents() {
        // The list must be filled before initListPopupWindow, because the adapter is built from
        // it.
        list.add(getString(R.string.x2s_refill_pump));
        list.add(getString(R.string.x2s_evaporation));

        toolbar.setNavigationIcon(R.mipmap.left_arrow);
        toolbar.setNavigationOnClickListener(v -> finish());

        initListPopupWindow();

        MyApplication.MSG_PROPERTY=2;

        line_alarm.setOnClickListener(v ->{
            runOnUiThread(()->{
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 37, null)));
            });
        });

        tv_help.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        tv_help.getPaint().setAntiAlias(true);

        // The dialog stays up until a socket callback or a verified reply calls
        // dismissProgressDialog.
        showProgressDialog(this,0);

        tb_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // setChecked from a status reply also fires this listener; without the isPressed
            // check, each status reply would send a code 36 command back to the device.
            if (!buttonView.isPressed()) {  //只有点击时才可赋值
                return;
            }
            if (isChecked){
                line_alarm.setVisibility(View.VISIBLE);
                line_help.setVisibility(View.VISIBLE);
                isCheck=true;
                // Code 36 carries 1 for on and 0 for off; the device answers with 0x24, which
                // copies isCheck into the global checkSwitch.
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 36, new int[]{1})));

            }else {

                // Turning off resets both sensor icons to normal, as the status reply does when
                // body byte 2 is 0.
                iv_sensor1.setBackgroundResource(R.mipmap.icon_normal_sensor);
                iv_sensor2.setBackgroundResource(R.mipmap.icon_normal_sensor);
                line_alarm.setVisibility(View.GONE);
                line_help.setVisibility(View.GONE);
                isCheck=false;
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 36, new int[]{0})));

            }

            showProgressDialog(this,0);

        });

        refresh.setColorSchemeColors(Color.BLUE,Color.GREEN,Color.YELLOW,Color.RED);
        //设置刷新区域大小
        refresh.setDistanceToTriggerSync(300);
        //设置刷新指示器的偏移量
        refresh.setProgressViewEndTarget(true, 100);
        // Pull-to-refresh waits 3 s on a background thread, then posts message 1 so mHandler
        // re-requests status and stops the spinner on its own thread.
        refresh.setOnRefreshListener(() -> {
            new Thread(() -> {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(1);
            }).start();
        });

        select_mode_layout.setOnClickListener(v -> {
            showListPopupWindow(toolbar);
        });

        // Startup query for the current mode; its 0x2d reply picks the panel and the next request.
        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 45, new int[]{})));

        tv_attention.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        tv_attention.getPaint().setAntiAlias(true);

        et_evaporation.addTextChangedListener(this);

        // Stays disabled until onTextChanged sees non-empty text.
        tv_ok.setEnabled(false);

        tv_attention.setOnClickListener(v -> {
            startActivity(new Intent(this, X2sEvaporationDetailActivity.class));
        });

        tv_ok.setOnClickListener(v -> {

            byte[] bytes;
            try {
                // Text that is not a float, such as "." or "-", makes the tap do nothing.
                bytes = AppUtil.floatToBytes(Float.parseFloat(et_evaporation.getText().toString()));
            } catch (NumberFormatException e) {
                return;
            }

            // Each signed byte widens to int with its sign, so a byte of 0xC8 is passed as -56.
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 46, new int[]{bytes[0],bytes[1],bytes[2],bytes[3]})));

        });

    }

    /**
     * Built on the thread that creates the activity, so message 1 from the refresh thread is
     * handled there and can touch the refresh view.
     */
    private Handler mHandler = new Handler((Handler.Callback) msg -> {

        if (msg.what == 1) {
            // Same status request (35) that a mode reply sends; its 0x23 reply redraws the screen.
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 35, null)));
            if (refresh != null) {
                refresh.setRefreshing(false);
            }
        }

        return false;
    });

    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String byName) {
        // Cleared for every reply, before the name filter, so replies meant for other screens
        // clear it too.
        MyApplication.isReSend=false;
        // Handles only responses tagged with this activity's name.
        if (!byName.contains("HydrationFuncActivity")) return;

        if (SocketWriteCmd.verify2(data.getBodyBytes())) {
            // A body byte 1 of 0x01 shows the limit message and stops before any view update or
            // dialog dismissal.
            if (data.getBodyBytes()[1]==0x01) {
                ToastUtil.show(getString(R.string.single_change_water_time_beyond));
                return;
            }
            byte[] bodyBytes = data.getBodyBytes();

            // Head byte 11 holds the code of the request being answered: 0x23 is 35 (status), 0x2c
            // is 44 (set mode), 0x24 is 36 (switch), 0x2d is 45 (mode query), 0x2e is 46 (save
            // value) and 0x2f is 47 (read value).
            if (data.getHeadBytes()[9] == 0x58 && data.getHeadBytes()[11] == 0x23) {
                // The status layout needs body bytes 2 through 6, so a shorter body is ignored.
                if (bodyBytes.length < 7) return;

                hydrationSwitch = bodyBytes[2];

                // Body byte 2 is the switch state; setChecked here does not send a command back
                // because the listener checks isPressed.
                switch (hydrationSwitch) {

                    case 0x00:
                        tb_switch.setChecked(false);
                        line_alarm.setVisibility(View.GONE);
                        isCheck=false;
                        hydrationSwitch = 1;
                        line_help.setVisibility(View.GONE);
                        break;

                    case 0x01:
                        tb_switch.setChecked(true);
                        line_alarm.setVisibility(View.VISIBLE);
                        isCheck=true;
                        hydrationSwitch = 0;
                        line_help.setVisibility(View.VISIBLE);
                        break;

                    default:
                        hydrationSwitch = 1;
                        line_help.setVisibility(View.GONE);
                        break;
                }

                String controlType;
                // Body byte 3 is the control state. An unknown value only changes the status text,
                // and states 3 to 5 keep the wave progress from the previous reply.
                switch (bodyBytes[3]) {
                    case 0x00:
                        controlType = getString(R.string.x2s_normal2);
                        // The wave level is 60 for normal, 90 for overflow and 30 for timeout.
                        wv_time_out.setProgress(60);
                        tv_content.setText(getString(R.string.abnormal_water));
                        tv_content.setTextColor(getResources().getColor(R.color.txt_left));
                        tv_status.setTextColor(getResources().getColor(R.color.bg_00cbbf));
                        iv_status.setBackgroundResource(R.mipmap.icon_normal);
                        tv_time_out.setVisibility(View.GONE);
                        tv_help.setVisibility(View.GONE);
                        line_common_problem.setVisibility(View.GONE);
                        break;
                    case 0x01:
                        controlType = getString(R.string.x2s_overflow);
                        wv_time_out.setProgress(90);
                        line_common_problem.setVisibility(View.VISIBLE);
                        tv_time_out.setVisibility(View.GONE);
                        tv_help.setVisibility(View.GONE);
                        tv_content.setTextColor(getResources().getColor(R.color.txt_left));
                        tv_content.setText(getString(R.string.x2s_anti_overflow));
                        tv_status.setTextColor(getResources().getColor(R.color.yellow));
                        iv_status.setBackgroundResource(R.mipmap.icon_abnormal);
                        break;
                    case 0x02:
                        controlType = getString(R.string.x2s_over_time);
                        wv_time_out.setProgress(30);
                        tv_content.setText(getString(R.string.x2s_check_problem));
                        tv_content.setTextColor(getResources().getColor(R.color.txt_right));
                        tv_status.setTextColor(getResources().getColor(R.color.yellow));
                        tv_time_out.setVisibility(View.VISIBLE);
                        tv_help.setVisibility(View.VISIBLE);
                        line_common_problem.setVisibility(View.GONE);
                        iv_status.setBackgroundResource(R.mipmap.icon_abnormal);
                        break;
                    case 0x03:
                        controlType = getString(R.string.x2s_not_touch);
                        tv_content.setText(getString(R.string.x2s_check_whether));
                        tv_content.setTextColor(getResources().getColor(R.color.txt_left));
                        tv_status.setTextColor(getResources().getColor(R.color.yellow));
                        iv_status.setBackgroundResource(R.mipmap.icon_abnormal);
                        tv_time_out.setVisibility(View.GONE);
                        tv_help.setVisibility(View.GONE);
                        line_common_problem.setVisibility(View.GONE);
                        break;
                    case 0x04:
                        controlType = getString(R.string.x2s_no_anti_overflow);
                        tv_content.setText(getString(R.string.x2s_check_conn));
                        tv_status.setTextColor(getResources().getColor(R.color.yellow));
                        iv_status.setBackgroundResource(R.mipmap.icon_abnormal);
                        tv_time_out.setVisibility(View.GONE);
                        tv_help.setVisibility(View.GONE);
                        line_common_problem.setVisibility(View.GONE);

                        break;
                    case 0x05:
                        controlType = getString(R.string.x2s_sensors_touch);
                        tv_content.setText(getString(R.string.x2s_check_anti_overflow));
                        tv_status.setTextColor(getResources().getColor(R.color.yellow));
                        iv_status.setBackgroundResource(R.mipmap.icon_abnormal);
                        tv_time_out.setVisibility(View.GONE);
                        tv_help.setVisibility(View.GONE);
                        line_common_problem.setVisibility(View.GONE);
                        break;

                    default:
                        controlType = getString(R.string.x2s_over_time);
                        break;
                }
                tv_status.setText(controlType);

                pumpStatus = bodyBytes[4];

                if (pumpStatus == 0x01) {
                    iv_water_pump.setBackgroundResource(R.mipmap.icon_pump_run);
                } else {
                    iv_water_pump.setBackgroundResource(R.mipmap.icon_pump_not_run);

                }

                hydrationSensor = bodyBytes[5];

                overflowSensor = bodyBytes[6];

                // With the switch off, both icons show normal whatever bytes 5 and 6 say.
                if (bodyBytes[2]==0){
                    iv_sensor1.setBackgroundResource(R.mipmap.icon_normal_sensor);
                    iv_sensor2.setBackgroundResource(R.mipmap.icon_normal_sensor);
                }else {

                    switch (overflowSensor) {
                        case 0:
                            iv_sensor1.setBackgroundResource(R.mipmap.icon_normal_sensor);
                            break;
                        case 1:
                            iv_sensor1.setBackgroundResource(R.mipmap.icon_alarm_sensor);
                            break;
                        default:
                            iv_sensor1.setBackgroundResource(R.mipmap.icon_not_conn_sensor);
                            break;
                    }

                    switch (hydrationSensor) {
                        case 0:
                            iv_sensor2.setBackgroundResource(R.mipmap.icon_normal_sensor);
                            break;
                        case 1:
                            iv_sensor2.setBackgroundResource(R.mipmap.icon_alarm_sensor);
                            break;
                        default:
                            iv_sensor2.setBackgroundResource(R.mipmap.icon_not_conn_sensor);
                            break;
                    }
                }
                // A normal control state with the overflow sensor in alert replaces the texts,
                // colours and icon that case 0x00 set above.
                if (bodyBytes[3] == 0 && overflowSensor == 1){
                    tv_status.setText(getString(R.string.x2s_other_overflow));
                        wv_time_out.setProgress(90);
                        line_common_problem.setVisibility(View.GONE);
                        tv_time_out.setVisibility(View.GONE);
                        tv_help.setVisibility(View.GONE);
                        tv_content.setTextColor(getResources().getColor(R.color.body_txt));
                        tv_content.setText(getString(R.string.x2s_other_overflow_content));
                        tv_status.setTextColor(getResources().getColor(R.color.yellow));
                        iv_status.setBackgroundResource(R.mipmap.icon_abnormal);
                }

            }else if (data.getHeadBytes()[9] == 0x58 && data.getHeadBytes()[11] == 0x2c){

                // Reply to a mode change: mode 0 shows the refill-pump panel and asks for status
                // (35); any other value shows the evaporation panel and asks for the stored value
                // (47).
                if (bodyBytes[2]==0){

                    line_refill_pump.setVisibility(View.VISIBLE);
                    line_evaporation.setVisibility(View.GONE);


                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 35, null)));

                }else {

                    line_refill_pump.setVisibility(View.GONE);
                    line_evaporation.setVisibility(View.VISIBLE);

                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 47, new int[]{})));

                }

            }else if (data.getHeadBytes()[9] == 0x58 && data.getHeadBytes()[11] == 0x24){
                // The switch reply has no state of its own, so the global value comes from
                // isCheck, which the user's toggle set just before sending 36.
                if (isCheck){
                    MyApplication.checkSwitch=1;
                }else {
                    MyApplication.checkSwitch=0;
                }

            }else if (data.getHeadBytes()[9] == 0x58 && data.getHeadBytes()[11] == 0x2d){

                // Startup mode reply; unlike the 0x2c branch, it also updates the label and the
                // popup selection, so the screen matches the device.
                int switchMode = bodyBytes[2];

                showProgressDialog(this,0);
                dismissDelayDialog(3000);

                if (switchMode==0){
                    line_refill_pump.setVisibility(View.VISIBLE);
                    line_evaporation.setVisibility(View.GONE);
                    mode_name_txt.setText(getString(R.string.x2s_refill_pump));
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 35, null)));

                }else {
                    line_refill_pump.setVisibility(View.GONE);
                    line_evaporation.setVisibility(View.VISIBLE);
                    mode_name_txt.setText(getString(R.string.x2s_evaporation));
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 47, new int[]{})));

                }

                // Receives the raw byte, so a value such as 2 shows the evaporation panel yet
                // passes 2 to the adapter.
                mAdapter.ids(switchMode);


            }else if (data.getHeadBytes()[9] == 0x58 && data.getHeadBytes()[11] == 0x2e){

                // Reply to saving the evaporation value (46): confirms and closes the screen.
                ToastUtil.show(getString(R.string.success));

                finish();

            }else if (data.getHeadBytes()[9] == 0x58 && data.getHeadBytes()[11] == 0x2f){

                // Bytes 2 to 5 are combined into one unsigned 32-bit number and shown as text;
                // this fires onTextChanged, so OK becomes enabled.
                et_evaporation.setText(AppUtil.getUnsigned32(bodyBytes[2],bodyBytes[3], bodyBytes[4],bodyBytes[5])+"");

            }

            // Reached by every verified reply except the two early returns above.
            dismissProgressDialog();
        }
    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
        // Each of these callbacks dismisses the dialog, while a failed connection leaves it
        // showing.
        dismissProgressDialog();
    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {
        dismissProgressDialog();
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

    }

    @Override
    public void onSocketIOThreadStart(Context context, String action) {

    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {

    }

    /**
     * The null checks make repeat calls reuse the same window and adapter instead of making new
     * ones.
     */
    private void initListPopupWindow() {
        if (listPopupWindow == null) {
            listPopupWindow = new ListPopupWindow(this);
        }
        if (mAdapter==null){
            mAdapter = new HydrationFuncAdapter(this, R.layout.list_popup_window_item, list);
        }
        listPopupWindow.setAdapter(mAdapter);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position follows list order (0 refill pump, 1 evaporation) and is sent as
                // the payload of code 44; the 0x2c reply then switches panels.
                mode_name_txt.setText(list.get(position));
                mAdapter.ids(position);
                listPopupWindow.dismiss();

                MyApplication.MSG_PROPERTY=2;

                // MSG_PROPERTY is set to 2 for this send and reset to 0 right after.
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 44, new int[]{position})));
                MyApplication.MSG_PROPERTY=0;

            }
        });
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 通过动画修改箭头方向，分别设置 0,180 旋转角度，则横向翻转
                arrowImg.animate().setDuration(500).rotation(0).start();
            }
        });
    }

    private void showListPopupWindow(View anchorView) {
        // Anchored to the toolbar at full width; modal, so outside touches only close the list.
        listPopupWindow.setAnchorView(anchorView);
        listPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT); // 屏幕宽度
        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setModal(true);
        listPopupWindow.show();
        // 通过动画修改箭头方向，分别设置 0,180 旋转角度，则横向翻转
        arrowImg.animate().setDuration(500).rotation(180).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate, so later replies no longer call into this
        // destroyed activity.
        manager.unRegisterReceiver(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Only emptiness is checked here; a value that does not parse is caught when OK is tapped.
        if (s.length()!=0){
            tv_ok.setEnabled(true);
        }else {
            tv_ok.setEnabled(false);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
