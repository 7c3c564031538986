/*
 * Lets the user switch twelve water-change slots, two hours apart, on or off, and sends the
 * resulting pattern to the device over a socket. The intent extras supply the total volume, the
 * two flow rates, the slot states and the slot beans. setShowSingleAmount splits the volume over
 * the slots that are on to get a per-run duration in bigTime. planChange uses that duration to
 * decide which slots are free of neighbouring runs. A tap stores the pending slot and state in pos
 * and state and sends a bitmask; onSocketReadResponse commits them when the device replies, and
 * back press returns the states to the caller.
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
import com.sysato.f4_plus.adapter.CWTimeNewAdapter;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.model.X2SCWTimeSet;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.view.RxDialogSure;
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

public class CWTimeSetNewActivity extends BaseActivity implements ISocketActionListener {

    /**
     * On/off value per slot as 0 or 1, indexed like cwTime; planChange reads it and it is handed
     * back to the caller.
     */
    java.util.List<Integer> mList = new ArrayList<>();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    CWTimeNewAdapter mAdapter;
    /**
     * Pending state and slot of the last tap, kept until the device's reply applies them.
     */
    int state;
    int pos;
    IConnectionManager manager;
    @BindView(R.id.iv_help)
    ImageView iv_help;
    @BindView(R.id.tv_singe_volume)
    TextView tv_singe_volume;
    @BindView(R.id.tv_singe_time)
    TextView tv_singe_time;
    private float allVolume;
    private List<X2SCWTimeSet> cwTime;
    /**
     * Start hour of each of the twelve slots, so index i maps to hour 2 * i.
     */
    private List<Integer> lists = new ArrayList<>();
    private RxDialogSure cwDialog;
    private long rightFlow;
    private long leftFlow;
    /**
     * Duration of one run in seconds, recomputed whenever the number of on slots changes.
     */
    float bigTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.change_water_time));
        // The receiver must be registered here and removed in onDestroy so replies stop arriving
        // once the screen is gone.
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(CWTimeSetNewActivity.this);
        allVolume = getIntent().getExtras().getLong("all_volume");
        mList = (List<Integer>) getIntent().getExtras().getIntegerArrayList("switch_states");
        cwTime = (List<X2SCWTimeSet>) getIntent().getExtras().getSerializable("device_bean");
        // The float flow rates are truncated to whole numbers before use.
        leftFlow = (long) getIntent().getFloatExtra("left", 0);
        rightFlow = (long) getIntent().getFloatExtra("right", 0);
        initView();
        // bigTime must be computed before the flag loop below, since planChange depends on it.
        setShowSingleAmount();
        lists.add(0);
        lists.add(2);
        lists.add(4);
        lists.add(6);
        lists.add(8);
        lists.add(10);
        lists.add(12);
        lists.add(14);
        lists.add(16);
        lists.add(18);
        lists.add(20);
        lists.add(22);
        // Needs cwTime to hold at least twelve entries; a flag marks whether the slot can be
        // toggled under the current duration.
        for (int j = 0; j < lists.size(); j++) {
            X2SCWTimeSet mbean = cwTime.get(j);
            mbean.setBigTime(cwTime.get(j).getBigTime());
            mbean.setFlag(planChange(lists.get(j)));
            cwTime.set(j, mbean);
        }
    }

    private void initView() {
        mAdapter = new CWTimeNewAdapter(R.layout.view_cw_time_set_adapter, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(cwTime);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only slots whose flag allows it reach the send path; blocked slots just show the
                // exchange dialog.
                if (cwTime != null) {
                    if (cwTime.get(position).isFlag()) {
                        pos = position;
                        // Turning a slot off is applied locally first, because fewer on slots
                        // lengthen each run and may make a remaining on slot collide with its
                        // neighbours.
                        if (cwTime.get(position).getState() == 1) {
                            state = 0;
                            X2SCWTimeSet mbean = cwTime.get(pos);
                            mbean.setState(state);
                            cwTime.set(pos, mbean);
                            mList.set(pos, state);
                            setShowSingleAmount();
                            // If any still-on slot now fails planChange, the slot is put back on,
                            // the dialog is shown and nothing is sent.
                            for (int index = 0; index < lists.size(); index++) {
                                if (cwTime.get(index).getState() == 1) {
                                    if (!planChange(lists.get(index))) {
                                        if (cwDialog == null) {
                                            cwDialog = new RxDialogSure(CWTimeSetNewActivity.this);
                                        }
                                        cwDialog.setContent(getString(R.string.x2s_cw_exchange));
                                        cwDialog.show();
                                        cwDialog.setSureListener(v -> cwDialog.dismiss());

                                        state = 1;
                                        X2SCWTimeSet mbean1 = cwTime.get(pos);
                                        mbean1.setState(state);
                                        cwTime.set(pos, mbean1);
                                        mList.set(pos, state);
                                        mAdapter.setNewData(cwTime);
                                        setShowSingleAmount();
                                        return;
                                    }
                                }
                            }

                        } else {
                            // Turning a slot on is not applied locally; the list changes only when
                            // the device replies.
                            state = 1;
                        }
                        // The progress dialog is closed by the reply or after 3000 ms, whichever
                        // comes first.
                        showProgressDialog(CWTimeSetNewActivity.this, -1);
                        dismissDelayDialog(3000);
                        String str = "";
                        // Each digit is prepended, so slot 0 becomes the lowest bit: with slots 0
                        // and 2 on, str is "000000000101", which parses to 5.
                        for (int i = 0; i < 12; i++) {
                            if (i == position) {
                                str = state + str;
                            } else {
                                str = cwTime.get(i).getState() + str;
                            }
                        }
                        byte[] bytes = AppUtil.longToBytes2(Long.parseLong(str, 2));
                        SendUtil.getInstance()
                                .resend(new SendData(SocketWriteCmd.deviceSend(0x08, 0x1C, new int[]{bytes[0], bytes[1], bytes[2], bytes[3]})));
                    } else {
                        // Redraws the rows so the tapped control shows its unchanged state.
                        mAdapter.notifyDataSetChanged();
                        if (cwDialog == null) {
                            cwDialog = new RxDialogSure(CWTimeSetNewActivity.this);
                        }
                        cwDialog.setContent(getString(R.string.x2s_cw_exchange));
                        cwDialog.show();
                        cwDialog.setSureListener(v -> cwDialog.dismiss());
                    }
                }
            }
        });
    }

    @OnClick({R.id.iv_help})
    public void OnClick(View view) {
        if (view.getId() == R.id.iv_help) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.cw_set_help, null, false);
            final PopupWindow popupWindow = new PopupWindow(inflate);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x33000000));
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.showAsDropDown(iv_help);

            View lsCustom = inflate.findViewById(R.id.iv_close);
            lsCustom.setOnClickListener(v -> popupWindow.dismiss());
        }
    }

    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String from) {
        // Replies tagged for other screens are ignored.
        if (!from.contains("CWTimeSetNewActivity")) {
            return;
        }
        dismissProgressDialog();
        if (SocketWriteCmd.verify(data.getBodyBytes())) {
            try {
                // Only a reply that passes verify and carries 0x58 and 0x1C at these header
                // positions commits the pending change.
                if (data.getHeadBytes()[9] == 0x58) {
                    if (data.getHeadBytes()[11] == 0x1C) {
                        X2SCWTimeSet mbean = cwTime.get(pos);
                        mbean.setState(state);
                        cwTime.set(pos, mbean);
                        mList.set(pos, state);
                        setShowSingleAmount();
                        // After the count changes, every slot gets the new duration and a freshly
                        // computed flag.
                        for (int index = 0; index < lists.size(); index++) {
                            X2SCWTimeSet mbean1 = cwTime.get(index);
                            mbean1.setBigTime((long) bigTime);
                            mbean1.setFlag(planChange(lists.get(index)));
                            cwTime.set(index, mbean1);
                        }
                        mAdapter.setNewData(cwTime);
                    }
                }
            } catch (Exception d) {
            }
        }
    }

    /**
     * Returns true when the slot starting at hour num can run without overlapping an on slot. With
     * bigTime 18000, day is 5 and half is 2; num 8 gives center 4, so slots 2, 3, 5 and 6 are
     * checked. For num 0 the range -2..2 wraps to slots 10, 11, 1 and 2.
     */
    private boolean planChange(int num) {
        // Duration in whole hours; below two hours no slot blocks another
        int day = (int) bigTime / 3600;
        if (day < 2) {
            return true;
        }
        // Slots are two hours apart, so a run blocks day / 2 neighbours on each side (wrapping over 12 slots)
        int half = day / 2;
        int center = num / 2;
        for (int i = center - half; i <= center + half; i++) {
            int index = i < 0 ? i + 12 : i > 11 ? i - 12 : i;
            // The slot itself is skipped, so its own state never blocks it.
            if (i != center && mList.get(index) == 1) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_cwtime_set;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.unRegisterReceiver(CWTimeSetNewActivity.this);
    }

    private void setShowSingleAmount() {
        // Counts on slots from cwTime states, not from mList.
        int num = 0;
        if (cwTime != null) {
            for (int i = 0; i < cwTime.size(); i++) {
                if (cwTime.get(i).getState() == 1) {
                    num++;
                }
            }
        }
        if (num == 0) {
            tv_singe_time.setText("0");
            tv_singe_volume.setText("0");
        } else {
            // Time to move the per-slot volume at each flow rate, scaled by 60. With allVolume
            // 12000, two slots on, leftFlow 100 and rightFlow 200, this is 3600 + 1800 = 5400. A
            // zero flow rate gives an infinite float rather than an exception.
            bigTime= (float) (allVolume / num / leftFlow * 60 + allVolume / num / rightFlow * 60);

            tv_singe_time.setText(AppUtil.timeBy(Double.valueOf(bigTime).longValue()));
            // Per-slot volume divided by 1000, shown with an L suffix; 6000 gives 6L.
            tv_singe_volume.setText(AppUtil.keep2(allVolume / num / 1000) + "L");
        }
    }

    @Override
    public void onBackPressedSupport() {
        Intent intent = new Intent();
        // The result is set before super finishes the activity, so the caller receives the slot
        // states.
        intent.putExtra("switch_states", (Serializable) mList);
        setResult(RESULT_OK, intent);
        super.onBackPressedSupport();
    }

    /**
     * This callback and those that follow need no handling on this screen.
     */
    @Override
    public void onSocketIOThreadStart(Context context, String action) {

    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {

    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {

    }

    @Override
    public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {

    }

    @Override
    public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable pulseData) {

    }
}
