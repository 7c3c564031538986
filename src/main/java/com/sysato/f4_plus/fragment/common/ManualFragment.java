/*
 * Shows one row per pump channel and lets the user start or stop a channel, set its run volume and
 * choose its speed. Commands go to the device through SendUtil, and replies arrive on an OkSocket
 * connection manager. initEventAndData sets up the list, registers this fragment for socket
 * replies and installs the row click handlers, then sends the status request. onSocketReadResponse
 * parses the reply into mList. Each handler edits mList in place and pushes it back to the
 * adapter. The static MyApplication.MSG_TYPE is read on every send and every parse to pick the
 * payload and record layout.
 */
package com.sysato.f4_plus.fragment.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.ManualAdapter;
import com.sysato.f4_plus.base.BaseFragment;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.ManualBean;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.utils.SharePreferenceUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.sysato.f4_plus.view.ChoosePickerDialog;
import com.sysato.f4_plus.view.RxDialogEditSureCancel;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

import java.util.ArrayList;
import java.util.List;

public class ManualFragment extends BaseFragment implements ISocketActionListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The adapter is created with null data, so it shows no rows until a status reply fills mList
     * and setNewData hands it over.
     */
    ManualAdapter mAdapter;
    /**
     * A row's adapter position is its index here, and it is also the zero-based channel byte sent
     * in each command.
     */
    List<ManualBean> mList = new ArrayList<>();
    /**
     * Here the manager only registers and unregisters this fragment for reply callbacks; requests
     * go out through SendUtil instead.
     */
    IConnectionManager manager;
    /**
     * Read only for the per-channel nicknames, keyed by channel number and device serial.
     */
    SharePreferenceUtil spUtil = new SharePreferenceUtil(MyApplication.getInstance(), "sp_name");

    @Override
    protected int getLayoutId() {
        return R.layout.view_manual_fragment;
    }

    @Override
    protected void initEventAndData() {
        mAdapter = new ManualAdapter(R.layout.view_manual_adapter, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(this);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.btn_volume_start) {
                // The four volume bytes are computed once, before the state flips, and the same
                // bytes go into both the stop and the start payloads.
                byte[] cumulative = AppUtil.longToBytes2(mList.get(position).getRunVolume());
                // The switch is flipped locally before any reply arrives. A running channel (1) is
                // sent 0x00 as the second value, and a stopped one is sent 0x01.
                if (mList.get(position).getSwitchState() == 1) {
                    mList.get(position).setSwitchState(0);
                    if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE) {
                        byte[] flow = AppUtil.floatToBytes(mList.get(position).getFlowRate());
                        // Ten values go out here: the channel index, the on/off byte, four flow
                        // bytes and four volume bytes. The other layout sends seven values, with
                        // the gear byte in place of the flow bytes.
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x08, 0x02, new int[]{position, 0x00, flow[0], flow[1], flow[2], flow[3], cumulative[0], cumulative[1], cumulative[2], cumulative[3]})));
                    } else {
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x08, 0x02, new int[]{position, 0x00, mList.get(position).getGlear(), cumulative[0], cumulative[1], cumulative[2], cumulative[3]})));
                    }
                } else {
                    // A channel with zero run volume is not started, and its state is left
                    // unchanged.
                    if (mList.get(position).getRunVolume() == 0) {
                        ToastUtil.show(getString(R.string.value_is_zero_));
                        return;
                    }
                    mList.get(position).setSwitchState(1);
                    if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE) {
                        byte[] flow = AppUtil.floatToBytes(mList.get(position).getFlowRate());
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x08, 0x02, new int[]{position, 0x01, flow[0], flow[1], flow[2], flow[3], cumulative[0], cumulative[1], cumulative[2], cumulative[3]})));
                    } else {
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x08, 0x02, new int[]{position, 0x01, mList.get(position).getGlear(), cumulative[0], cumulative[1], cumulative[2], cumulative[3]})));
                    }
                }
                mAdapter.setNewData(mList);
                // onSocketReadResponse dismisses this dialog on any reply tagged for this
                // fragment; the 10000 passed to dismissDelayDialog covers the case where no reply
                // comes.
                showProgressDialog(mActivity, -1);
                dismissDelayDialog(10000);
            } else if (view.getId() == R.id.manual_value_txt) {
                // A running channel's volume cannot be edited; the tap is ignored.
                if (mList.get(position).getSwitchState() == 1) {
                    return;
                }
                RxDialogEditSureCancel rxDialogEditSureCancel = new RxDialogEditSureCancel(getActivity(), 3);
                rxDialogEditSureCancel.setTitle(getString(R.string.set_add));
                rxDialogEditSureCancel.getCancelView().setOnClickListener(v -> rxDialogEditSureCancel.dismiss());
                rxDialogEditSureCancel.getSureView().setOnClickListener(v -> {
                    String addStr = rxDialogEditSureCancel.getEditText().getText().toString();
                    // The input is checked in this order: empty, zero, then above 40000000.
                    // Exactly 40000000 is accepted.
                    if (TextUtils.isEmpty(addStr)) {
                        ToastUtil.show(getString(R.string.value_is_null));
                    } else if (Double.parseDouble(addStr) == 0) {
                        ToastUtil.show(getString(R.string.value_is_zero_));
                    } else if (Double.parseDouble(addStr) > 40000000) {
                        ToastUtil.show(getString(R.string.value_is_large_then_) + " 40000000");
                    } else {
                        // The value is stored in hundredths, rounded. The maximum, 40000000,
                        // becomes 4000000000, which still fits in an unsigned 32-bit field.
                        mList.get(position).setRunVolume(Math.round(Double.parseDouble(addStr) * 100));
                        // Nothing is sent to the device here; the new volume travels only with the
                        // next start or stop command for this channel.
                        mAdapter.setNewData(mList);
                        rxDialogEditSureCancel.dismiss();
                    }
                });
                rxDialogEditSureCancel.show();
            } else if (view.getId() == R.id.speed_layout) {
                if (mList.get(position).getSwitchState() == 1) {
                    return;
                }
                String[] lists = new String[]{getString(R.string.Medium), getString(R.string.Fast)};
                ChoosePickerDialog dialog = new ChoosePickerDialog(mActivity, true, lists);
                // The channel number is one-based for titles and keys. For example, position 0
                // reads the key "channel_nick-1-" followed by the serial, and with no nickname the
                // title is Pump, then 1, then Speed.
                int channel = position + 1;
                if (TextUtils.isEmpty(spUtil.getString("channel_nick-" + channel + "-" + MyApplication.getInstance().getDeviceBean().getSn(), ""))) {
                    dialog.setTitle(mContext.getString(R.string.Pump) + channel + " " + getString(R.string.Speed));
                } else {
                    dialog.setTitle(spUtil.getString("channel_nick-" + channel + "-" + MyApplication.getInstance().getDeviceBean().getSn(), "") + getString(R.string.Speed));
                }
                // A gear maps to a picker row as gear minus 2, so gear 2 checks Medium and gear 3
                // checks Fast. A gear of 0 or 1 leaves no row checked.
                if (mList.get(position).getGlear() > 1) {
                    dialog.showCheck(mList.get(position).getGlear() - 2);
                }
                dialog.setClick(new ChoosePickerDialog.OnClickListener() {
                    @Override
                    public void sure(int which) {
                        // This is the inverse mapping: row 0 (Medium) becomes gear 2 and row 1
                        // (Fast) becomes gear 3, and the list is updated before the command is
                        // sent.
                        int gear = which + 2;
                        mList.get(position).setGlear(gear);
                        mAdapter.setNewData(mList);
                        // MSG_PROPERTY is 2 only for the length of this resend call and is reset
                        // to 0 right after.
                        MyApplication.MSG_PROPERTY = 2;
                        // The payload is the channel index, 0x01 and the gear. Its reply is
                        // recognised in onSocketReadResponse by head byte 11 being 0x14.
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x08, 0x14, new int[]{position, 0x01, gear})));
                        MyApplication.MSG_PROPERTY = 0;
                        showProgressDialog(mActivity, 1);
                        dismissDelayDialog(10000);
                        dialog.dismiss();
                    }

                    @Override
                    public void cancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // In each request, the first value equals the count of channel indices that follow: five
        // (0 to 4), two (0 and 1), or four (0 to 3).
        if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE) {
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x08, 0x03, new int[]{0x05, 0x00, 0x01, 0x02, 0x03, 0x04})));
        } else if (MyApplication.MSG_TYPE == 10 || MyApplication.MSG_TYPE == 11) {
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x08, 0x03, new int[]{0x02, 0x00, 0x01})));
        } else {
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x08, 0x03, new int[]{0x04, 0x00, 0x01, 0x02, 0x03})));
        }
    }

    @Override
    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {

    }

    @Override
    public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {

    }

    @Override
    public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String tag) {
        // Replies whose tag does not name this fragment are ignored, so they neither close its
        // dialog nor touch mList.
        if (!tag.contains("ManualFragment")) {
            return;
        }
        // The dialog closes before verification, so a reply that fails verify still ends the wait.
        dismissProgressDialog();
        if (!SocketWriteCmd.verify(data.getBodyBytes())) {
            return;
        }
        try {
            byte[] body = data.getBodyBytes();
            // Head byte 11 being 0x03 matches the value the status request passes. The number of
            // records read comes from the device's channel list, not from the body length.
            if (data.getHeadBytes()[9] == 0x58 && data.getHeadBytes()[11] == 0x03) {
                List<ManualBean> parsed = new ArrayList<>();
                // Per-channel records: 14 bytes with flow rate on type 13, otherwise 11 bytes with gear
                for (int i = 0; i < MyApplication.getInstance().getDeviceBean().getChannelBeans().size(); i++) {
                    ManualBean manualBean = new ManualBean();
                    manualBean.setIndex(i);
                    if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE) {
                        // Each record starts at 4 + i * 14; channel 1 has its switch at body[18],
                        // flow at 19 to 22, cumulative volume at 23 to 26 and remaining volume at
                        // 27 to 30.
                        manualBean.setSwitchState(body[4 + i * 14]);
                        float flow = AppUtil.getUnsigned32(body[5 + i * 14], body[6 + i * 14], body[7 + i * 14], body[8 + i * 14]);
                        manualBean.setFlowRate(flow);
                        // The four bytes are read as base-16 text into a long, which holds values
                        // beyond the int range.
                        long cumulative = Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[9 + i * 14], body[10 + i * 14], body[11 + i * 14], body[12 + i * 14]}), 16);
                        manualBean.setRunVolume(cumulative);
                        long remaining = Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[13 + i * 14], body[14 + i * 14], body[15 + i * 14], body[16 + i * 14]}), 16);
                        manualBean.setRemainVolume(remaining);
                    } else {
                        // Here records start at 4 + i * 11; channel 1 has its switch at body[15],
                        // gear at 16, cumulative volume at 17 to 20 and remaining volume at 21 to
                        // 24.
                        manualBean.setSwitchState(body[4 + i * 11]);
                        manualBean.setGlear(body[5 + i * 11]);
                        long cumulative = Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[6 + i * 11], body[7 + i * 11], body[8 + i * 11], body[9 + i * 11]}), 16);
                        manualBean.setRunVolume(cumulative);
                        long remaining = Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[10 + i * 11], body[11 + i * 11], body[12 + i * 11], body[13 + i * 11]}), 16);
                        manualBean.setRemainVolume(remaining);
                    }
                    parsed.add(manualBean);
                }
                // Records are built in a separate list first, so an exception partway through the
                // loop leaves mList and the rows as they were.
                mList.clear();
                mList.addAll(parsed);
                mAdapter.setNewData(mList);

            } else if (data.getHeadBytes()[9] == 0x58 && data.getHeadBytes()[11] == 0x14 && body[2] == 0x01) {
                ToastUtil.show(getString(R.string.set_success));
            } else if (data.getHeadBytes()[9] == 0x58 && data.getHeadBytes()[11] == 0x02) {
                // This matches the start/stop command's 0x02, and success is shown whatever the
                // body holds once it has passed verify.
                ToastUtil.show(getString(R.string.success));
            }
        } catch (Exception e) {
            // A body shorter than the channel count implies ends up here through an out-of-range
            // read, after the dialog has already been closed.
            Log.e("ManualFragment", "Failed to parse channel status reply", e);
        }
    }

    @Override
    public void onSocketIOThreadStart(Context context, String action) {

    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {

    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {

    }

    /**
     * This pushes mList to the adapter again without asking the device, and only when the device's
     * channel list is non-null.
     */
    public void refreshView() {
        if (MyApplication.getInstance().getDeviceBean().getChannelBeans() != null) {
            mAdapter.setNewData(mList);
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
