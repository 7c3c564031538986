/*
 * Lists the pump channels passed in from the previous screen and lets the user switch each pump on
 * or off over the device socket. onCreate opens the connection to the device IP on port 51168,
 * registers this activity as a listener, and calls loadData, which sends a state request sized by
 * MyApplication.MSG_TYPE and records the expected record count in count. A row click flips that
 * channel's local pump state, remembers the row in pos and sends a command frame.
 * onSocketReadResponse then either copies pump states from a reply into mList or redraws the row
 * at pos.
 */
package com.sysato.f4_plus.activity.sp04;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.Sp04EmPumpAdapter;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.SendUtil;
import com.orhanobut.logger.Logger;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

import java.util.List;

public class Sp04EmptyActivity extends BaseActivity implements ISocketActionListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Activity mActivity;
    IConnectionManager manager;
    Sp04EmPumpAdapter mAdapter;
    /**
     * Row of the last click. The reply whose head byte 11 is 24 redraws only this row, so a second
     * click before that reply arrives moves the redraw to the newer row.
     */
    int pos;

    List<DeviceBean.Sp04ChannelBean> mList;

    /**
     * Number of 11-byte state records expected in the reply. loadData sets it to 1 or 4, and it
     * stays 0 when MSG_TYPE is neither, so the reply loop then reads nothing.
     */
    int count;

    @Override
    protected int getLayout() {
        return R.layout.view_sp04_empty_pump_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.empty_pump));
        // The response loop indexes this list up to count - 1 and stops early if the list holds
        // fewer than count entries.
        mList = (List<DeviceBean.Sp04ChannelBean>) getIntent().getSerializableExtra("sp04_mode_list");
        mActivity = this;
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with no data; rows appear only once the state reply calls setNewData
        // with mList.
        mAdapter = new Sp04EmPumpAdapter(R.layout.view_sp04_empty_pump_adapter, null);
        recyclerView.setAdapter(mAdapter);
        loadData();
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                showProgressDialog(mActivity, -1);
                dismissDelayDialog(5000);
                pos = position;
                byte[] speed;
                // The four speed bytes carry the flow rate when speed mode is 1 and the rotate
                // speed for any other mode, both packed by AppUtil.floatToBytes.
                if (mList.get(position).getSpeedMode() == 1) {
                    speed = AppUtil.floatToBytes(mList.get(position).getFlowRate());
                } else {
                    speed = AppUtil.floatToBytes(mList.get(position).getRotatespeed());
                }
                // The local state is flipped before the frame is sent, and the frame's second
                // element is the new state: a running pump (1) is sent 0 and a stopped one (0) is
                // sent 1. For any other state nothing is sent, though the progress dialog is still
                // shown.
                if (mList.get(position).getPumpstate() == 1) {
                    mList.get(pos).setPumpstate(0);
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 24, new int[]{position, 0, 1, 0, 0, 0, 0,
                            mList.get(pos).getSpeedMode(), speed[0], speed[1], speed[2], speed[3]})));
                } else if (mList.get(position).getPumpstate() == 0) {
                    mList.get(pos).setPumpstate(1);
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 24, new int[]{position, 1, 1, 0, 0, 0, 0,
                            mList.get(pos).getSpeedMode(), speed[0], speed[1], speed[2], speed[3]})));
                }

            }
        });
    }

    private void loadData() {
        showProgressDialog(mActivity, -1);
        dismissDelayDialog(5000);

        // The request's first element equals count and is followed by the channel indices 0 to
        // count - 1. For a MSG_TYPE other than 0 or 1 nothing is sent.
        if (MyApplication.MSG_TYPE == 1) {
            count = 1;
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 8,
                    new int[]{1, 0})));
        } else if (MyApplication.MSG_TYPE == 0) {
            count = 4;
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 8,
                    new int[]{4, 0, 1, 2, 3})));
        }

    }

    @Override
    public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {

    }

    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String tag) {
        Logger.i("onSocketReadResponse_Thread:" + Thread.currentThread().getName());
        // Every frame on this connection reaches this listener, so the dialog is closed and the
        // resend flag cleared before the frame is checked at all.
        dismissProgressDialog();
        MyApplication.isReSend = false;
        String str = "";
        for (int i = 0; i < data.getHeadBytes().length; i++) {
            str += data.getHeadBytes()[i] + "-";
        }
        Logger.i("head-B：" + str);
        str = "";
        for (int i = 0; i < data.getBodyBytes().length; i++) {
            str += data.getBodyBytes()[i] + "-";
        }
        Logger.i("body-B：" + str);
        byte[] body = data.getBodyBytes();

        // Bodies that fail SocketWriteCmd.verify2 are dropped after being logged.
        if (!SocketWriteCmd.verify2(data.getBodyBytes())) {
            return;
        }

        // The catch also covers head arrays shorter than 12 bytes, so a malformed frame is logged
        // instead of the exception leaving the socket callback.
        try {
            if (data.getHeadBytes()[9] == (byte) 0x59 && data.getHeadBytes()[11] == (byte) 8) {
                for (int i = 0; i < count; i++) {
                    // Records sit 11 bytes apart starting at body byte 4, so record 2's pump state
                    // is read from byte 4 + 2 * 11 = 26.
                    if (i >= mList.size() || 4 + i * 11 >= body.length) {
                        Logger.e("sp04 state reply short: record " + i + " of " + count);
                        break;
                    }
                    mList.get(i).setPumpstate(body[4+i*11]);
                }
                mAdapter.setNewData(mList);
            } else if (data.getHeadBytes()[9] == (byte) 0x59 && data.getHeadBytes()[11] == (byte) 24) {
                // Redraws only the row last clicked, whose state the click handler already changed
                // locally.
                mAdapter.notifyItemChanged(pos);
            }
        } catch (Exception e) {
            Logger.e(e, "sp04 reply handling failed");
        }

    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {

    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {

    }

    @Override
    public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketIOThreadStart(Context context, String action) {

    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the listener is removed; this screen does not close the connection.
        manager.unRegisterReceiver(this);
    }
}
