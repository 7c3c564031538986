/*
 * Shows one row per device channel with an anti-chemical time in minutes, asks the device for the
 * current times, and sends a new time when the user picks one. onCreate opens the socket
 * connection to the stored device IP on port 51168, registers for replies, fills the list from the
 * shared device model, then sends a query for every channel of the current pump type. Picking a
 * time updates the shared model at once and sends a set command. The reply handler looks only at
 * replies tagged for this screen and redraws the list from that shared channel list in
 * MyApplication's device bean, which the picker, the replies and the adapter all read.
 */
package com.sysato.f4_plus.activity.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.AntiChemicalAdapter;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.utils.ToastUtil;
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
 * desc   :防止化学
 */
public class AntiChemicalActivity extends BaseActivity implements ISocketActionListener {

    AntiChemicalAdapter mAdapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    IConnectionManager manager;
    @BindView(R.id.hint_txt)
    TextView hintTxt;

    @Override
    protected int getLayout() {
        return R.layout.activity_anti_chemical;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.anti_chemical));
        // The adapter starts with no data and is filled only from the device bean below or by a
        // query reply.
        mAdapter = new AntiChemicalAdapter(R.layout.view_anti_chemical_adapter, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);

        // Registering here, before the query at the end of onCreate is sent, lets that reply reach
        // onSocketReadResponse.
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(this);

        if (MyApplication.getInstance().getDeviceBean().getChannelBeans() != null) {
            mAdapter.setNewData(MyApplication.getInstance().getDeviceBean().getChannelBeans());
        }

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            List<String> list = new ArrayList<>();
            // Builds 56 entries, "0 min" through "55 min", so the picked index options1 is itself
            // the number of minutes.
            for (int i = 0; i <= 55; i++) {
                list.add(i + " min");
            }

            OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, (options1, option2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                boolean isSame = false;
                // A time already used by another channel is refused. For example, with channel 0
                // at 5 and channel 1 at 10, choosing 10 for channel 0 shows the warning and sends
                // nothing. Only the row's own position is skipped, so re-picking a channel's
                // current time is allowed.
                for (int i = 0; i < MyApplication.getInstance().getDeviceBean().getChannelBeans().size(); i++) {
                    if (i != position && MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).getAntitime() == options1) {
                        isSame = true;
                    }
                }
                if (isSame) {
                    RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(mContext);
                    rxDialogSureCancel.setTitle(getString(R.string.anti_chemical));
                    rxDialogSureCancel.setContent(getString(R.string.anti_time_is_same_));

                    rxDialogSureCancel.getSureView().setText(getString(R.string.sure));
                    rxDialogSureCancel.getCancelView().setOnClickListener(v1 -> {
                        rxDialogSureCancel.dismiss();
                    });
                    rxDialogSureCancel.getSureView().setOnClickListener(v1 -> {
                        rxDialogSureCancel.dismiss();

                    });

                    rxDialogSureCancel.show();
                    return;
                }
                showProgressDialog(this, 1);
                // Closes the progress dialog after 10000 ms even if no reply or socket event
                // arrives.
                dismissDelayDialog(10000);
                // The shared model is updated before the device answers. The set-reply branch only
                // redraws from it and reads no value back.
                MyApplication.getInstance().getDeviceBean().getChannelBeans().get(position).setAntitime(options1);
                // The set command 8/17 carries a 1, the channel index and the minutes; e.g.
                // setting channel 2 to 15 min sends {1, 2, 15}.
                int[] ints = new int[]{1, position, options1};
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 17, ints)));
            })

                    .setCancelText(getString(R.string.cancel))
                    .setSubmitText(getString(R.string.OK))
                    .setContentTextSize(18)
                    .setSubCalSize(15)
                    .setTitleSize(15)
                    .setTitleColor(Color.parseColor("#555555"))
                    .setOutSideCancelable(true)
                    .setCyclic(false, false, false)
                    .setSubmitColor(Color.parseColor("#00afff"))
                    .setCancelColor(Color.parseColor("#00afff"))
                    .setTitleBgColor(0xFFFFFFFF)
                    .setTextColorCenter(Color.parseColor("#333333"))
                    .build();
            pvOptions.setPicker(list);//一级选择器
            pvOptions.show();
        });


        // The query 8/18 sends a channel count followed by each channel index: 5 channels for the
        // five-pump type, 2 for MSG_TYPE 10 or 11, and 4 for any other type.
        if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE) {
            int[] ints = new int[]{5, 0, 1, 2, 3, 4};
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 18, ints)));
        } else if (MyApplication.MSG_TYPE == 10 || MyApplication.MSG_TYPE == 11) {
            int[] ints = new int[]{2, 0, 1};
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 18, ints)));
        } else {
            int[] ints = new int[]{4, 0, 1, 2, 3};
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 18, ints)));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The device connection outlives this screen, so the next anti-chemical screen's replies
        // must not reach this closed one.
        manager.unRegisterReceiver(this);
    }

    @Override
    public void onSocketIOThreadStart(Context context, String action) {

    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {
        dismissProgressDialog();
    }

    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String tag) {
        // Replies whose tag does not contain this screen's name are ignored first. A matching
        // reply closes the progress dialog even if it then fails verification.
        if (!tag.contains("AntiChemicalActivity"))
            return;
        dismissProgressDialog();
        boolean verify = SocketWriteCmd.verify(data.getBodyBytes());
        if (!verify)
            return;
        byte[] bodyBytes = data.getBodyBytes();

        // Any exception while reading the reply, such as a channel count larger than the model's
        // list or a short body, is swallowed. Times already written to the model before the
        // exception are kept.
        try {
            // Head byte 11 separates a query reply (18) from a set reply (17). In a query reply,
            // body byte 2 is the channel count and channel i's time is at index 4 + 2i, so
            // channels 0, 1 and 2 read bytes 4, 6 and 8.
            if (data.getHeadBytes()[9] == 88 && data.getHeadBytes()[11] == 18) {//请求防化学响应
                byte channelCount = bodyBytes[2];
                // Times are written only when the model's channel list is non-null; otherwise the
                // screen keeps its current rows.
                if (MyApplication.getInstance().getDeviceBean().getChannelBeans() != null) {
                    for (int i = 0; i < channelCount; i++) {
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(i).setAntitime(bodyBytes[2 + i * 2 + 2]);
                    }
                    mAdapter.setNewData(MyApplication.getInstance().getDeviceBean().getChannelBeans());
                }
            } else if (data.getHeadBytes()[9] == 88 && data.getHeadBytes()[11] == 17) {//防化学响应
                ToastUtil.show(getString(R.string.set_success));
                //如果是防化学数据则更新
                mAdapter.setNewData(MyApplication.getInstance().getDeviceBean().getChannelBeans());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Every write, pulse, connection and disconnection event also closes the progress dialog, so
     * it can close before the device's reply arrives.
     */
    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
        dismissProgressDialog();
    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {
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
}
