/*
 * Drives the device settings screen for the currently selected device: a list of pump channels
 * whose nicknames can be edited, plus rows for flow calibration, anti-chemical setup, clock sync,
 * factory reset and mode switching. Clicks either open other activities for a result or send a
 * command through SendUtil. Replies come back on the OkSocket connection opened in initData, and
 * onSocketReadResponse turns them into toasts, a flow dialog or finishing the host activity. The
 * connection manager is shared with other screens, so this fragment registers itself as a receiver
 * on setup and unregisters in onDestroy or after a mode switch.
 */
package com.sysato.f4_plus.fragment.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.common.AntiChemicalActivity;
import com.sysato.f4_plus.activity.common.FiveFlowCalibrationActivity;
import com.sysato.f4_plus.activity.common.FlowCaliActivity;
import com.sysato.f4_plus.activity.common.NickSetActivity;
import com.sysato.f4_plus.adapter.ChannelAdapter;
import com.sysato.f4_plus.base.BaseFragment;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.FivePumpFlow;
import com.sysato.f4_plus.model.MsgMode;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.model.ChannelNickBean;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.utils.RxBus;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.utils.SharePreferenceUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.sysato.f4_plus.view.ChoosePickerDialog;
import com.sysato.f4_plus.view.FivePumpFlowDialog;
import com.sysato.f4_plus.view.RxDialogSureCancel;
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
 * Both the view holder for the settings rows and a socket listener; only the read and write
 * callbacks do anything, the connection-state callbacks are left empty.
 */
public class SetFragment extends BaseFragment implements ISocketActionListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.flow_cali_layout)
    LinearLayout flowCaliLayout;
    @BindView(R.id.anti_chemical_layout)
    LinearLayout antiChemLayout;
    @BindView(R.id.reset_layout)
    LinearLayout resetLayout;
    /**
     * Device display name taken from the fragment arguments and quoted in the factory-reset
     * confirmation text.
     */
    String nick;

    /**
     * Preferences store holding channel nicknames under keys of the form "channel_nick-<1-based
     * channel>-<device sn>".
     */
    SharePreferenceUtil spUtil = new SharePreferenceUtil(MyApplication.getInstance(), "sp_name");

    /**
     * One placeholder bean per channel row; the row count is set in initEventAndData and the list
     * is reused whenever the adapter is refreshed.
     */
    List<ChannelNickBean> mList;
    ChannelAdapter mAdapter;

    @BindView(R.id.switch_mode_layout)
    LinearLayout switchModeLayout;
    /**
     * Stays null when no device bean exists at setup, which is why onDestroy checks it before
     * unregistering.
     */
    IConnectionManager manager;
        @BindView(R.id.line_sync)
        LinearLayout line_sync;

    @Override
    protected int getLayoutId() {
        return R.layout.view_set_fragment;
    }

    @Override
    protected void initEventAndData() {
        // getArguments() must be non-null here, or this line throws before any view is set up.
        nick = getArguments().getString("nick");
        mAdapter = new ChannelAdapter(R.layout.view_channel_view, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        mList = new ArrayList<>();
        
        // Row count and visible rows depend on the message type: the five-pump type gets 5
        // channels, hides anti-chemical and shows clock sync; types 10 and 11 get 2 channels;
        // every other type gets 4. The last two cases show anti-chemical and hide sync.
        int rowCount = 0;
        if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE) {
            rowCount = 5;
            antiChemLayout.setVisibility(View.GONE);
            line_sync.setVisibility(View.VISIBLE);
        } else if (MyApplication.MSG_TYPE == 10 || MyApplication.MSG_TYPE == 11) {
            rowCount = 2;
            antiChemLayout.setVisibility(View.VISIBLE);
            line_sync.setVisibility(View.GONE);
        } else {
            rowCount = 4;
            antiChemLayout.setVisibility(View.VISIBLE);
            line_sync.setVisibility(View.GONE);
        }
        // Every bean carries the same "Pump" nick, so the rows differ only by their adapter
        // position.
        for (int i = 0; i < rowCount; i++) {
            ChannelNickBean mBean = new ChannelNickBean();
            mBean.setNick("Pump");
            mList.add(mBean);
        }
        mAdapter.setNewData(mList);


        // The mode-switch row follows the device's own dtype, not MSG_TYPE, and this reads
        // getDeviceBean() with no null check, unlike initData.
        if (MyApplication.getInstance().getDeviceBean().getDtype() == 10 || MyApplication.getInstance().getDeviceBean().getDtype() == 11) {
            switchModeLayout.setVisibility(View.VISIBLE);
        } else {
            switchModeLayout.setVisibility(View.GONE);
        }

        initView();
        initData();
    }

    private void initView() {
        // Turns the tapped row's 0-based position into a 1-based channel. For example, position 0
        // gives title "Channel1", key "channel_nick-1-<sn>", and a default nick of the Pump string
        // plus 1 when nothing is saved under that key.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), NickSetActivity.class);
                intent.putExtra("title", mContext.getString(R.string.Channel) + (position + 1));
                if (TextUtils.isEmpty(spUtil.getString("channel_nick-" + (position + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), ""))) {
                    intent.putExtra("nick", getString(R.string.Pump) + (position + 1));
                } else {
                    intent.putExtra("nick", spUtil.getString("channel_nick-" + (position + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), ""));
                }
                intent.putExtra("position", (position + 1));
                // The edited nick and channel come back through onActivityResult under
                // TO_NICK_SET_ACT.
                startActivityForResult(intent, Constants.TO_NICK_SET_ACT);
            }
        });
    }

    private void initData() {
        if (MyApplication.getInstance().getDeviceBean() != null) {
            // Opens (or gets) the connection to the device IP on the fixed port and registers this
            // fragment, so all replies on that connection reach onSocketReadResponse.
            manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
            manager.registerReceiver(this);
        }
    }

    /**
     * One handler for every clickable row; each branch sends a device command or opens another
     * screen.
     */
    @OnClick({R.id.flow_cali_layout, R.id.anti_chemical_layout, R.id.reset_layout, R.id.switch_mode_layout, R.id.line_sync})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.anti_chemical_layout://Anti-chemical
                startActivityForResult(new Intent(getActivity(), AntiChemicalActivity.class), Constants.TO_ANTI_ChEMICAL_ACT);
                break;
            case R.id.line_sync:
                // Sync the device clock with the phone's current time
                String currentTime = AppUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
                // Splits the "yyyy-MM-dd HH:mm:ss" string on the space, then on "-" or ":". The
                // year is sent as an offset from 2000, so years 2000 to 2099 become 0 to 99.
                int year = Integer.parseInt(currentTime.split(" ")[0].split("-")[0]) - 2000;
                int month = Integer.parseInt(currentTime.split(" ")[0].split("-")[1]);
                int day = Integer.parseInt(currentTime.split(" ")[0].split("-")[2]);
                int hour = Integer.parseInt(currentTime.split(" ")[1].split(":")[0]);
                int minute = Integer.parseInt(currentTime.split(" ")[1].split(":")[1]);
                int second = Integer.parseInt(currentTime.split(" ")[1].split(":")[2]);
                // Sends the six time fields in order: year offset, month, day, hour, minute,
                // second.
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(1, 2, new int[]{year, month, day, hour, minute, second})));
                break;
            case R.id.flow_cali_layout://Flow calibration
                //Different pumps with flow correction functions open different pages
                if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE) {
                    // The five-pump case shows a progress dialog and requests flow data for
                    // channels 0 to 4 (the leading 5 in the array). The reply is handled in the
                    // header-byte-11 == 16 branch of onSocketReadResponse, which opens the flow
                    // dialog.
                    showProgressDialog(getActivity(),0);
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(11, 16, new int[]{5, 0, 1, 2, 3, 4})));
                } else {
                    startActivityForResult(new Intent(getActivity(), FlowCaliActivity.class), Constants.TO_FLOW_CALI_ACT);
                }
                break;
            case R.id.reset_layout:
                RxDialogSureCancel dialogSureCancel = new RxDialogSureCancel(mContext);
                dialogSureCancel.setTitle(getString(R.string.reset_));
                // Only a language containing "zh" uses the reset_content resource; every other
                // language gets the inline English sentence, both quoting the device nick.
                if (AppUtil.getCurrentLanguage().contains("zh")) {
                    dialogSureCancel.setContent("\"" + nick + "\"" + getString(R.string.reset_content));
                } else {
                    dialogSureCancel.setContent("All settings of \"" + nick + "\" will be changed to the factory defaults.");
                }
                dialogSureCancel.getCancelView().setText(getString(R.string.cancel));
                dialogSureCancel.getSureView().setText(getString(R.string.restore));
                dialogSureCancel.getCancelView().setTextColor(getResources().getColor(R.color.emphasize_function));
                dialogSureCancel.getSureView().setTextColor(getResources().getColor(R.color.emphasize_function));

                // Confirming shows a progress dialog that closes itself after 3000 ms and sends
                // the reset command; success is reported later by the socket reply, which finishes
                // the activity.
                dialogSureCancel.setSureListener(v1 -> {
                    dialogSureCancel.dismiss();
                    showProgressDialog(getActivity(),-1);
                    dismissDelayDialog(3000);
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(1, 6, new int[]{0, 0, 0, 0})));
                });
                dialogSureCancel.setCancelListener(v12 -> dialogSureCancel.dismiss());
                dialogSureCancel.show();
                break;
            case R.id.switch_mode_layout:
                // Item order matters: index 0 is the water-change mode and sends 1, index 1 is
                // titration and sends 0.
                String[] items = new String[]{getString(R.string.change_water_mode),
                        getString(R.string.titration_mode)
                };
                ChoosePickerDialog choosePickerDialog = new ChoosePickerDialog(getActivity(), true, items);
                choosePickerDialog.setTitle(getString(R.string.switch_mode_title));
                choosePickerDialog.setClick(new ChoosePickerDialog.OnClickListener() {
                    @Override
                    public void sure(int index) {
                        choosePickerDialog.dismiss();
                        if (index == 0) {
                            // 01 for watering, 00 for titration
                            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 30, new int[]{1})));
                        } else {
                            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 30, new int[]{0})));
                        }
                        // Shown after the command is queued and closed after 5000 ms if no reply
                        // dismisses it first.
                        showProgressDialog(getActivity(),1);
                        dismissDelayDialog(5000);
                    }

                    @Override
                    public void cancel() {
                        choosePickerDialog.dismiss();
                    }
                });
                choosePickerDialog.show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, and only the nickname request code has a case.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constants.TO_NICK_SET_ACT://Channel nickname
                    if (data == null) {
                        return;
                    }
                    String nick = data.getStringExtra("nick");
                    int channel = data.getIntExtra("position", 0);
                    // Saves under the same key pattern initView reads. A missing "position" extra
                    // yields channel 0, a key no row ever reads.
                    spUtil.putString("channel_nick-" + channel + "-" + MyApplication.getInstance().getDeviceBean().getSn(), nick);
                    // Re-setting the same list redraws the rows so they pick up the new nickname.
                    mAdapter.setNewData(mList);

                    MsgMode mode = new MsgMode();
                    mode.setMsg("nick");
                    // Broadcasts a "nick" message on RxBus so other subscribers can refresh their
                    // displayed channel names.
                    RxBus.getInstance().post(mode);
                    break;
            }
        }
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
        // Replies tagged for other screens share this connection, so anything whose tag lacks
        // "SetFragment" is ignored.
        if (!tag.contains("SetFragment")) {
            return;
        }
        // Only bodies that pass SocketWriteCmd.verify are handled; others are dropped without
        // feedback.
        if (SocketWriteCmd.verify(data.getBodyBytes())) {
            byte[] body = data.getBodyBytes();

            try {
                // Header bytes 9 and 11 are read as unsigned values and together pick the branch:
                // 81/2 shows sync success, 88/30 mode switch, 81/6 reset, and 88 or 91 with 16
                // flow data.
                if ((data.getHeadBytes()[9] & 0xff) == 81 && (data.getHeadBytes()[11] & 0xff) == 2) {
                    ToastUtil.show(getString(R.string.sync_success));
                } else if ((data.getHeadBytes()[9] & 0xff) == 88 && (data.getHeadBytes()[11] & 0xff) == 30) {
                    ToastUtil.show(getString(R.string.switch_success));
                    // After a mode switch this fragment unregisters at once, so no further replies
                    // reach it. It then waits 350 ms on this callback thread before finishing the
                    // activity.
                    manager.unRegisterReceiver(this);
                    Thread.sleep(350);
                    getActivity().finish();
                } else if ((data.getHeadBytes()[9] & 0xff) == 81 && (data.getHeadBytes()[11] & 0xff) == 6) {
                    ToastUtil.show(getString(R.string.reset_success));
                    // Returns RESULT_OK with "finish" set to true to whoever started the host
                    // activity, then finishes it after the same 350 ms wait.
                    Intent intent = new Intent();
                    intent.putExtra("finish", true);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    Thread.sleep(350);
                    getActivity().finish();
                } else if (((data.getHeadBytes()[9] & 0xff) == 88 || (data.getHeadBytes()[9] & 0xff) == 91)
                        && (data.getHeadBytes()[11] & 0xff) == 16) {
                    dismissProgressDialog();
                    if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE) {
                        // Byte 2 is the record count; it is a signed byte, so a negative value
                        // runs no records, as does a body of 2 bytes or fewer.
                        int len = body.length > 2 ? body[2] : 0;
                        List<FivePumpFlow> list = new ArrayList<>();
                        // Each record is 9 bytes starting at offset 3. The bound 12 + i*9 <=
                        // length ensures the record's last byte, 11 + i*9, exists. For example, 5
                        // records need a body of at least 48 bytes, and a shorter body just yields
                        // fewer records.
                        for (int i = 0; i < len && 12 + i * 9 <= body.length; i++) {
                            FivePumpFlow mFive = new FivePumpFlow();
                            // Byte 0 of a record is the index; bytes 1 to 4 and 5 to 8 are two
                            // unsigned 32-bit values combined by AppUtil.getUnsigned32.
                            mFive.setIndex(body[3 + i * 9]);
                            mFive.setRmp(AppUtil.getUnsigned32(body[4 + i * 9], body[5 + i * 9], body[6 + i * 9], body[7 + i * 9]));
                            mFive.setFlow(AppUtil.getUnsigned32(body[8 + i * 9], body[9 + i * 9], body[10 + i * 9], body[11 + i * 9]));
                            list.add(mFive);
                        }
                        // Picking a pump in the dialog opens the five-pump calibration screen with
                        // that FivePumpFlow and its position, then closes the dialog.
                        FivePumpFlowDialog mDialog = new FivePumpFlowDialog(getActivity(), list);
                        mDialog.show();
                        mDialog.setSpeedFlowListener(new FivePumpFlowDialog.SpeedFlowListener() {
                            @Override
                            public void speedFlow(FivePumpFlow speed, int position) {
                                startActivity(new Intent(getActivity(), FiveFlowCalibrationActivity.class).putExtra("fivePump", speed).putExtra("position", position));
                                mDialog.dismiss();
                            }
                        });

                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any successful write closes the progress dialog, including the one shown while waiting for
     * flow data.
     */
    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
        dismissProgressDialog();
    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {

    }

    /**
     * Unregistering here keeps a destroyed fragment from receiving replies on the still-open
     * connection; a null manager means initData never opened one.
     */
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
