/*
 * Shows eight item codes chosen by the ftype extra, holds a float value for each code as read from
 * the device, and opens UipFlowActivity for a tapped row, keeping the value it returns. On create
 * it opens a socket connection to the device IP held by the application, registers itself for
 * socket events, shows a progress dialog and sends one request through SendUtil.
 * onSocketReadResponse fills flowList from the reply. A row click passes the row's code, plus its
 * value once it has been read, and onActivityResult writes the returned value back at the
 * remembered row. Only read responses are handled; the other socket callbacks are empty.
 */
package com.sysato.f4_plus.activity.uip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.TubulerListAdapter;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.SendData;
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
import java.util.List;

public class UipFlowListActivity extends BaseActivity implements ISocketActionListener {

    TubulerListAdapter mAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Item codes, one per row; onCreate fills it with eight entries and hands it to the adapter.
     */
    List<Integer> mList = new ArrayList<>();
    /**
     * Values parsed from the device reply, appended in reply order; it stays shorter than mList
     * until a reply arrives, so every read by row index checks its size first.
     */
    List<Float> flowList = new ArrayList<>();
    IConnectionManager manager;
    float rate;
    String nick;
    /**
     * pos remembers the last opened row so onActivityResult knows which flowList entry to replace.
     */
    int pos, ftype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.Settings));
        rate = getIntent().getFloatExtra("rate", 0f);
        nick = getIntent().getStringExtra("nick");
        ftype = getIntent().getIntExtra("ftype", 0);
        // With ftype 11 the rows are a fixed list; otherwise the loop gives 14 to 19 for i 0 to 5,
        // then 24 and 25 for i 6 and 7, which is also eight rows.
        if (ftype == 11) {
            mList.add(15);
            mList.add(17);
            mList.add(18);
            mList.add(24);
            mList.add(25);
            mList.add(35);
            mList.add(36);
            mList.add(255);
        } else {
            for (int i = 0; i < 8; i++) {
                if (i < 6) {
                    mList.add(i + 14);
                } else {
                    mList.add(i + 18);
                }
            }
        }
        // The receiver is registered before the request is sent, so this activity is already
        // listening when the reply comes back.
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(this);
        showProgressDialog(this, -1);
        dismissDelayDialog(3000);
        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x0a, 0x04, new int[]{0x08, 0x0e, 0x0f, 0x10, 0x11, 0x12, 0x13, 0x18, 0x19})));
        mAdapter = new TubulerListAdapter(R.layout.view_tubuler_list_adapter, null, ftype);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(mList);
        // A child click in a row opens the detail screen with request code 111, which
        // onActivityResult checks.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Intent intent = new Intent(UipFlowListActivity.this, UipFlowActivity.class);
            intent.putExtra("tubuler", mList.get(position));
            // The value is passed only once the reply has filled that index; otherwise
            // UipFlowActivity gets no rate extra.
            if (position < flowList.size()) {
                intent.putExtra("rate", flowList.get(position));
            }
            pos = position;
            startActivityForResult(intent, 111);
        });
    }

    @Override
    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {

    }

    @Override
    public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String tag) {
        // Responses whose tag does not contain this class name are ignored.
        if (!tag.contains("UipFlowListActivity")) {
            return;
        }
        byte[] bf;

        // Only bodies that pass SocketWriteCmd.verify are parsed.
        if (SocketWriteCmd.verify(data.getBodyBytes())) {
            // If an index runs past the end of the body, the exception is caught and flowList
            // keeps the values added before it.
            try {
                bf = data.getBodyBytes();
                // Both branches close the progress dialog, but values are read only when the head
                // has 0x5a at index 9 and 4 at index 11.
                if (data.getHeadBytes()[9] == 0x5a && data.getHeadBytes()[0xb] == 4) {
                    dismissProgressDialog();
                    // bf[2] is the value count and each value takes four bytes starting at offset
                    // 3: value 0 uses bf[3..6], value 1 uses bf[7..10], and so on; bf[2] is a
                    // signed byte, so a count above 127 reads as negative and no values are added.
                    for (int i = 0; i < bf[2]; i++) {
                        float flaw = AppUtil.getUnsigned32(bf[i * 4 + 3], bf[i * 4 + 4], bf[i * 4 + 5], bf[i * 4 + 6]);
                        flowList.add(flaw);
                    }
                } else {
                    dismissProgressDialog();
                }
            } catch (Exception e) {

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
    public void onSocketIOThreadStart(Context context, String action) {

    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request 111 that carries data updates the list; a missing
        // rate extra stores 0.
        if (resultCode == RESULT_OK && requestCode == 111) {
            if (data!=null){
                // The size check stops set from throwing when the row's value was never read.
                if (pos < flowList.size()) {
                    Float rate = data.getFloatExtra("rate", 0f);
                    flowList.set(pos, rate);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops socket callbacks from reaching this activity after it is destroyed.
        manager.unRegisterReceiver(this);
    }

    @Override
    public void onBackPressedSupport() {
        // The caller gets RESULT_OK on every back press.
        setResult(RESULT_OK);
        super.onBackPressedSupport();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_uip_flow_list;
    }
}
