/*
 * Shows one row per pump channel of the device and parses the device's channel status reply into
 * DeviceBean.Sp04ChannelBean objects. onCreate opens the socket to the device IP on port 51168,
 * builds SendUtil with that connection, and registers this activity for replies. onResume and a
 * pull-to-refresh clear mList and send a status request for one or four channels.
 * onSocketReadResponse fills mList from the reply, stores it on the application's DeviceBean and
 * hands it to the adapter. Channel names are kept in SharePreferenceUtil under a key built from
 * the channel number and device serial, which the rename dialog and the reply parser share.
 */
package com.sysato.f4_plus.activity.sp04;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.Sp04HomeAdapter;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.utils.SharePreferenceUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.sysato.f4_plus.view.RxDialogEditSureCancel;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Sp04HomeActivity extends BaseActivity implements ISocketActionListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.btn_done)
    TextView setTxt;
    IConnectionManager manager;
    /**
     * Cleared before each status request so the next reply appends a fresh set instead of adding
     * to old rows. The same list object is passed to the adapter, to the application's DeviceBean
     * and, as a Serializable extra, to Sp04SetActivity.
     */
    List<DeviceBean.Sp04ChannelBean> mList = new ArrayList<>();
    Sp04HomeAdapter mAdapter;
    String nick;

    /**
     * Channel count from the launching intent, defaulting to 0. It sets the request size, the
     * minimum reply length and how many 27-byte records the parser reads.
     */
    int cCount;

    SharePreferenceUtil spUtil;

    /**
     * Formats with one decimal. onCreate swaps in US symbols with '.' as the separator so that
     * Float.parseFloat can read the formatted text back whatever the device locale.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");

    @Override
    protected int getLayout() {
        return R.layout.view_sp04_home_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nick = getIntent().getStringExtra("nick");
        initMainToolBar(nick);
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        // Constructed with this connection ahead of the first SendUtil.getInstance().resend call,
        // which onResume makes.
        new SendUtil(manager);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
        manager.registerReceiver(this);
        setTxt.setText(getString(R.string.setting));
        setTxt.setVisibility(View.VISIBLE);
        initView();
        cCount = getIntent().getIntExtra("channel_count", 0);
        mList.clear();
        spUtil = new SharePreferenceUtil(MyApplication.getInstance(), "sp_name");
        setTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Sp04HomeActivity.this, Sp04SetActivity.class);
                // Passes the current list, which is empty if no status reply has arrived since the
                // last clear.
                intent.putExtra("sp04_mode_list", (Serializable) mList);
                startActivity(intent);
            }
        });
        refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
                // The status request for a pull-to-refresh is sent here, once the header finishes.
                // mList is cleared first so the reply rebuilds it, and the request matches the one
                // in onResume.
                mList.clear();
                if (cCount == 1) {
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 1, new int[]{1, 0})));
                } else {
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 1, new int[]{4, 0, 1, 2, 3})));
                }

            }

            @Override
            public void onFooterPulling(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleasing(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {
                Logger.i("onFooterStartAnimator");
            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
                Logger.i("onFooterFinish");
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                Logger.i("onLoadmore");
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Logger.i("onRefresh");
                // Ends the refresh right away; the status request itself goes out from
                // onHeaderFinish.
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen, including coming back from the screens it starts, clears the
        // rows and asks the device for fresh status.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        if (cCount == 1) {
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 1, new int[]{1, 0})));
        } else {
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 1, new int[]{4, 0, 1, 2, 3})));
        }
        showProgressDialog(this, -1);
        dismissDelayDialog(5000);
    }

    private void initView() {
        mAdapter = new Sp04HomeAdapter(R.layout.view_sp04_home_adapter, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Looked up before the branch because both the rename dialog and the channel
                // screen use the row's displayed name.
                TextView tv = (TextView) mAdapter.getViewByPosition(recyclerView, position, R.id.nick_txt);
                if (view.getId() == R.id.nick_set) {
                    // getEditText hands out a detached copy, so the current name is passed in here.
                    RxDialogEditSureCancel rxDialogEditSureCancel = new RxDialogEditSureCancel(mContext, 1, tv.getText().toString());
                    rxDialogEditSureCancel.setTitle(getString(R.string.set_remark));
                    rxDialogEditSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rxDialogEditSureCancel.dismiss();
                        }
                    });

                    rxDialogEditSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The name is trimmed and must then have at least two characters.
                            // Empty input and single characters are rejected with a toast, and the
                            // dialog stays open.
                            String name = rxDialogEditSureCancel.getEditText().getText().toString().trim();
                            if (TextUtils.isEmpty(name)) {
                                ToastUtil.show(getString(R.string.value_is_null));
                                return;
                            } else if (name.length() == 1) {
                                ToastUtil.show(getString(R.string.name_is_too_short));
                                return;
                            }
                            // The key is 1-based: row 0 of a device with serial S is saved as
                            // channel_nick-1-S, the same key the reply parser reads for i = 0.
                            spUtil.putString("channel_nick-" + (position + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn()
                                    , name);
                            // Also updates the row in memory, so the new name shows without
                            // waiting for another status reply.
                            mList.get(position).setNick(name);
                            mAdapter.setNewData(mList);
                            rxDialogEditSureCancel.dismiss();
                        }
                    });

                    rxDialogEditSureCancel.show();
                } else {
                    // Any child click other than the rename button opens the channel screen with
                    // the displayed name, work mode and row index, started with request code
                    // Constants.TO_SP04CHANNEL_ACT.
                    Intent intent = new Intent(Sp04HomeActivity.this, Sp04ChannelActivity.class);
                    intent.putExtra("nick", tv.getText().toString());
                    intent.putExtra("work_mode", mList.get(position).getWorkmode());
                    intent.putExtra("position", position);
                    startActivityForResult(intent, Constants.TO_SP04CHANNEL_ACT);
                }
            }
        });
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
        // All frames on the connection reach here, so the dialog is closed and the resend flag
        // cleared before any check.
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
        // The length floors match the last body byte the parser reads. One channel uses bytes up
        // to 29, so it needs 30. Four channels end at 29 + 3 * 27 = 110, so they need 111. Shorter
        // bodies are dropped without logging the body.
        if (cCount == 1 && data.getBodyBytes().length < 30) {
            return;
        } else if (cCount == 4 && data.getBodyBytes().length < 111) {
            return;
        }
        Logger.i("body-B：" + str);
        byte[] body = data.getBodyBytes();

        if (!SocketWriteCmd.verify2(data.getBodyBytes())) {
            return;
        }

        // Only frames whose head byte 9 is 0x59 and byte 11 is 1 are parsed; 1 is the same value
        // the request passes as deviceSend's second argument.
        if (data.getHeadBytes()[9] == (byte) 0x59 && data.getHeadBytes()[11] == (byte) 1) {
            // Each channel is a 27-byte record starting at body byte 3. For i = 1, the id is at
            // byte 30, the pump state at 33, and the worked count ends at byte 56.
            for (int i = 0; i < cCount; i++) {
                DeviceBean.Sp04ChannelBean sp04ChannelBean = new DeviceBean.Sp04ChannelBean();
                sp04ChannelBean.setId(body[3 + i * 27]);
                sp04ChannelBean.setWorkmode(body[4 + i * 27]);
                sp04ChannelBean.setModeswitch(body[5 + i * 27]);
                sp04ChannelBean.setPumpstate(body[6 + i * 27]);
                sp04ChannelBean.setRotatedirect(body[7 + i * 27]);
                sp04ChannelBean.setRate(AppUtil.getUnsigned32(body[8 + i * 27], body[9 + i * 27],
                        body[10 + i * 27], body[11 + i * 27]));
                sp04ChannelBean.setSpeedMode(body[12 + i * 27]);
                // Only one of flow rate and rotate speed comes from the frame. With speed mode 1
                // the four bytes are the flow rate, and rotate speed is derived as flow / rate to
                // one decimal: flow 100 and rate 30 give 3.3. Rotate speed is left unset when rate
                // is 0. Otherwise the bytes are the rotate speed, and flow = rate * rotate speed.
                if (sp04ChannelBean.getSpeedMode() == 1) {
                    sp04ChannelBean.setFlowRate(AppUtil.getUnsigned32(body[13 + i * 27], body[14 + i * 27],
                            body[15 + i * 27], body[16 + i * 27]));
                    if (sp04ChannelBean.getRate() > 0)
                        sp04ChannelBean.setRotatespeed(Float.parseFloat(decimalFormat.format(
                                sp04ChannelBean.getFlowRate() / sp04ChannelBean.getRate())));
                } else {
                    sp04ChannelBean.setRotatespeed(AppUtil.getUnsigned32(body[13 + i * 27], body[14 + i * 27],
                            body[15 + i * 27], body[16 + i * 27]));
                    sp04ChannelBean.setFlowRate(sp04ChannelBean.getRate() * sp04ChannelBean.getRotatespeed());
                }
                sp04ChannelBean.setRunMode(body[17 + i * 27]);

                // Run mode 1 reads the four bytes as remaining time and derives volume = time *
                // flow / 60000 to one decimal, so 120000 and flow 2 give 4.0. Any other mode reads
                // them as remaining volume and derives the time by the inverse, volume * 60000 /
                // flow, which is skipped when flow is 0.
                if (sp04ChannelBean.getRunMode() == 1) {
                    // The four bytes are turned into hex text by AppUtil.bytesToHexFun2 and parsed
                    // in base 16 into a long; the target and worked counts below are read the same
                    // way.
                    sp04ChannelBean.setRemainTime(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[18 + i * 27],
                            body[19 + i * 27], body[20 + i * 27], body[21 + i * 27]}), 16));
                    sp04ChannelBean.setRemainVolume(Float.parseFloat(decimalFormat.format((float) (sp04ChannelBean.getRemainTime() * sp04ChannelBean.getFlowRate()) / 1000 / 60)));
                } else {
                    sp04ChannelBean.setRemainVolume(AppUtil.getUnsigned32(body[18 + i * 27],
                            body[19 + i * 27], body[20 + i * 27], body[21 + i * 27]));
                    if (sp04ChannelBean.getFlowRate() > 0) {
                        sp04ChannelBean.setRemainTime((long) (sp04ChannelBean.getRemainVolume() * 60 * 1000 / sp04ChannelBean.getFlowRate()));
                    }
                }
                sp04ChannelBean.setTagertNum(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[22 + i * 27], body[23 + i * 27],
                        body[24 + i * 27], body[25 + i * 27]}), 16));
                sp04ChannelBean.setWorkedNum(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[26 + i * 27], body[27 + i * 27],
                        body[28 + i * 27], body[29 + i * 27]}), 16));
                // Uses the saved name for this channel and device if one exists, or else the Pump
                // string followed by the 1-based channel number.
                if (TextUtils.isEmpty(spUtil.getString("channel_nick-" + (i + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), ""))) {
                    sp04ChannelBean.setNick(mContext.getString(R.string.Pump) + (i + 1));
                } else {
                    sp04ChannelBean.setNick(spUtil.getString("channel_nick-" + (i + 1) + "-" + MyApplication.getInstance().getDeviceBean().getSn(), ""));
                }
                mList.add(sp04ChannelBean);
            }
            // The same list instance is stored on the application's DeviceBean as well as shown in
            // the adapter.
            MyApplication.getInstance().getDeviceBean().setSp04ChannelBeans(mList);
            mAdapter.setNewData(mList);
        }

    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
        Logger.i("Write:" + data.parse().length + "--action:" + action);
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
        // The result is set and SendUtil is flagged to stop before the connection is torn down.
        setResult(RESULT_OK);
        SendUtil.getInstance().setStop(true);
        // Any exception during teardown is ignored, so super.onDestroy still runs.
        try {
            manager.unRegisterReceiver(this);
            manager.disconnect();
            manager.getPulseManager().dead();
            SendUtil.getInstance().setStop(true);
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
