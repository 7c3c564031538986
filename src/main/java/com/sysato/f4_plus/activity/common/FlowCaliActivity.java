/*
 * Shows per-channel flow calibration values for the connected device in a two-column grid, and
 * opens a per-channel screen when an item is tapped. On create it opens a socket to the device's
 * stored IP on port 51168 and registers as a listener. Each resume sends a read command and shows
 * a progress dialog. A reply that passes the tag and header checks writes slow, medium and fast
 * flow into the shared channel list on MyApplication's device bean, and the adapter is then
 * refreshed from that same list. Socket events close the dialog, and the listener is removed in
 * onDestroy.
 */
package com.sysato.f4_plus.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.FlowCaliAdapter;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.utils.SendUtil;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

public class FlowCaliActivity extends BaseActivity implements ISocketActionListener {
    Activity mActivity;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    FlowCaliAdapter mAdapter;
    IConnectionManager manager;

    @Override
    protected int getLayout() {
        return R.layout.activity_flow_cali;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.Flow_Cali));
        mActivity=this;
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        DefaultItemDecoration itemDecoration=new DefaultItemDecoration(Color.parseColor("#e5e5e5"));
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter starts empty; rows arrive only after a matching socket reply.
        mAdapter=new FlowCaliAdapter(R.layout.view_flow_cali_adapter,null);
        recyclerView.setAdapter(mAdapter);
        // This registration must stay paired with unRegisterReceiver in onDestroy, or the
        // destroyed activity would keep getting socket callbacks.
        manager= OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(this);
        // The tapped row's index is passed as position, and it matches the index into the device
        // bean's channel list.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, FlowCaliChannelActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("current", true);
            startActivityForResult(intent,Constants.TO_FLOW_CALI_CHANNEL_ACT);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MSG_TYPE 10 and 11 get the shorter argument array. In both arrays the first element
        // equals the number of entries after it.
        if (MyApplication.MSG_TYPE!=10 && MyApplication.MSG_TYPE!=11){
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8,16,new int[]{4,0,1,2,3})));
        }else {
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8,16,new int[]{2,0,1})));
        }
        // The dialog stays up until a socket callback or the reply closes it; dismissDelayDialog
        // is given 10*1000 as its delay.
        showProgressDialog(mActivity,0);
        dismissDelayDialog(10*1000);
    }

    @Override
    protected void onDestroy() {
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
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String tag) {
        // Replies for other screens arrive on the same connection, so only tags containing this
        // class name are handled.
        if (!tag.contains("FlowCaliActivity")){
            return;
        }
        MyApplication.isReSend = false;
        dismissProgressDialog();
        if (SocketWriteCmd.verify(data.getBodyBytes())){
            byte[] bytes = data.getBodyBytes();
            // Integer.parseInt("58", 16) is 0x58, and both header bytes must match before the body
            // is read.
            if (data.getHeadBytes()[9] == ((byte) Integer.parseInt("58", 16)) && data.getHeadBytes()[11] == 0x10) {
                if (MyApplication.getInstance().getDeviceBean().getChannelBeans()==null){
                    return;
                }
                int channelCount = MyApplication.getInstance().getDeviceBean().getChannelBeans().size();
                // Each channel takes 13 bytes from body offset 4, holding three 4-byte unsigned
                // values at offsets 4, 8 and 12. With 2 channels the last byte read is 15+13 = 28,
                // so the body must be longer than 2+13*2 = 28. bytes[2] must also equal the
                // channel count, or nothing is updated.
                if (bytes.length>13 && bytes[2] == channelCount && bytes.length > 2 + 13 * channelCount)
                {
                        for (int i=0; i<MyApplication.getInstance().getDeviceBean().getChannelBeans().size(); i++){
                            MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setSlowFlow(AppUtil.getUnsigned32(bytes[4+13*i],bytes[5+13*i],bytes[6+13*i],bytes[7+13*i]));
                            MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setMediumFlow(AppUtil.getUnsigned32(bytes[8+13*i],bytes[9+13*i],bytes[10+13*i],bytes[11+13*i]));
                            MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setFastFlow(AppUtil.getUnsigned32(bytes[12+13*i],bytes[13+13*i],bytes[14+13*i],bytes[15+13*i]));
                        }
                    // Passes the shared list itself, so the adapter and the device bean hold the
                    // same objects.
                    mAdapter.setNewData(MyApplication.getInstance().getDeviceBean().getChannelBeans());
                }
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
}
