/*
 * Lists devices found on the local network, opens a TCP link to the one tapped, and then starts a
 * screen chosen from that device's type codes. Each resume or search button press starts a UDP
 * search through the MultiUdpSocket singleton and a 2-second MyCountDownTimer that drives the
 * progress bar. Search results arrive in onSearchFinish, which fills deviceList and the adapter
 * and ends the timer's UI state early. A tap disconnects TcpHelper, opens an OkSocket link to the
 * device's IP and, once connected, stores the device in MyApplication before starting the next
 * activity for a result. The fields current, flag and isDestory are shared by these callbacks and
 * stop them from acting at the wrong time.
 */
package com.sysato.f4_plus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysato.f4_plus.activity.changewater.GuidePagesActivity;
import com.sysato.f4_plus.activity.changewater.X2CWActivity;
import com.sysato.f4_plus.activity.common.HomeActivity;
import com.sysato.f4_plus.activity.common.SelectConDeviceActivity;
import com.sysato.f4_plus.activity.common.TutorialListActivity;
import com.sysato.f4_plus.activity.np04.UpgradeTipsActivity;
import com.sysato.f4_plus.activity.sp04.Sp04HomeActivity;
import com.sysato.f4_plus.activity.uip.UipHomeActivity;
import com.sysato.f4_plus.adapter.HomeDeviceAdapter;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.sockets.MultiUdpSocket;
import com.sysato.f4_plus.sockets.TcpHelper;
import com.sysato.f4_plus.sockets.UdpCallBack;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.utils.SharePreferenceUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.orhanobut.logger.Logger;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.protocol.IHeaderProtocol;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.progressBar_circle)
    ProgressBar circleProgressBar;
    @BindView(R.id.progressBars)
    ProgressBar progressBar;
    @BindView(R.id.maintoolbar_title)
    TextView titleTxt;
    @BindView(R.id.line_not_found)
    LinearLayout line_not_found;
    @BindView(R.id.no_device_txt)
    TextView noDeviceTxt;
    @BindView(R.id.head_line)
    View headLine;
    @BindView(R.id.ip_txt)
    TextView ipTxt;
    /**
     * Reads per-device nicknames stored under the key "sn_nick" plus the serial number, and the
     * "guide" flag.
     */
    SharePreferenceUtil spUtil;
    HomeDeviceAdapter mAdapter;
    MyCountDownTimer mCountDownTimer;
    /**
     * Kept in the same order as the adapter's data, because item clicks index it by adapter
     * position.
     */
    List<DeviceBean> deviceList = new ArrayList<>();
    /**
     * Set only in onDestroy; the timer callbacks check it so they leave views alone after the
     * activity is gone.
     */
    boolean isDestory;
    /**
     * Time of the last back press that showed the "press again" toast; it starts at 0.
     */
    long firstTime;
    /**
     * Set on every item tap and cleared once a connection callback has started the next screen, so
     * one tap launches at most one screen.
     */
    boolean flag;
    /**
     * True only between onResume and onPause. Connection callbacks check it so they don't start a
     * screen while this activity is in the background.
     */
    boolean current;

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTxt.setText(getString(R.string.device));
        spUtil = new SharePreferenceUtil(this, "sp_name");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The phone's local address is refreshed on every resume.
        ipTxt.setText(getString(R.string.telphone_ip) + AppUtil.getLocAddress());
        current = true;
        // Searching again on every resume means the list is rebuilt whenever the user comes back
        // from a device screen.
        search();
    }

    @Override
    protected void onPause() {
        super.onPause();
        current = false;
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with no data and gets a list from onSearchFinish or onActivityResult.
        mAdapter = new HomeDeviceAdapter(R.layout.view_home_device_adapter, null);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            flag = true;
            // A stale position, for example after a new search cleared deviceList, is ignored.
            if (deviceList.size() <= position) {
                return;
            }
            // The search button is disabled for the whole search, so taps during a search do
            // nothing.
            if (!btnSearch.isEnabled()) {
                return;
            }
            if (!current) {
                return;
            }
            // Any earlier TCP link held by TcpHelper is dropped before a new OkSocket connection
            // is opened to the tapped device's IP.
            TcpHelper.getInstance().disconnect();
            ConnectionInfo info = new ConnectionInfo(deviceList.get(position).getIp(), 51168);
            IConnectionManager manager = OkSocket.open(info);
            //选择socket连接库回调监听 ，连接,断开
            if (view.getId() == R.id.edit_img) {
                // Captured here so the callback uses the device that was tapped, even if
                // deviceList changes before the connection succeeds.
                DeviceBean clickedDevice = deviceList.get(position);
                manager.registerReceiver(new SocketActionAdapter() {
                    @Override
                    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {
                        Logger.i("manager.registerReceiver-currentThread:" + Thread.currentThread().getName());
                        // Runs only for the first success after this tap while the activity is in
                        // the foreground. The receiver unregisters itself afterwards, so later
                        // reconnects don't launch the screen again.
                        if (flag && current) {
                            // Opening the same ConnectionInfo again gives access to its pulse
                            // manager. It is set to send a one-byte heartbeat, and pulse() starts
                            // it.
                            OkSocket.open(info).getPulseManager().setPulseSendable(new IPulseSendable() {
                                @Override
                                public byte[] parse() {
                                    return new byte[]{(byte) 0xea};
                                }
                            }).pulse();
                            flag = false;
                            Intent intent = new Intent(MainActivity.this, UpgradeTipsActivity.class);
                            intent.putExtra("device_bean", clickedDevice);
                            intent.putExtra("position", position);
                            intent.putExtra("is_edit", true);
                            MyApplication.getInstance().setDeviceBean(clickedDevice);
                            // The type codes are kept in static fields of MyApplication, where
                            // other screens can read them.
                            MyApplication.MSG_TYPE = clickedDevice.getDtype();
                            MyApplication.MSG_F_TYPE = clickedDevice.getFtype();
                            // Request code 103 makes onActivityResult reload nicknames when this
                            // screen returns RESULT_OK.
                            startActivityForResult(intent, 103);
                            manager.unRegisterReceiver(this);
                        }
                    }
                });
                // Reads the manager's current options, overrides packet sizes, heartbeat settings
                // and byte order, and sets the header protocol. The result is applied before
                // connect(), so the new settings are in place when the connection starts.
                OkSocketOptions mOkOptions = manager.getOption();
                OkSocketOptions.Builder builder = new OkSocketOptions.Builder(mOkOptions);
                builder.setReadPackageBytes(1024);
                builder.setWritePackageBytes(1024);
                builder.setPulseFrequency(7000);
                builder.setPulseFeedLoseTimes(65535);
                builder.setReadByteOrder(ByteOrder.BIG_ENDIAN);
                builder.setWriteByteOrder(ByteOrder.BIG_ENDIAN);
                builder.setHeaderProtocol(new IHeaderProtocol() {
                    @Override
                    public int getHeaderLength() {
                        // Every incoming packet starts with a 12-byte header.
                        return 12;
                    }

                    @Override
                    public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                        // The body length is the fourth header byte read as unsigned, so it ranges
                        // from 0 to 255. For example, a header byte of (byte) 0xC8 is -56 as a
                        // Java byte, and -56 & 0xff gives 200.
                        return header[3]&0xff;
                    }
                });
                manager.option(builder.build());
                manager.connect();
            } else if (view.getId() == R.id.layout) {
                manager.registerReceiver(new SocketActionAdapter() {
                    @Override
                    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {
                        Logger.i("manager.registerReceiver-currentThread:" + Thread.currentThread().getName());
                        if (flag && current) {
                            OkSocket.open(info).getPulseManager().setPulseSendable(new IPulseSendable() {
                                @Override
                                public byte[] parse() {
                                    return new byte[]{(byte) 0xea};
                                }
                            }).pulse();
                            flag = false;
                            Intent intent;
                            // The order of these tests decides the screen. A device with dtype 10,
                            // 11 or 14 and workType 1 always goes to the guide or X2CW screen,
                            // even if its ftype is 12. If the "guide" preference is still false,
                            // GuidePagesActivity opens first. Any ftype not listed falls through
                            // to HomeActivity.
                            if ((deviceList.get(position).getDtype() == 10 ||deviceList.get(position).getDtype() == 11 || deviceList.get(position).getDtype() == 14)&& (deviceList.get(position).getWorkType() == 1)) {
                                if (spUtil.getBoolean("guide", false)) {
                                    intent = new Intent(MainActivity.this, X2CWActivity.class);
                                } else {
                                    intent = new Intent(MainActivity.this, GuidePagesActivity.class);
                                }
                            } else if (deviceList.get(position).getFtype() == 9&&(deviceList.get(position).getDtype() == 0 ||deviceList.get(position).getDtype() == 1)) {
                                intent = new Intent(MainActivity.this, Sp04HomeActivity.class);
                            }else if (deviceList.get(position).getFtype() == 10){
                                intent=new Intent(MainActivity.this, UipHomeActivity.class);
                            } else if (deviceList.get(position).getFtype() == 11){
                                intent=new Intent(MainActivity.this, UipHomeActivity.class);
                            } else if (deviceList.get(position).getFtype() == 12) {
                                intent = new Intent(MainActivity.this, UpgradeTipsActivity.class);
                            }else if (deviceList.get(position).getFtype() == 14){
                                intent = new Intent(MainActivity.this, UpgradeTipsActivity.class);
                            } else if (deviceList.get(position).getFtype() == 15){
                                intent = new Intent(MainActivity.this, UpgradeTipsActivity.class);
                            }else {
                                intent = new Intent(MainActivity.this, HomeActivity.class);
                            }
                            // These are set before the channel setup below, which branches on
                            // MSG_TYPE.
                            MyApplication.MSG_TYPE = deviceList.get(position).getDtype();
                            MyApplication.MSG_F_TYPE = deviceList.get(position).getFtype();
                            intent.putExtra("device_bean", deviceList.get(position));
                            List<DeviceBean.ChannelBean> channelList = new ArrayList<>();
                            List<DeviceBean.Sp04ChannelBean> sp04ChannelBeanList = new ArrayList<>();
                            // The channel beans are created empty, with one per channel. For dtype
                            // 0 there are 4 Sp04 channels and for dtype 1 there is 1. Other types
                            // get 5 channels when dtype equals FIVE_PUMP_TYPE, 2 for dtype 10 or
                            // 11, and 4 otherwise. FIVE_PUMP_TYPE is tested first.
                            if (MyApplication.MSG_TYPE == 0 || MyApplication.MSG_TYPE == 1) {
                                int channelCount;
                                if (MyApplication.MSG_TYPE == 0) {
                                    channelCount = 4;
                                } else {
                                    channelCount = 1;
                                }
                                for (int i = 0; i < channelCount; i++) {
                                    sp04ChannelBeanList.add(new DeviceBean.Sp04ChannelBean());
                                }
                                deviceList.get(position).setSp04ChannelBeans(sp04ChannelBeanList);

                                // Only the Sp04 branch passes channel_count to the next screen.
                                intent.putExtra("channel_count", channelCount);
                            } else {
                                int channelCount;
                                if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE) {
                                    channelCount = 5;
                                } else if (MyApplication.MSG_TYPE == 10 || MyApplication.MSG_TYPE == 11) {
                                    channelCount = 2;
                                } else {
                                    channelCount = 4;
                                }
                                for (int i = 0; i < channelCount; i++) {
                                    channelList.add(new DeviceBean.ChannelBean());
                                }
                                deviceList.get(position).setChannelBeans(channelList);
                            }
                            MyApplication.getInstance().setDeviceBean(deviceList.get(position));
                            // A saved nickname wins. Otherwise the name is built from position +
                            // 1, so the third row becomes the device string followed by 3.
                            if (!TextUtils.isEmpty(spUtil.getString("sn_nick" + deviceList.get(position).getSn(), ""))) {
                                intent.putExtra("nick", spUtil.getString("sn_nick" + deviceList.get(position).getSn(), ""));
                            } else {
                                intent.putExtra("nick", getString(R.string.Device) + (position + 1));
                            }
                            ToastUtil.show(getString(R.string.connect_success));
                            startActivityForResult(intent, 102);
                            // This closes the progress dialog that was opened when the tap started
                            // connecting.
                            dismissProgressDialog();
                            manager.unRegisterReceiver(this);
                        }
                    }
                });
                OkSocketOptions mOkOptions = manager.getOption();
                OkSocketOptions.Builder builder = new OkSocketOptions.Builder(mOkOptions);
                builder.setReadPackageBytes(1024);
                builder.setWritePackageBytes(1024);
                builder.setPulseFrequency(7000);
                builder.setPulseFeedLoseTimes(65535);
                builder.setReadByteOrder(ByteOrder.BIG_ENDIAN);
                builder.setWriteByteOrder(ByteOrder.BIG_ENDIAN);
                builder.setHeaderProtocol(new IHeaderProtocol() {
                    @Override
                    public int getHeaderLength() {
                        return 12;
                    }

                    @Override
                    public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                        return header[3]&0xff;
                    }
                });

                manager.option(builder.build());
                manager.connect();
                // The dialog is shown only in this branch. The delayed dismiss with 10000 is asked
                // for so the dialog is not left on screen if the success callback never runs.
                showProgressDialog(this, -1);
                dismissDelayDialog(10000);
            }

        });
        // The callback is set before start() so that no search result is missed.
        MultiUdpSocket.getInstance().setUdpCallBack(new UdpCallBack() {
            @Override
            public void onSearchStart() {

            }

            @Override
            public void onSearchFinish(List<DeviceBean> deviceBeanList) {
                // Results come in on a socket thread, so all list and view changes are posted to
                // the UI thread.
                Logger.i("设备数量:" + deviceBeanList.size() + "\t" + deviceBeanList.get(0).getIp());
                runOnUiThread(() -> {
                    headLine.setVisibility(View.VISIBLE);
                    for (int i = 0; i < deviceBeanList.size(); i++) {
                        if (!TextUtils.isEmpty(spUtil.getString("sn_nick" + deviceBeanList.get(i).getSn(), ""))) {
                            deviceBeanList.get(i).setNick(spUtil.getString("sn_nick" + deviceBeanList.get(i).getSn(), ""));
                        } else {
                            // Unnamed devices are numbered by their index in the search result,
                            // starting at 1.
                            deviceBeanList.get(i).setNick(getString(R.string.device) + (i + 1));
                        }
                    }
                    // deviceList is refilled with the same elements as the adapter's list. The two
                    // lists stay separate, but their order matches, so click positions still line
                    // up.
                    deviceList.clear();
                    deviceList.addAll(deviceBeanList);
                    mAdapter.setNewData(deviceBeanList);
                    noDeviceTxt.setText("");
                    if (mCountDownTimer != null) {
                        // Calling onFinish directly re-enables the search button and shows the
                        // list at once. The timer itself keeps running, so its own onFinish still
                        // runs at the 2-second mark.
                        mCountDownTimer.onFinish();
                    }
                });
            }

            @Override
            public void beConnect(String device) {
                runOnUiThread(() -> ToastUtil.show(device));
            }
        });
        try {
            // Any exception from starting the UDP socket is swallowed, and the screen stays usable
            // without search results.
            MultiUdpSocket.getInstance().start();
        } catch (Exception e) {

        }
    }

    private void searchDevice(){
        MultiUdpSocket.getInstance().startSearch();
    }

    @Override
    protected void onDestroy() {
        // onFinish runs before isDestory is set, so it still resets the views. cancel() then stops
        // any tick that is still pending.
        if (mCountDownTimer != null) {
            mCountDownTimer.onFinish();
            mCountDownTimer.cancel();
        }
        // The socket is interrupted only if its static instance exists. This check avoids creating
        // a new instance just to interrupt it.
        if (MultiUdpSocket.getMultiUdpSocket() != null){
            MultiUdpSocket.getInstance().interrupt();
        }
        isDestory = true;
        super.onDestroy();
    }


    @OnClick({R.id.btn_search, R.id.btn_connect_rout, R.id.explane_img})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                search();
                break;
            case R.id.explane_img:
                startActivityForResult(new Intent(this, TutorialListActivity.class), 112);
                break;
            case R.id.btn_connect_rout:
                Intent intent = new Intent(this, SelectConDeviceActivity.class);
                startActivityForResult(intent, 101);
                break;
        }
    }

    private void search() {
        // A search that is still running is ended, and its UI reset, before a new one starts.
        // Without this, two timers would update the same progress bar.
        if (mCountDownTimer != null) {
            mCountDownTimer.onFinish();
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // The timer runs for 2000 ms and ticks every 1000 ms. The 2000 must match the divisor used
        // in onTick.
        mCountDownTimer = new MyCountDownTimer(2000, 1000);
        deviceList.clear();
        // Clearing both lists before the search starts keeps click positions from pointing at old
        // results.
        mAdapter.setNewData(null);
        searchDevice();
        btnSearch.setText("");
        circleProgressBar.setVisibility(View.VISIBLE);
        // Besides blocking repeat searches, disabling the button blocks item taps until onFinish
        // enables it again.
        btnSearch.setEnabled(false);
        mCountDownTimer.start();
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        headLine.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit flow, started with request code 103, changes the list. Nicknames are read
        // again from preferences so a rename shows at once.
        if (resultCode == RESULT_OK) {
            if (requestCode == 103) {
                for (int i = 0; i < deviceList.size(); i++) {
                    if (!TextUtils.isEmpty(spUtil.getString("sn_nick" + deviceList.get(i).getSn(), ""))) {
                        deviceList.get(i).setNick(spUtil.getString("sn_nick" + deviceList.get(i).getSn(), ""));
                    } else {
                        deviceList.get(i).setNick(getString(R.string.device) + (i + 1));
                    }
                }
                // The adapter now gets deviceList itself rather than the search result list.
                mAdapter.setNewData(deviceList);
            }
        }
    }

    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 计时中调用
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks can still arrive after onDestroy, so views are changed only while the activity
            // exists.
            if (!isDestory) {
                // Progress is computed over the 2000 ms the timer runs. With 1000 ms left,
                // x = (1000 * 100) / 2000 = 50.
                int x = (int) (((2000 - millisUntilFinished) * 100) / (2000));
                progressBar.setProgress(x);
                noDeviceTxt.setText("");
                // The header line shows as soon as results exist, even before the timer ends.
                if (deviceList.size() > 0) {
                    headLine.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * 计时结束调用
         */
        @Override
        public void onFinish() {
            if (!isDestory) {
                btnSearch.setEnabled(true);
                btnSearch.setText(getString(R.string.search_device));
                // The shared TCP link is dropped whenever a search ends. This covers both the
                // normal end and the early end called from onSearchFinish, search() and onDestroy.
                TcpHelper.getInstance().disconnect();
                // Either the list or the "not found" layout is shown, never both.
                if (deviceList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    line_not_found.setVisibility(View.GONE);
                } else {
                    line_not_found.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                circleProgressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressedSupport() {
        // An open loading dialog takes the first back press, so the user can stop a connection
        // attempt without leaving the screen.
        if (customLoading != null && customLoading.isShowing()) {
            customLoading.dismiss();
        } else {
            // For example, a press at time T shows the toast and stores T. A second press 500 ms
            // later falls within 800 ms and exits, while one 900 ms later only shows the toast
            // again.
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 800) {// 如果两次按键时间间隔大于800毫秒，则不退出
                ToastUtil.show(getString(R.string.press_again));
                firstTime = secondTime;// 将第一次的时间赋值给firstTime
            } else {// 如果两次按键时间间隔小于800毫秒，则退出
                // This activity is removed from the application's activity list before exitApp is
                // called.
                MyApplication.getInstance().removeActivity(this);
                MyApplication.getInstance().exitApp();
            }
        }
    }
}
