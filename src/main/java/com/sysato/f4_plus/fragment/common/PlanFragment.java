/*
 * Shows each channel's plan-mode settings for the current device and lets the user switch a
 * channel's plan on or off or open a per-channel editor. On init it opens a socket to the device
 * bean's IP on port 51168, registers itself as listener, sends a query and shows a progress
 * dialog. Replies reach onSocketReadResponse, which decodes per-channel fields into the channel
 * list shared through MyApplication's device bean and hands that list to the adapter. Listener
 * registration follows fragment visibility, is dropped while the channel editor is open, and is
 * restored with a fresh query when the editor returns RESULT_OK.
 */
package com.sysato.f4_plus.fragment.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.common.PlanModeChannelActivity;
import com.sysato.f4_plus.adapter.PlanModeAdapter;
import com.sysato.f4_plus.base.BaseFragment;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.model.MsgMode;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.utils.RxBus;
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

public class PlanFragment extends BaseFragment implements ISocketActionListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    PlanModeAdapter mAdapter;
    IConnectionManager manager;
    /**
     * Set to this in initEventAndData; the click handler uses it to unregister the fragment before
     * opening the channel editor.
     */
    ISocketActionListener iSocketActionListener;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that comes before initEventAndData finds no connection yet; that method
        // registers the listener itself.
        if (manager == null) return;
        if (isVisibleToUser) {
            // Removing before adding means a listener already added by initEventAndData is not
            // added a second time.
            manager.unRegisterReceiver(this);
            manager.registerReceiver(this);
        } else {
            manager.unRegisterReceiver(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_plan_fragment;
    }

    @Override
    protected void initEventAndData() {
        iSocketActionListener = this;
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new PlanModeAdapter(R.layout.view_plan_mode_adapter, null);
        recyclerView.setAdapter(mAdapter);


        // The device bean must already hold an IP here; this manager is reused for every later
        // register and unregister call in this class.
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(this);
        searchCommon();

        // The dialog is also closed by each write, connection or disconnection callback below, so
        // it usually disappears once the query is sent.
        showProgressDialog(getActivity(), 0);
        dismissDelayDialog(10000);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            // Clicks on a row with no matching entry in the shared channel list are ignored, e.g.
            // position 4 when only four channels (0 to 3) exist.
            if (MyApplication.getInstance().getDeviceBean().getChannelBeans().size() <= position) {
                return;
            }
            Intent intent;
            // The local modeSwitch is flipped before the device confirms it. Command 21 carries
            // {channel, 1 or 2, new state}: five-pump devices use model 11 with 1, others model 8
            // with 2. E.g. five-pump channel 2 currently on becomes modeSwitch 0 and sends
            // deviceSend(11, 21, {2, 1, 0}).
            if (view.getId() == R.id.toggleBtn) {
                if (MyApplication.getInstance().getDeviceBean().getChannelBeans().get(position).getModeSwitch() == 1) {//开-》关
                    MyApplication.getInstance().getDeviceBean().getChannelBeans().get(position).setModeSwitch(0);
                    if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE) {
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(11, 21, new int[]{position, 1, 0})));
                    } else {
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 21, new int[]{position, 2, 0})));
                    }

                } else {//关-》开
                    MyApplication.getInstance().getDeviceBean().getChannelBeans().get(position).setModeSwitch(1);
                    if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE) {
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(11, 21, new int[]{position, 1, 1})));
                    } else {
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 21, new int[]{position, 2, 1})));
                    }
                }

                // Setting the adapter again makes the RecyclerView rebind its rows from the
                // already-changed list, so the toggle shows the new state.
                recyclerView.setAdapter(mAdapter);
                showProgressDialog(getActivity(), -1);
                dismissDelayDialog(10000);


            } else {
                intent = new Intent(mContext, PlanModeChannelActivity.class);
                intent.putExtra("position", position);
                // While the editor is open, replies are not handled here; registration comes back
                // only through onActivityResult with RESULT_OK or a later visible hint.
                manager.unRegisterReceiver(iSocketActionListener);
                startActivityForResult(intent, Constants.TO_PLAN_MODE_CHANNEL_ACT);
            }
        });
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
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String tag) {
        // Replies whose tag does not contain "PlanFragment" belong to other screens and are
        // skipped.
        if (!tag.contains("PlanFragment")) {
            return;
        }
        String hex = "";

        for (int i = 0; i < data.getBodyBytes().length; i++) {
            hex += data.getBodyBytes()[i] + " ";
        }

        // Bodies that fail SocketWriteCmd.verify are dropped without any message.
        boolean isRead = SocketWriteCmd.verify(data.getBodyBytes());
        if (isRead) {
            byte[] bytes = data.getBodyBytes();
            // Head byte 11 equal to 0x0B matches the query command 11 sent by searchCommon; 0x15
            // in the branch below matches the toggle command 21.
            if ((data.getHeadBytes()[9] == 0x58 || data.getHeadBytes()[9] == 0x5B) && data.getHeadBytes()[11] == 0X0B) {
                // Head byte 3 is compared with the body length; shorter bodies are dropped before
                // any channel is decoded.
                if (bytes.length < data.getHeadBytes()[3]) {
                    return;
                }

                // With no channel list yet, one empty channel is created so the loop decodes at
                // least channel 0. The number of channels decoded always equals the list size, not
                // a count read from the reply.
                if (MyApplication.getInstance().getDeviceBean().getChannelBeans() == null) {
                    ArrayList<DeviceBean.ChannelBean> mlist = new ArrayList<>();
                    mlist.add(new DeviceBean.ChannelBean());
                    MyApplication.getInstance().getDeviceBean().setChannelBeans(mlist);
                }
                for (int i = 0; i < MyApplication.getInstance().getDeviceBean().getChannelBeans().size(); i++) {
                    // Five-pump records are 15 bytes apart from offset 4: switch, cycle mode,
                    // cycle parameter, year, month, day, then a 32-bit flow rate and a 32-bit
                    // amount. E.g. channel 2 has its switch at byte 34 and amount at bytes 44 to
                    // 47; that amount fills both addAmount and cDayVol.
                    if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE) {
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setModeSwitch(bytes[i * 15 + 4]);
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setCyclemode(bytes[i * 15 + 5]);
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setCycleParam(bytes[i * 15 + 6]);
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setYear(bytes[i * 15 + 7]);
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setMon(bytes[i * 15 + 8]);
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setDay(bytes[i * 15 + 9]);
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setFlowRate(AppUtil.getUnsigned32(bytes[10 + (i * 15)], bytes[11 + (i * 15)], bytes[12 + (i * 15)], bytes[13 + (i * 15)]));
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setAddAmount((long) AppUtil.getUnsigned32(bytes[14 + (i * 15)], bytes[15 + (i * 15)], bytes[16 + (i * 15)], bytes[17 + (i * 15)]));
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setcDayVol((long) AppUtil.getUnsigned32(bytes[14 + (i * 15)], bytes[15 + (i * 15)], bytes[16 + (i * 15)], bytes[17 + (i * 15)]));
                    } else {
                        // Other device types use a 12-byte stride from offset 4, with gear at +10
                        // and the amount at +11 to +14. The amount goes through hex text and is
                        // parsed base 16, e.g. 00 00 01 F4 gives "000001F4", which is 500.
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setModeSwitch(bytes[i * 12 + 4]);
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setCyclemode(bytes[i * 12 + 5]);
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setCycleParam(bytes[i * 12 + 6]);
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setYear(bytes[i * 12 + 7]);
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setMon(bytes[i * 12 + 8]);
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setDay(bytes[i * 12 + 9]);
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setGear(bytes[i * 12 + 10]);
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setAddAmount(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{bytes[i * 12 + 11], bytes[i * 12 + 12], bytes[i * 12 + 13], bytes[i * 12 + 14]}), 16));
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setcDayVol(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{bytes[i * 12 + 11], bytes[i * 12 + 12], bytes[i * 12 + 13], bytes[i * 12 + 14]}), 16));
                    }
                }
                // The adapter gets the shared list itself, then a "daily_volume" message on RxBus
                // tells other subscribers that the device bean has new volumes.
                mAdapter.setNewData(MyApplication.getInstance().getDeviceBean().getChannelBeans());

                MsgMode msgModeTest = new MsgMode();
                msgModeTest.setMsg("daily_volume");
                RxBus.getInstance().post(msgModeTest);

            } else if ((data.getHeadBytes()[9] == 0x58 || data.getHeadBytes()[9] == 0x5B) && data.getHeadBytes()[11] == 0X15) {//操作反馈
                ToastUtil.show(getString(R.string.set_success));
            }

        }
    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
        // The dialog closes when a command is written, not when its reply arrives.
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
        dismissProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from the channel editor re-registers and re-queries, so the list shows
        // values changed there.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constants.TO_PLAN_MODE_CHANNEL_ACT: {
                    manager.registerReceiver(this);
                    searchCommon();
                }
                break;
            }
        }
    }

    /**
     * Blocks the calling thread for 300 ms before querying. An interrupt is only printed, and the
     * query is still sent.
     */
    public void changeMode() {//切换完模式，要睡眠。然后再查询一次
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        searchCommon();
    }

    /**
     * Sends query command 11. The first array value equals the number of channel indices after it:
     * five for five-pump devices, two for MSG_TYPE 10 or 11, four otherwise.
     */
    public void searchCommon() {
        //先查询
        //Model：11  Cmd:11
        //Model：8  Cmd:11
        if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE) {
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(11, 11, new int[]{5, 0, 1, 2, 3, 4})));
        } else if (MyApplication.MSG_TYPE == 11 || MyApplication.MSG_TYPE == 10) {
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 11, new int[]{2, 0, 1})));
        } else {
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 11, new int[]{4, 0, 1, 2, 3})));
        }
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
