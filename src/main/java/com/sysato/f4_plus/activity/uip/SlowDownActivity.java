/*
 * Lists the slow-down threshold stored for each tubuler on the device and opens an editor for one
 * entry. onCreate opens the socket connection, registers this activity as its listener and sends
 * command 29 with a fixed list of values. onSocketReadResponse decodes the reply into mList and
 * hands it to the adapter. Tapping an item child starts SlowDownSetActivity with that UipSlowDown,
 * and a RESULT_OK from it makes onActivityResult send command 29 again so the list reloads.
 */
package com.sysato.f4_plus.activity.uip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.UipTubulerListAdapter;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.model.UipSlowDown;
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

public class SlowDownActivity extends BaseActivity implements ISocketActionListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Connection to the device address from MyApplication on port 51168; it is kept so onDestroy
     * can unregister this listener.
     */
    IConnectionManager manager;

    private UipTubulerListAdapter mAdapter;
    /**
     * Backing list for the adapter, cleared and refilled on each decoded reply; the click listener
     * indexes it, so its order must match the rows shown.
     */
    List<UipSlowDown> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.uip_slow));
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(),
                51168);
        manager.registerReceiver(this);
        // The adapter starts with no data; rows appear only after setNewData in
        // onSocketReadResponse.
        mAdapter = new UipTubulerListAdapter(R.layout.view_tubuler_list_adapter, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        showProgressDialog(this, -1);
        dismissDelayDialog(3000);
        // The progress dialog shown above is closed by the reply handler, or by the delayed
        // dismissal if no matching reply is handled.
        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x0a,
                29
                , new int[]{8, 14, 15, 16, 17, 18, 19, 24, 25})));

        // position indexes mList directly, which matches the rows because the adapter was given
        // this same list.
        mAdapter.setOnItemChildClickListener((adapter, view, position) ->
                startActivityForResult(new Intent(SlowDownActivity.this, SlowDownSetActivity.class)
                .putExtra("slow_down",mList.get(position)),125));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_slow_down;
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
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String tag) {
        // Replies whose tag lacks this class name are ignored, so responses meant for other
        // screens do not rebuild this list.
        if (!tag.contains("SlowDownActivity")) return;
        if (SocketWriteCmd.verify(data.getBodyBytes())) {
            byte[] mBody = data.getBodyBytes();
            // The reply is decoded only when header byte 9 is 0x5A and header byte 11 equals 29,
            // the same number passed to deviceSend in onCreate.
            if (data.getHeadBytes()[9] == 0x5A && data.getHeadBytes()[11] == 29) {
                dismissProgressDialog();
                mList.clear();
                // mBody[2] gives the record count, and each record takes 5 bytes starting at index
                // 3: one tubuler byte, then four bytes joined by getUnsigned32. For i = 1 the
                // tubuler is at index 8 and the value bytes at 9 to 12.
                for (int i = 0; i < mBody[2]; i++) {
                    UipSlowDown mModel = new UipSlowDown();
                    mModel.setTubuler( mBody[3+i*5]);
                    mModel.setSlow(AppUtil.getUnsigned32(mBody[4+i*5], mBody[5+i*5], mBody[6+i*5], mBody[7+i*5]));
                    mList.add(mModel);
                }
                mAdapter.setNewData(mList);
            }else {
                // Other verified replies still close the dialog but leave the list as it was.
                dismissProgressDialog();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any RESULT_OK repeats the query. This includes the one
        // SlowDownSetActivity sets after a saved threshold, so the list shows the new value.
        if(resultCode == Activity.RESULT_OK){
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x0a,
                    29
                    , new int[]{8, 14, 15, 16, 17, 18, 19, 24, 25})));
        }
    }

    @Override
    protected void onDestroy() {
        if (manager != null) {
            manager.unRegisterReceiver(this);
        }
        super.onDestroy();
    }
}
