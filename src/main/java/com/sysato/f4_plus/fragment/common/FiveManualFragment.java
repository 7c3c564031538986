/*
 * Runs up to five pumps by hand. The user picks a pump, enters a flow in ml/min and a volume, then
 * starts or stops it; each sent change carries pump index, run state, flow and volume, with the
 * last two as float bytes. On resume it builds the five pump names and asks the device about all
 * pumps. The status reply restores the selected pump, its flow and volume, and, when one is
 * running, its remaining volume and a countdown. While running, a CountDownTimer estimates the
 * remaining volume from the time left and the flow, then resets the controls when it ends. index,
 * state, flow and volume are shared by the click handlers, the timer and the reply parser, so the
 * last writer wins.
 */
package com.sysato.f4_plus.fragment.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.ModeAdapter;
import com.sysato.f4_plus.base.BaseFragment;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.utils.SharePreferenceUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.sysato.f4_plus.view.MyListView;
import com.sysato.f4_plus.view.RxDialogEditSureCancel;
import com.sysato.f4_plus.view.RxDialogSure;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

import java.util.ArrayList;
import java.util.List;

public class FiveManualFragment extends BaseFragment implements ISocketActionListener {

    @BindView(R.id.line_list)
    LinearLayout line_list;
    @BindView(R.id.line_select)
    LinearLayout line_select;
    @BindView(R.id.line_flow)
    LinearLayout line_flow;
    @BindView(R.id.circle_progress)
    ProgressBar circle_progress;

    @BindView(R.id.tv_flow)
    TextView tv_flow;
    @BindView(R.id.tv_canal_name)
    TextView tv_canal_name;
    @BindView(R.id.lv_pump)
    MyListView lv_pump;
    @BindView(R.id.iv_select)
    ImageView iv_select;
    @BindView(R.id.tv_start)
    TextView tv_start;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.tv_rotation)
    TextView tv_rotation;


    /**
     * Opened in initEventAndData and kept so that onDestroy can unregister this listener.
     */
    private IConnectionManager manager;
    /**
     * Selected pump, 0 to 4, set by a list tap or a status reply; it indexes both modeList and
     * channelBeans.
     */
    private int index;
    /**
     * 1 while running, 0 otherwise. It is sent as the second payload value, so a flow change while
     * stopped sends 0.
     */
    private int state;//是否已开启
    /**
     * flow is in ml/min and volume is in ml; together they set the countdown length.
     */
    private float flow;
    private float volume;
    /**
     * Rotation shown to the user, computed as flow divided by the selected channel's speed; it is
     * never sent to the device.
     */
    private float rpm;
    /**
     * True while the pump list is open; the flow and start controls stay disabled meanwhile.
     */
    private boolean isSelect;
    /**
     * True from start until stop, the timer's end, or a status reply with no running pump. While
     * it is true, pump selection is blocked and the flow and volume clicks only show a notice.
     */
    private boolean isStart;
    private SharePreferenceUtil spUtil;
    /**
     * Refilled in place on every resume; the adapter built once from it keeps this same list
     * object.
     */
    private List<String> modeList = new ArrayList<>();
    private ModeAdapter sortAadapter;
    /**
     * Created on first use, then reused by the flow and volume clicks while a run is active.
     */
    private RxDialogSure rxDialogSure = null;
    /**
     * At most one countdown runs, because timer() cancels any earlier one before replacing it.
     */
    private CountDownTimer timer;

    /**
     * Read once in initEventAndData from the shared device bean; every rpm value divides by a
     * channel's speed from this list.
     */
    private List<DeviceBean.ChannelBean> channelBeans;


    @Override
    protected int getLayoutId() {
        return R.layout.view_five_manual_fragment;
    }

    @Override
    protected void initEventAndData() {
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(this);
        // 0x33000000 is black with alpha 0x33, about 20% opacity, behind the pump list.
        line_list.setBackground(new ColorDrawable(0x33000000));
        spUtil = new SharePreferenceUtil(MyApplication.getInstance(), "sp_name");
        channelBeans = MyApplication.getInstance().getDeviceBean().getChannelBeans();
    }

    @Override
    public void onResume() {
        super.onResume();
        modeList.clear();
        // Five fixed pumps. The preference key uses the 1-based pump number and the device serial,
        // so index 0 reads "channel_nick-1-" plus the serial; when that is empty, the Pump string
        // plus the number is used.
        for (int i = 0; i < 5; i++) {
            if (TextUtils.isEmpty(spUtil.getString("channel_nick-" + (i + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), ""))) {
                modeList.add(mContext.getString(R.string.Pump) + (i + 1));
            } else {
                modeList.add(spUtil.getString("channel_nick-" + (i + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), ""));
            }
        }

        // Built only on the first resume; later resumes refill the list it already holds.
        if (sortAadapter == null)
            sortAadapter = new ModeAdapter(mContext, R.layout.list_popup_window_item, modeList, true);

        // The array holds 5 followed by indices 0 to 4, the same layout popPump uses with 1 and a
        // single index. The reply, with head byte 11 equal to 3, is parsed in
        // onSocketReadResponse.
        SendData sendPumpList = new SendData(SocketWriteCmd.deviceSend(11, 3, new int[]{5, 0, 1, 2, 3, 4}));
        SendUtil.getInstance().resend(sendPumpList);
    }

    @OnClick({R.id.circle_progress, R.id.line_select, R.id.line_flow, R.id.tv_start})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.line_select:
                //选择蠕动泵
                if (isStart) {
                    ToastUtil.show("滴定中不能设置");
                    return;
                }

                // Opening the list disables flow and start until a pump is tapped. A second tap
                // closes the list, restores both controls and keeps the old index.
                if (!isSelect) {
                    popPump();
                    line_list.setVisibility(View.VISIBLE);
                    isSelect = true;
                    line_flow.setEnabled(false);
                    tv_start.setEnabled(false);
                } else {
                    line_list.setVisibility(View.GONE);
                    isSelect = false;
                    line_flow.setEnabled(true);
                    tv_start.setEnabled(true);
                }
                iv_select.setSelected(isSelect);
                break;
            case R.id.line_flow:
                //流量设置
                if (isStart) {
                    if (rxDialogSure == null) {
                        rxDialogSure = new RxDialogSure(getActivity());
                    }
                    rxDialogSure.setContent(getString(R.string.volume_titration));
                    rxDialogSure.getSureView().setOnClickListener(view14 -> rxDialogSure.dismiss());
                    rxDialogSure.show();
                } else {
                    RxDialogEditSureCancel rxDialogEditSure = new RxDialogEditSureCancel(getActivity(), 3);
                    rxDialogEditSure.setTitle(getString(R.string.flow) + " " + "(ml/min)");
                    rxDialogEditSure.getCancelView().setOnClickListener(view1 -> rxDialogEditSure.dismiss());
                    rxDialogEditSure.getSureView().setOnClickListener(view1 -> {
                        String value = rxDialogEditSure.getEditText().getText().toString();

                        if (TextUtils.isEmpty(value)) {
                            ToastUtil.show(getString(R.string.value_is_null));
                            return;
                        }

                        // Only empty input and values above 4E07 are rejected here; the text must
                        // still parse as a float below.
                        if (Double.parseDouble(value) > 4E07) {
                            ToastUtil.show(getString(R.string.value_is_large_then_) + " 40000000");
                            return;
                        }

                        showProgressDialog(getActivity(), -1);
                        tv_flow.setText(getString(R.string.flow) + ":" + value + "(ml/min)");
                        rxDialogEditSure.dismiss();
                        // The command also carries the current state and the last stored volume,
                        // so a flow change while stopped resends state 0 with that volume.
                        byte[] volumeBytes = AppUtil.floatToBytes(volume);
                        byte[] flows = AppUtil.floatToBytes(Float.parseFloat(value));
                        flow = Float.parseFloat(value);
                        SendData sendData = new SendData(SocketWriteCmd.deviceSend(11, 2, new int[]{index, state, flows[0], flows[1], flows[2], flows[3], volumeBytes[0], volumeBytes[1], volumeBytes[2], volumeBytes[3]}));
                        SendUtil.getInstance().resend(sendData);
                    });
                    rxDialogEditSure.show();
                }
                break;
            case R.id.circle_progress:
                //滴定多少毫升
                if (isStart) {
                    if (rxDialogSure == null) {
                        rxDialogSure = new RxDialogSure(getActivity());
                    }
                    rxDialogSure.setContent(getString(R.string.volume_titration));
                    rxDialogSure.getSureView().setOnClickListener(view13 -> rxDialogSure.dismiss());
                    rxDialogSure.show();
                } else {
                    RxDialogEditSureCancel rxDialogEditSure = new RxDialogEditSureCancel(getActivity(), 3);
                    rxDialogEditSure.setTitle(getString(R.string.set_titration));
                    rxDialogEditSure.setContent(getString(R.string.pump_volume));
                    rxDialogEditSure.getCancelView().setOnClickListener(view12 -> rxDialogEditSure.dismiss());
                    rxDialogEditSure.getSureView().setOnClickListener(view13 -> {
                        String value = rxDialogEditSure.getEditText().getText().toString();

                        if (TextUtils.isEmpty(value)) {
                            ToastUtil.show(getString(R.string.value_is_null));
                            return;
                        }

                        if (Double.parseDouble(value) > 4E07) {
                            ToastUtil.show(getString(R.string.value_is_large_then_) + " 40000000");
                            return;
                        }

                        // The volume is only stored and shown here; it reaches the device with the
                        // next flow change or start/stop command.
                        volume = Float.parseFloat(value);
                        tv_progress.setText(value);
                        rxDialogEditSure.dismiss();
                    });
                    rxDialogEditSure.show();
                }
                break;
            case R.id.tv_start:

                // Closed again when a reply marked for this fragment arrives.
                showProgressDialog(getActivity(), -1);

                if (!isStart) {
                    tv_start.setText(getString(R.string.stop));
                    circle_progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom));
                    circle_progress.setProgressDrawable(getResources().getDrawable(R.drawable.custom));
                    isStart = true;
                    state = 1;
                    // The countdown length in ms is volume / flow × 60000: for example, 10 ml at 5
                    // ml/min gives 120000 ms, two minutes. If either value is 0 no timer starts,
                    // but the start command is still sent.
                    if (volume > 0 && flow > 0) {
                        timer((long) (volume / flow * 60000.0F));
                    }
                } else {
                    tv_start.setText(getString(R.string.start));
                    isStart = false;
                    circle_progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.bg_ring));
                    circle_progress.setProgressDrawable(getResources().getDrawable(R.drawable.bg_ring));

                    state = 0;
                    if (timer != null) {
                        // onFinish is called by hand to reset the controls before cancelling,
                        // because CountDownTimer.cancel does not invoke it.
                        timer.onFinish();
                        timer.cancel();
                        timer = null;
                    }
                    // Shows the full volume again instead of the last remaining estimate.
                    tv_progress.setText(AppUtil.keep2(volume));
                }

                // Sent on both start and stop, with state now 1 or 0.
                byte[] flows = AppUtil.floatToBytes(flow);
                byte[] volumeBytes = AppUtil.floatToBytes(volume);

                SendData sendData = new SendData(SocketWriteCmd.deviceSend(11, 2, new int[]{index, state, flows[0], flows[1], flows[2], flows[3], volumeBytes[0], volumeBytes[1], volumeBytes[2], volumeBytes[3]}));
                SendUtil.getInstance().resend(sendData);

                break;
        }
    }

    private void popPump() {
        // Reattaches the adapter each time the list opens, so it shows the names built by the
        // latest onResume.
        lv_pump.setAdapter(sortAadapter);
        sortAadapter.notifyDataSetChanged();
        lv_pump.setOnItemClickListener((adapterView, view, position, l) -> {
            showProgressDialog(getActivity(), -1);
            // The pick is applied locally at once; only that pump is queried, with count 1, and
            // the progress dialog waits for the reply.
            index = position;

            SendData sendPumpList = new SendData(SocketWriteCmd.deviceSend(11, 3, new int[]{1, position}));
            SendUtil.getInstance().resend(sendPumpList);

            tv_canal_name.setText(modeList.get(position));

            line_list.setVisibility(View.GONE);
            // Closes the list and re-enables flow and start, as a second tap on line_select would.
            sortAadapter.setPos(position);
            isSelect = false;
            iv_select.setSelected(false);
            line_flow.setEnabled(true);
            tv_start.setEnabled(true);
        });
    }

    private void timer(long totalTime) {
        if (timer != null) {
            timer.cancel();
        }
        // Ticks every second; each tick shows the minutes left times flow. For example, 30000 ms
        // left at 6 ml/min shows 3.00.
        timer = new CountDownTimer(totalTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_progress.setText(AppUtil.keep2((float) (millisUntilFinished / (60 * 1000f) * flow)));
            }

            @Override
            public void onFinish() {
                line_select.setEnabled(true);
                tv_start.setText(getString(R.string.start));
                tv_progress.setText(AppUtil.keep2(volume));
                isStart = false;
                state = 0;
                circle_progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.bg_ring));
                circle_progress.setProgressDrawable(getResources().getDrawable(R.drawable.bg_ring));
            }
        };
        timer.start();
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
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String mark) {
        if(!mark.contains("FiveManualFragment")){
            return;
        }

        dismissProgressDialog();
        // Any reply for this screen clears the shared isReSend flag.
        MyApplication.isReSend = false;

        // If the body fails verify, it is ignored after the dialog has closed.
        if (SocketWriteCmd.verify(data.getBodyBytes())) {
            byte[] btRx = data.getBodyBytes();
            if (data.getHeadBytes()[9] == 91 && data.getHeadBytes()[11] == 3) {
                // A status body needs at least the first record through offset 12: index at 3, run
                // flag at 4, flow at 5–8 and volume at 9–12.
                if (btRx.length <= 12) {
                    return;
                }
                // Each pump record is 14 bytes starting at offset 3, with the remaining volume at
                // record offsets 13–16.
                int pNum = btRx[2];//在位蠕动泵个数
                // The loop stops at the reported count, at a record whose last byte would lie past
                // the body, or when p is no longer a known channel. For example, pNum 2 in a
                // 31-byte body reads records 0 and 1, whose last bytes are at 16 and 30.
                for (int p = 0; p < pNum && 14 * p + 16 < btRx.length && isChannelIndex(p); p++) {
                    // The first record flagged 1 with a usable index wins; the method returns
                    // after it, so later running pumps are not shown.
                    if (btRx[14 * p + 4] == (byte) 1 && isChannelIndex(btRx[14 * p + 3])) {
                        index = btRx[14 * p + 3];

                        tv_start.setText(getString(R.string.stop));
                        circle_progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom));
                        circle_progress.setProgressDrawable(getResources().getDrawable(R.drawable.custom));
                        isStart = true;

                        tv_canal_name.setText(modeList.get(index));
                        sortAadapter.setPos(index);
                        isSelect = false;
                        iv_select.setSelected(false);
                        flow = AppUtil.getUnsigned32(btRx[14 * p + 5], btRx[14 * p + 6], btRx[14 * p + 7], btRx[14 * p + 8]);
                        tv_flow.setText(getString(R.string.flow) + ":" + AppUtil.keep2(flow) + "(ml/min)");

                        volume = AppUtil.getUnsigned32(btRx[14 * p + 9], btRx[14 * p + 10], btRx[14 * p + 11], btRx[14 * p + 12]);

                        float remain = AppUtil.getUnsigned32(btRx[14 * p + 13], btRx[14 * p + 14], btRx[14 * p + 15], btRx[14 * p + 16]);
                        tv_progress.setText(AppUtil.keep2(remain));
                        rpm = flow /channelBeans.get(index).getSpeed();
                        tv_rotation.setText(getString(R.string.rotation)+":"+ AppUtil.keep2(rpm)+"rpm");

                        // Restarts the countdown from the reported remaining volume: 3 ml at 6
                        // ml/min gives 30000 ms.
                        if (remain > 0) {
                            timer((long) (remain / flow * 60000.0F));
                        }
                        return;
                    }
                }

                // no pump is running: show the first pump's settings
                if (!isChannelIndex(btRx[3])) {
                    return;
                }
                index = btRx[3];

                tv_start.setText(getString(R.string.start));
                isStart = false;
                circle_progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.bg_ring));
                circle_progress.setProgressDrawable(getResources().getDrawable(R.drawable.bg_ring));
                tv_canal_name.setText(modeList.get(index));

                flow = AppUtil.getUnsigned32(btRx[5], btRx[6], btRx[7], btRx[8]);
                tv_flow.setText(getString(R.string.flow) + ":" + AppUtil.keep2(flow) + "(ml/min)");
                rpm = flow /channelBeans.get(index).getSpeed();
                tv_rotation.setText(getString(R.string.rotation)+":"+ AppUtil.keep2(rpm)+"rpm");

                volume = AppUtil.getUnsigned32(btRx[9], btRx[10], btRx[11], btRx[12]);
                tv_progress.setText(AppUtil.keep2(volume));
            } else if (data.getHeadBytes()[9] == 91 && data.getHeadBytes()[11] == 2) {

                rpm = flow / channelBeans.get(index).getSpeed();
                tv_rotation.setText(getString(R.string.rotation)+":"+ AppUtil.keep2(rpm)+"rpm");
            }
        }
    }

    /**
     * Guards every modeList.get and channelBeans.get in the reply parser. Reply bytes are signed,
     * so a byte 0xFF reads as -1 and is rejected; a null channel list also fails.
     */
    private boolean isChannelIndex(int i) {
        return i >= 0 && i < modeList.size() && channelBeans != null && i < channelBeans.size();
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
        // Cancels the countdown so that no tick or finish touches views after the fragment is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The device connection outlives this screen, so the next home screen's replies must not
        // reach this closed one.
        if (manager != null) {
            manager.unRegisterReceiver(this);
        }
    }
}
