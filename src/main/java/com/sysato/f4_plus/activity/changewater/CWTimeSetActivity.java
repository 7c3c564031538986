/*
 * Screen that turns up to twelve change-water time switches on or off on the device. It shows one
 * row per switch from the list passed in, and a tap sends the whole on/off pattern with the tapped
 * switch flipped. The list changes only when the device's reply arrives in onSocketReadResponse.
 * pos and state carry the tapped row and its requested value from the tap to the reply. On back,
 * the list is returned to the caller as the "switch_states" result.
 */
package com.sysato.f4_plus.activity.changewater;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.CWTimeAdapter;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CWTimeSetActivity extends BaseActivity implements ISocketActionListener {
    @BindView(R.id.tv_singe_time)
    TextView tv_singe_time;
    @BindView(R.id.tv_singe_volume)
    TextView tv_singe_volume;
    @BindView(R.id.iv_help)
    ImageView iv_help;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds one 0 or 1 per switch; onCreate replaces this empty list with the intent's list, and
     * the adapter displays that same list.
     */
    List<Integer> mList = new ArrayList<>();
    CWTimeAdapter mAdapter;
    IConnectionManager manager;
    /**
     * Row of the request in flight; a second tap before the reply overwrites it, so only the
     * latest request is tracked.
     */
    int pos;
    /**
     * Value requested for row pos: 1 means on and 0 means off.
     */
    int state;
    long allVolume;
    private float singeVolume;
    private long singeTime;

    @Override
    protected int getLayout() {
        return R.layout.activity_cwtime_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.change_water_time));
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(this);
        // Both extras are read with getExtras(), so the launching intent has to carry a bundle.
        allVolume = getIntent().getExtras().getLong("all_volume");
        mList = getIntent().getExtras().getIntegerArrayList("switch_states");
        // An empty list is padded to twelve zeros, because the tap handler always reads indexes 0
        // to 11.
        if (mList.size() == 0) {
            for (int i = 0; i < 12; i++) {
                mList.add(0);
            }
        }
        initView();
        setShowSingleAmount();
    }

    private void initView() {
        mAdapter = new CWTimeAdapter(R.layout.view_cw_time_set_adapter, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(mList);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on rows beyond the list size are ignored.
                if (mList.size() > position) {
                    pos = position;
                    if (mList.get(position)==1) {
                        state = 0;
                    } else {
                        state = 1;
                    }

                    showProgressDialog(CWTimeSetActivity.this, -1);
                    dismissDelayDialog(3000);
                    String str="";
                    // Builds a 12-character binary string by prepending, so row 0 becomes the
                    // least significant bit; with all switches off and row 2 turned on, the string
                    // is "000000000100".
                    for(int i=0;i<12;i++){
                        if(i==position){
                            str=state+str;
                        } else {
                            str=mList.get(i)+str;
                        }
                    }
                    // Parsing in base 2 turns that string into a number; for "000000000100" it
                    // gives 4, which longToBytes2 then splits into bytes.
                    long bin = Long.parseLong(str, 2);
                    byte[] by = AppUtil.longToBytes2(bin);
                    // Only the first four bytes of the split value are sent, each widened to int
                    // with its sign.
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x08, 0x1c, new int[]{by[0], by[1], by[2], by[3]})));
                }
            }
        });
    }

    @OnClick({R.id.iv_help})
    public void OnClick(View view) {
        if (view.getId() == R.id.iv_help) {
            //设置弹出框布局
            View inflate = LayoutInflater.from(this).inflate(R.layout.cw_set_help, null, false);
            //设置弹出框
            PopupWindow popupWindow = new PopupWindow(inflate);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x33000000));
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.showAsDropDown(iv_help);
        }
    }

    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String flag) {
        if (!flag.contains("CWTimeSetActivity")) {
            return;
        }
        dismissProgressDialog();
        if (SocketWriteCmd.verify(data.getBodyBytes())) {
            // Body byte 1 equal to 0x01 is handled as a rejection: the message about the single
            // change-water time is shown and the normal update is skipped.
            if (data.getBodyBytes()[1] == (byte) 0x01) {
                if (mList.size() > pos) {
                    // Flipping state back gives the row's value before the tap, so writing it
                    // leaves the switch as it was.
                    if (state==1) {
                        state=0;
                    } else {
                        state=1;
                    }
                    mList.set(pos, state);
                    mAdapter.setNewData(mList);
                }
                ToastUtil.show(getString(R.string.single_change_water_time_beyond));
                return;
            }
            try {
                // Header bytes 0x58 and 0x1c answer the 0x08, 0x1c switch command, and only then
                // is the tapped row stored with its new value.
                if (data.getHeadBytes()[9] == (byte) 0x58 && data.getHeadBytes()[11] == (byte) 0x1c) {
                    mList.set(pos, state);
                    mAdapter.setNewData(mList);
                    setShowSingleAmount();
                }
            } catch (Exception e) {
            }
        }
    }

    private void setShowSingleAmount() {
        // Start time and single volume come from the intent each call, so they do not change as
        // switches are toggled.
        singeTime = getIntent().getLongExtra("start_time", 0);
        tv_singe_time.setText(AppUtil.timeBy(singeTime));
        singeVolume = getIntent().getFloatExtra("single_add", 0);
        // The volume is divided by 1000 before keep2 and the "L" suffix; 1500 becomes 1.5 before
        // formatting.
        tv_singe_volume.setText(AppUtil.keep2(singeVolume / 1000) + "L");
        for (int i = 0; i < mList.size(); i++) {
            if(mList.get(i)==1){

            }
        }
    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable sendable) {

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
    public void onSocketIOThreadStart(Context context, String action) {

    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {

    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable pulseSendable) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.unRegisterReceiver(this);
    }

    @Override
    public void onBackPressedSupport() {
        Intent intent = new Intent();
        // The list is sent back so the caller sees every switch change the device accepted.
        intent.putExtra("switch_states", (Serializable) mList);
        setResult(RESULT_OK, intent);
        super.onBackPressedSupport();
    }
}
