/*
 * Lets the user pick how a plan repeats, either every N days (mode 0, from a wheel of 1 to 99) or
 * on chosen weekdays (any other mode, from a list). The chosen setting is sent to the device and,
 * once the device confirms, returned to the caller. initData reads the position, week and mode
 * extras, turns week into per-day flags through binString, and fills the list and the wheel. Save
 * sends command 33 with type 1 and cycle_time, or type 2 and the adapter's getWeek value. A
 * verified reply puts the same pair into the result intent and finishes the activity.
 */
package com.sysato.f4_plus.activity.changewater;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.WeeklyPlanAdapter;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.model.Weekly;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeeklyPlanActivity extends BaseActivity implements ISocketActionListener {
    @BindView(R.id.lv_weekly)
    RecyclerView lv_weekly;
    @BindView(R.id.line_weekly)
    LinearLayout line_weekly;
    @BindView(R.id.btn_done)
    TextView btn_done;
    @BindView(R.id.wv_day)
    WheelView wv_day;
    @BindView(R.id.line_wv)
    LinearLayout line_wv;

    private WeeklyPlanAdapter mAdapter;
    IConnectionManager manager;
    private Context mContext;
    /**
     * Holds one entry per string in R.array.week1; the entries' flags come from day.
     */
    List<Weekly> weeklys = new ArrayList<>();

    /**
     * Starts at 1 to match wheel item 0 ("1"), so saving without scrolling sends 1.
     */
    private int cycle_time = 1;
    private int index;
    private int week;
    private int mode;

    @Override
    protected int getLayout() {
        return R.layout.activity_weekly_plan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(this);
        lv_weekly.setLayoutManager(new LinearLayoutManager(mActivity));
        initData();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed only if the connection was opened.
        if (manager != null) {
            manager.unRegisterReceiver(this);
        }
        super.onDestroy();
    }

    protected void initData() {
        btn_done.setText(getString(R.string.Save));
        btn_done.setVisibility(View.VISIBLE);
        index = getIntent().getIntExtra("position", 0);
        // Defaults to 0, which leaves every day unselected.
        week = getIntent().getIntExtra("week", 0);
        mode = getIntent().getIntExtra("mode", 0);
        // Mode 0 shows only the day wheel; any other value shows only the weekday list.
        if (mode == 0) {
            line_wv.setVisibility(View.VISIBLE);
            line_weekly.setVisibility(View.GONE);
            initMainToolBar(getString(R.string.by_days));
        } else {
            line_wv.setVisibility(View.GONE);
            line_weekly.setVisibility(View.VISIBLE);
            initMainToolBar(getString(R.string.weekly));
        }
        List<String> mDatas = Arrays.asList(getResources().getStringArray(R.array.week1));
        // Must run before the loop because it fills day.
        binString(Integer.toBinaryString(week));

        for (int i = 0; i < mDatas.size(); i++) {
            Weekly weekly = new Weekly();
            weekly.setWeekly(mDatas.get(i));
            // List entries past the end of day are left unselected.
            if (i > day.length - 1) {
                weekly.setFlag(false);
            } else {
                // Only the piece "1" selects a day; any other piece leaves it clear.
                if (String.valueOf(day[i]).equals("1")) {
                    weekly.setFlag(true);
                } else {
                    weekly.setFlag(false);
                }
            }
            weeklys.add(weekly);
        }

        mAdapter = new WeeklyPlanAdapter(R.layout.item_weekly_plan, weeklys);
        lv_weekly.setAdapter(mAdapter);
        dayPicker();

    }

    String[] day;

    // Pads the bit string to 7 digits with leading zeros, then splits its reversed form
    private void binString(String binString) {
        // Example: week = 5 gives "101", and the loop adds four zeros to make "0000101". A string
        // already 7 or more characters long is neither padded nor cut.
        String zeros = "";
        for (int length = binString.length(); length < 7; length++) {
            zeros = zeros + "0";
        }
        day = AppUtil.reverseOutPut(zeros + binString).split(",");

    }

    @OnClick(R.id.btn_done)
    public void onClick(View v) {
        if (v.getId() == R.id.btn_done) {
            // Set to 2 only for the duration of the resend call and reset to 0 right after, so
            // only code that runs during that call sees 2.
            MyApplication.MSG_PROPERTY = 2;
            if (mode == 0) {
                // cycle_time is the wheel value, from 1 to 99.
                int[] param = new int[]{0x1, cycle_time};//1代表按几天执行 2代表按周执行
                SendData sendData = new SendData(SocketWriteCmd.deviceSend(8, 33, param));
                SendUtil.getInstance().resend(sendData);
            } else {
                int[] param = new int[]{2, mAdapter.getWeek()};//1代表按几天执行 2代表按周执行
                SendData sendData = new SendData(SocketWriteCmd.deviceSend(8, 33, param));
                SendUtil.getInstance().resend(sendData);
            }
            MyApplication.MSG_PROPERTY = 0;
        }
    }

    private void dayPicker() {
        final ArrayList<String> options = new ArrayList<>();
        // Builds 99 options, "1" to "99", so wheel position i stands for i + 1.
        for (int i = 1; i < 100; i++) {
            options.add(String.valueOf(i));
        }

        wv_day.setCurrentItem(0);
        wv_day.setAdapter(new ArrayWheelAdapter<String>(options));
        // This lambda's index parameter hides the index field. Example: position 4 is "5", so
        // cycle_time becomes 5.
        wv_day.setOnItemSelectedListener(index -> cycle_time = Integer.valueOf(options.get(index)));
    }

    @Override
    public void onSocketIOThreadStart(Context context, String action) {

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
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String activityName) {
        // Cleared for every reply, including replies for other screens, because this runs before
        // the activity-name filter.
        MyApplication.isReSend = false;
        if (!activityName.contains("WeeklyPlanActivity"))
            return;
        dismissProgressDialog();
        boolean verify = SocketWriteCmd.verify(data.getBodyBytes());

        // If verification fails, the activity stays open and no result is set, so the user can
        // press Save again.
        Intent intent = new Intent();
        if (verify) {
            if (mode == 0) {
                // weekCycle repeats the type sent in onClick, and cycleParam is read again from
                // cycle_time or the adapter at the moment the reply arrives.
                intent.putExtra("weekCycle", 1);
                intent.putExtra("cycleParam", cycle_time);
            } else {
                intent.putExtra("weekCycle", 2);
                intent.putExtra("cycleParam", mAdapter.getWeek());
            }

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {

    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable pulseSendable) {

    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {

    }
}
