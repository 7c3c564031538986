/*
 * Lets the user switch the device's waste pump and top-up pump on and off by hand, and shows which
 * of them is running. initEventAndData opens the device connection, registers this fragment for
 * socket events and sends status query 43. The 0x2B reply fills wasteState and topUpState, and
 * setShow redraws the device picture and both buttons. Each button flips its local state and sends
 * command 42 carrying the new state, and the 0x2A reply redraws from that flipped state. While
 * MyApplication.checkSwitch is 1 the buttons send nothing and only show a notice.
 */
package com.sysato.f4_plus.fragment.changewater;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseFragment;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.SendData;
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

public class CWManualFragment extends BaseFragment implements ISocketActionListener {


    /**
     * 设置开启的速度
     */
    private float speed = 300;

    @BindView(R.id.out_water_btn)
    Button outWaterBtn;//废水
    @BindView(R.id.in_water_btn)
    Button inWaterBtn;//给水
    @BindView(R.id.device_img)
    ImageView deviceImg;

    /**
     * The waste and top-up pump states, each 0 (off) or 1 (on).
     */
    int wasteState, glear1, topUpState, glear2;
    /**
     * Stays null until initEventAndData runs; setUserVisibleHint relies on that.
     */
    IConnectionManager manager;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that comes before initEventAndData finds no connection yet; that method
        // registers the listener itself.
        if (manager == null) return;
        if (isVisibleToUser) {
            // Same unregister-then-register pairing as the container screen, leaving one
            // registration per visible hint.
            manager.unRegisterReceiver(this);
            manager.registerReceiver(this);
        } else {
            manager.unRegisterReceiver(this);
        }
    }

    @Override
    protected void initEventAndData() {
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(this);
        // Command 43 equals 0x2B, so its answer arrives in onSocketReadResponse as the status
        // branch.
        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 43, new int[]{2, 0, 1})));
    }

    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String tag) {
        // Replies meant for other screens on the shared connection are ignored.
        if (!tag.contains("CWManualFragment")) {
            return;
        }
        // Closes the progress dialog on any reply tagged for this fragment, before the body is
        // verified.
        dismissProgressDialog();
        if (SocketWriteCmd.verify(data.getBodyBytes())) {
            // Any exception while parsing, such as a head array that is too short, is printed and
            // the reply is dropped.
            try {
                byte[] body = data.getBodyBytes();
                if (data.getHeadBytes()[9] == (byte) 0x58 && data.getHeadBytes()[11] == 0x2B) {
                    // Only a status body longer than 24 bytes with body[2] equal to 2 is read.
                    // wasteState comes from body[4] and topUpState from body[18], each stored as a
                    // raw signed byte.
                    if (body.length > 24 && body[2] == 0x02) {
                        //1废水 2给水
                        wasteState = body[4];
                        topUpState = body[18];
                        setShow();
                    }
                } else if (data.getHeadBytes()[9] == (byte) 0x58 && data.getHeadBytes()[11] == 0x2A) {
                    // 0x2A equals 42, the toggle code. Nothing is read from this reply, so the
                    // screen shows the value Click already flipped, not a fresh reading.
                    setShow();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Maps the two states to one of four device pictures and an on or off style for each button.
     * Any other value, such as 2, leaves the screen unchanged. Example: wasteState 1 and
     * topUpState 0 shows manual_left_work with only the out button in the on style.
     */
    private void setShow() {
        if (wasteState == 0 && topUpState == 0) {
            //不动
            deviceImg.setBackgroundResource(R.mipmap.manual_not_work);
            outWaterBtn.setBackgroundResource(R.drawable.water_btn_bg_off);
            outWaterBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
            inWaterBtn.setBackgroundResource(R.drawable.water_btn_bg_off);
            inWaterBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (wasteState == 0 && topUpState == 1) {
            //给水
            deviceImg.setBackgroundResource(R.mipmap.manual_right_work);
            outWaterBtn.setBackgroundResource(R.drawable.water_btn_bg_off);
            outWaterBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
            inWaterBtn.setBackgroundResource(R.drawable.water_btn_bg_on);
            inWaterBtn.setTextColor(getResources().getColor(R.color.white));
        } else if (wasteState == 1 && topUpState == 0) {
            //废水
            deviceImg.setBackgroundResource(R.mipmap.manual_left_work);
            outWaterBtn.setBackgroundResource(R.drawable.water_btn_bg_on);
            outWaterBtn.setTextColor(getResources().getColor(R.color.white));
            inWaterBtn.setBackgroundResource(R.drawable.water_btn_bg_off);
            inWaterBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (wasteState == 1 && topUpState == 1) {
            //同时
            deviceImg.setBackgroundResource(R.mipmap.manual_on_work);
            outWaterBtn.setBackgroundResource(R.drawable.water_btn_bg_on);
            outWaterBtn.setTextColor(getResources().getColor(R.color.white));
            inWaterBtn.setBackgroundResource(R.drawable.water_btn_bg_on);
            inWaterBtn.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @OnClick({R.id.out_water_btn, R.id.in_water_btn})
    public void Click(View view) {
        // Both buttons send the same layout: pump index (0 waste, 1 top-up), new state, the four
        // bytes of speed (300.0, unchanged anywhere here), then the four bytes of 0.0.
        byte[] speedBytes = AppUtil.floatToBytes(speed);
        byte[] glearBytes = AppUtil.floatToBytes(0.0F);
        switch (view.getId()) {
            case R.id.out_water_btn://废水
                // While checkSwitch is 1 the pump state is left untouched and no command goes out;
                // the notice dialog opens 300 ms later.
                if (MyApplication.checkSwitch == 1) {
                    new Handler().postDelayed(() -> {
                        RxDialogSure rxDialogSure = new RxDialogSure(mContext);
                        rxDialogSure.setContent(getString(R.string.please_turn_off));
                        rxDialogSure.getSureView().setOnClickListener(view1 -> rxDialogSure.dismiss());
                        rxDialogSure.show();
                    }, 300);

                    return;
                }
                // The state flips before the send, so it records the request rather than a
                // reading. For example, 0 becomes 1 and {0, 1, …} is sent; a later 0x2B reply
                // overwrites it with the device's value.
                if (wasteState == 0) {
                    wasteState = 1;
                } else {
                    wasteState = 0;
                }
                showProgressDialog(getActivity(), -1);
                dismissDelayDialog(3000);
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 42,
                        new int[]{0, wasteState, speedBytes[0], speedBytes[1], speedBytes[2], speedBytes[3]
                                , glearBytes[0], glearBytes[1], glearBytes[2], glearBytes[3]})));
                break;
            case R.id.in_water_btn://给水
                if (MyApplication.checkSwitch == 1) {
                    new Handler().postDelayed(() -> {
                        RxDialogSure rxDialogSure = new RxDialogSure(mContext);
                        rxDialogSure.setContent(getString(R.string.please_turn_off));
                        rxDialogSure.getSureView().setOnClickListener(view1 -> rxDialogSure.dismiss());
                        rxDialogSure.show();
                    }, 300);
                    return;
                }
                // Same toggle for the top-up pump, sent with index 1.
                if (topUpState == 0) {
                    topUpState = 1;
                } else {
                    topUpState = 0;
                }
                showProgressDialog(getActivity(), -1);
                dismissDelayDialog(3000);
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 42,
                        new int[]{1, topUpState, speedBytes[0], speedBytes[1], speedBytes[2], speedBytes[3]
                                , glearBytes[0], glearBytes[1], glearBytes[2], glearBytes[3]})));
                break;
            default:
                break;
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
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {

    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initEventAndData, so socket events stop reaching the
        // destroyed fragment.
        manager.unRegisterReceiver(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_cwmanual_fragment;
    }
}
