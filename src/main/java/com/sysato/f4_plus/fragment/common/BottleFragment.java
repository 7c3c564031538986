/*
 * Lists the device's channels and lets the user set a channel's total volume. Tapping an item
 * child opens an input dialog; the checked value is encoded and sent to the device over the socket
 * connection, the shared channel list in MyApplication is updated at once, and a progress dialog
 * waits for the reply. The fragment registers itself as a socket listener when its data is set up,
 * registers or unregisters as its visibility hint changes, and unregisters on destroy. Replies are
 * handled only when their mark names this fragment: each such reply closes the progress dialog,
 * and a verified success reply also shows a toast.
 */
package com.sysato.f4_plus.fragment.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.BottleAdapter;
import com.sysato.f4_plus.base.BaseFragment;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.sysato.f4_plus.view.RxDialogEditSureCancel;
import com.orhanobut.logger.Logger;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

public class BottleFragment extends BaseFragment implements ISocketActionListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created with no data in initEventAndData and filled only through setNewData with the shared
     * channel list, so the item position i in the click handler is also the channel index.
     */
    BottleAdapter mAdapter;
    /**
     * Null until initEventAndData opens the connection; the null checks in setUserVisibleHint and
     * onDestroy cover calls that come before that.
     */
    IConnectionManager manager;

    @Override
    protected int getLayoutId() {
        return R.layout.view_bottle_fragment;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Keeps the root view in mView once lazy init has run.
        mView = getView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that comes before initEventAndData finds no connection yet; that method
        // registers the listener itself.
        if (manager == null) return;
        if (isVisibleToUser) {
            manager.registerReceiver(this);
        } else {
            manager.unRegisterReceiver(this);
        }
    }

    @Override
    protected void initEventAndData() {

        mAdapter = new BottleAdapter(R.layout.view_bottle_adapter, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);


        // FiveManualFragment opens the same port 51168 at the same address taken from the shared
        // device bean.
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(this);

        // The child index i selects both the row and the channel bean written below, so rows must
        // stay in channel-list order.
        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {

            RxDialogEditSureCancel rxDialogEditSure = new RxDialogEditSureCancel(mContext, 3);
            rxDialogEditSure.setTitle(getString(R.string.enter_total_volume_title));
            rxDialogEditSure.getCancelView().setOnClickListener(view1 -> rxDialogEditSure.dismiss());
            rxDialogEditSure.getSureView().setOnClickListener(view13 -> {
                String value = rxDialogEditSure.getEditText().getText().toString();

                // Checks run in the order empty, zero, upper limit; each failure shows a toast and
                // returns without dismissing, so the user can correct the value in the open
                // dialog.
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.show(getString(R.string.value_is_null));
                    return;
                }

                if (Double.parseDouble(value) == 0) {
                    ToastUtil.show(getString(R.string.value_is_zero_));
                    return;
                }

                // The cap depends on the shared MSG_TYPE: above 2 it is 50000, otherwise 199999.9.
                // A value equal to the cap passes, because only greater values are rejected.
                if(MyApplication.MSG_TYPE > 2){
                    if (Double.parseDouble(value) > 50000) {
                        ToastUtil.show(getString(R.string.value_is_large_then_) + " " + 50000);
                        return;
                    }
                }else{
                    if (Double.parseDouble(value) > 199999.9) {
                        ToastUtil.show(getString(R.string.value_is_large_then_) + " " + 199999.9);
                        return;
                    }
                }

                // The volume is sent in hundredths, so "12.5" becomes 1250, rounded to the nearest
                // hundredth.
                long longval = Math.round(Double.parseDouble(value) * 100);
                byte[] sumVolume = AppUtil.longToBytes2(longval);

                // MSG_PROPERTY stays at 2 only while the command is queued and the channel bean
                // updated, and is set back to 0 before the list refreshes.
                MyApplication.MSG_PROPERTY = 2;

                // With MSG_TYPE 13 the entered float goes out through floatToBytes without the ×100
                // scaling, and the channel keeps the raw value. Other types store value×100,
                // matching the bytes sent.
                if(MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE){
                    byte[] sumWeight = AppUtil.floatToBytes(Float.parseFloat(value));
                    // The payload is the channel index followed by the four bytes of the entered
                    // float; the other branch uses the same layout with the four bytes of the
                    // hundredths value and 8 as the first argument.
                    SendData sendData = new SendData(SocketWriteCmd.deviceSend(11, 22, new int[]{i, sumWeight[0], sumWeight[1], sumWeight[2], sumWeight[3]}));
                    SendUtil.getInstance().resend(sendData);

                    MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setAllVol(Float.parseFloat(value));
                    MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setRemainVol(Float.parseFloat(value));
                }else{
                    SendData sendData = new SendData(SocketWriteCmd.deviceSend(8, 22, new int[]{i, sumVolume[0], sumVolume[1], sumVolume[2], sumVolume[3]}));
                    SendUtil.getInstance().resend(sendData);
                    MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setAllVol(Float.parseFloat(value) * 100);
                    MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setRemainVol(Float.parseFloat(value) * 100);
                }

                Logger.i("SendData:" + sumVolume[0] + "-" + sumVolume[1] + "-" + sumVolume[2] + "-" + sumVolume[3]);

                MyApplication.MSG_PROPERTY = 0;
                // Reloads the list from the beans just changed, so the new total and remaining
                // volume show before the device answers.
                mAdapter.setNewData(MyApplication.getInstance().getDeviceBean().getChannelBeans());

                // The progress dialog closes on a reply marked for this fragment, on connection
                // failure, or after the 10 s delay, whichever comes first.
                showProgressDialog(getActivity(), 1);
                dismissDelayDialog(10000);//10s后取消dialog显示
                rxDialogEditSure.dismiss();
            });
            rxDialogEditSure.show();
        });
    }

    public void refreshView() {

        // Leaves the adapter untouched while the device has no channel list yet.
        if (MyApplication.getInstance().getDeviceBean().getChannelBeans() == null)
            return;

        mAdapter.setNewData(MyApplication.getInstance().getDeviceBean().getChannelBeans());

    }

    @Override
    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {

    }

    @Override
    public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
        // Closes any progress dialog left open by a pending save, because no reply will come over
        // a failed connection.
        dismissProgressDialog();
    }

    @Override
    public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String mark) {
        // Replies for other screens arrive on this same connection; only those whose mark contains
        // this class name are handled.
        if(!mark.contains("BottleFragment")){
            return;
        }

        dismissProgressDialog();

        if (SocketWriteCmd.verify(data.getBodyBytes())) {
            try {
                // Head byte 11 must be 22, the same number passed as the second argument to
                // deviceSend when saving, and byte 9 must be 88 or 91. A head shorter than 12
                // bytes throws here; the exception is caught and no toast appears.
                if ((data.getHeadBytes()[9] == 88 || data.getHeadBytes()[9] == 91) && data.getHeadBytes()[11] == 22) {
                    ToastUtil.show(getString(R.string.set_success));
                }
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {

    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable pulseData) {

    }

    @Override
    public void onSocketIOThreadStart(Context context, String action) {

    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The device connection outlives this screen, so the next home screen's replies must not
        // reach this closed one.
        if (manager != null) {
            manager.unRegisterReceiver(this);
        }
    }
}
