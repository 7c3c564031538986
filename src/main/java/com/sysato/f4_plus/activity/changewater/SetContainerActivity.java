/*
 * Shows on/off toggles for the two Container objects passed in the intent under "waste" and
 * "water", and sends a device command whenever the user flips one. Each command carries a
 * container index (0 or 1), an on/off flag and the container's capacity as four float bytes, and
 * goes out through SendUtil's resend. Replies reach onSocketReadResponse through the receiver
 * registered in onCreate. If a verified reply with matching header bytes arrives while closeFlag
 * is set, the handler sends a follow-up command 500 ms later. The receiver is removed in
 * onDestroy.
 */
package com.sysato.f4_plus.activity.changewater;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.Container;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.SendUtil;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

public class SetContainerActivity extends BaseActivity implements ISocketActionListener {
    @BindView(R.id.tgb)
    ToggleButton tgb;
    @BindView(R.id.tgb2)
    ToggleButton tgb2;
    private IConnectionManager manager;

    /**
     * Only message 1 is handled. onSocketReadResponse posts it with a 500 ms delay, and it becomes
     * the parameterless (8, 37) command.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {

            if (msg.what == 1) {
                SendData sendData = new SendData(SocketWriteCmd.deviceSend(8, 37, null));
                SendUtil.getInstance().resend(sendData);
            }

            return false;
        }
    });
    private Container waste;
    private Container water;
    /**
     * Set to true when the user switches either toggle off and to false when the user switches one
     * on. Only onSocketReadResponse reads it.
     */
    private boolean closeFlag;//是否关闭第一次发送关闭的握手的标志位

    @Override
    protected int getLayout() {
        return R.layout.activity_set_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.operate));

        // Connects to the stored device IP on port 51168 and registers this activity, so replies
        // arrive in onSocketReadResponse until onDestroy unregisters it.
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(this);
        initData();
    }

    private void initData() {
        // Both extras must be present: they are dereferenced straight away, so a missing one ends
        // in a NullPointerException.
        waste = (Container) getIntent().getSerializableExtra("waste");
        water = (Container) getIntent().getSerializableExtra("water");

        // Any nonzero sSwitch shows as on. The listeners are not attached until after this, so
        // this initial setChecked sends nothing.
        if (waste.getsSwitch() == 0)
            tgb.setChecked(false);
        else
            tgb.setChecked(true);

        if (water.getsSwitch() == 0)
            tgb2.setChecked(false);
        else
            tgb2.setChecked(true);

        tgb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores checked changes made from code; only a change caused by a touch sends a
                // command.
                if (!buttonView.isPressed())
                    return;

                // A NaN capacity is sent as 0f; any other value is sent unchanged.
                float waste_capacity = 0;
                if (!Float.isNaN(waste.getContainer()))
                    waste_capacity = waste.getContainer();
                // This local array hides the waste field for the rest of the listener. Its four
                // bytes are copied in the order floatToBytes returns them.
                byte[] waste = AppUtil.floatToBytes(waste_capacity);

                if (isChecked) {
                    closeFlag = false;

                    // Layout: {index 0, on flag 1, b0..b3}. Each byte widens to int with its sign,
                    // so a byte 0x80 goes into the array as -128.
                    int[] param = new int[]{0, 1, waste[0], waste[1], waste[2], waste[3]};
                    SendData sendData = new SendData(SocketWriteCmd.deviceSend(8, 38, param));
                    SendUtil.getInstance().resend(sendData);
                } else {
                    closeFlag = true;

                    // Identical to the "on" branch except that the flag is 0.
                    int[] param = new int[]{0, 0, waste[0], waste[1], waste[2], waste[3]};
                    SendData sendData = new SendData(SocketWriteCmd.deviceSend(8, 38, param));
                    SendUtil.getInstance().resend(sendData);
                }
            }
        });

        tgb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed())
                    return;

                float water_capacity = 0;
                if (!Float.isNaN(water.getContainer()))
                    water_capacity = water.getContainer();
                // Same encoding as the first toggle, applied to the water container's capacity.
                byte[] water = AppUtil.floatToBytes(water_capacity);

                if (isChecked) {
                    closeFlag = false;

                    // Index 1 marks this container; the rest of the layout matches the first
                    // toggle's.
                    int[] param = new int[]{1, 1, water[0], water[1], water[2], water[3]};
                    SendData sendData = new SendData(SocketWriteCmd.deviceSend(8, 38, param));
                    SendUtil.getInstance().resend(sendData);
                } else {
                    closeFlag = true;

                    int[] param = new int[]{1, 0, water[0], water[1], water[2], water[3]};
                    SendData sendData = new SendData(SocketWriteCmd.deviceSend(8, 38, param));
                    SendUtil.getInstance().resend(sendData);
                }
            }
        });
    }

    @Override
    public void onSocketIOThreadStart(Context context, String action) {

    }

    @Override
    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {

    }

    @Override
    public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String activityName) {
        // Replies for other screens are dropped before any state changes, so
        // MyApplication.isReSend is cleared only for replies addressed to this activity.
        if (!activityName.contains("SetContainerActivity"))
            return;
        MyApplication.isReSend = false;

        boolean verify = SocketWriteCmd.verify(data.getBodyBytes());

        if (verify) {
            byte[] bodyBytes = data.getBodyBytes();

            // Reads head bytes 9 and 11, so the head must have at least 12 bytes. The follow-up
            // send runs only when both bytes match these values.
            if (data.getHeadBytes()[9] == 0x58 && data.getHeadBytes()[11] == 0x26) {
                if (closeFlag) {//关闭动作搭配第一次关闭状态执行的重发机制
                    // Message 1 becomes the (8, 37) command in the handler above.
                    handler.sendEmptyMessageDelayed(1, 500);
                }
            }
        }
    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {

    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable pulseSendable) {

    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops reply delivery to this activity; the connection manager itself stays open.
        manager.unRegisterReceiver(this);
    }
}
