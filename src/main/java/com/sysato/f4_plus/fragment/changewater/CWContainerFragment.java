/*
 * Shows how full the device's waste container and water container are, and lets the user send a
 * new volume value for each one, all over one socket connection to the device. initEventAndData
 * opens the connection and registers this fragment as a listener. onResume and pull-to-refresh
 * each send the container query through SendUtil, and onSocketReadResponse parses the reply into
 * the waste and water Container fields and the two WaveView gauges. Tapping a container opens a
 * dialog whose confirmed value is written with a second command; the reply to that write triggers
 * a fresh query. The progress dialog shown before a send is closed when a reply tagged for this
 * fragment arrives.
 */
package com.sysato.f4_plus.fragment.changewater;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.john.waveview.WaveView;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseFragment;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.Container;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.sysato.f4_plus.view.RxDialogEditSureCancel;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

public class CWContainerFragment extends BaseFragment implements ISocketActionListener {

    @BindView(R.id.WaveView1)
    WaveView WaveView1;
    @BindView(R.id.tv_waste_progress)
    TextView tv_waste_progress;
    @BindView(R.id.WaveView2)
    WaveView WaveView2;
    @BindView(R.id.tv_water_progress)
    TextView tv_water_progress;

    @BindView(R.id.tv_hydration)
    TextView tv_hydration;
    @BindView(R.id.tv_hydration2)
    TextView tv_hydration2;
    @BindView(R.id.tv_waste_water)
    TextView tv_waste_water;
    @BindView(R.id.tv_waste1)
    TextView tv_waste1;

    @BindView(R.id.tv_total_waste)
    TextView tv_total_waste;
    @BindView(R.id.tv_total_water)
    TextView tv_total_water;

    /**
     * Hold the values parsed from the latest reply for each container. waste() and water() return
     * these same objects, so callers see every later update.
     */
    private Container waste = new Container();
    private Container water = new Container();
    /**
     * Stays null until initEventAndData runs, which is what setUserVisibleHint checks for.
     */
    private IConnectionManager manager;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that comes before initEventAndData finds no connection yet; that method
        // registers the listener itself.
        if (manager == null) return;
        if (isVisibleToUser) {
            // Unregistering before registering means a repeated visible hint leaves a single
            // registration, whatever registerReceiver does with duplicates.
            manager.unRegisterReceiver(this);
            manager.registerReceiver(this);
        } else {
            manager.unRegisterReceiver(this);
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Stores the fragment's root view in the base class field mView.
        mView = getView();
    }


    @Override
    protected void initEventAndData() {
        // Connects to the selected device's IP on port 51168, the same address CWManualFragment
        // uses. This fragment then receives every socket event until onDestroy unregisters it.
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(this);

        refresh.setColorSchemeColors(Color.BLUE,
                Color.GREEN, Color.YELLOW, Color.RED);
        //设置下拉刷新范围
        refresh.setDistanceToTriggerSync(300);
        //显示进度条
        refresh.setProgressViewEndTarget(true, 100);
        // Pull-to-refresh waits 3000 ms on a plain background thread and then messages mHandler.
        // The query and setRefreshing(false) therefore run on mHandler's thread, not on the
        // worker.
        refresh.setOnRefreshListener(() -> {
            new Thread(() -> {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    // An interrupt only ends the wait early; the message is still sent.
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(1);
            }).start();

        });


    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears the app-wide isReSend flag before each query made on resume.
        MyApplication.isReSend = false;
        initData();
    }

    private void initData() {
        // The progress dialog shown here stays up until onSocketReadResponse handles a reply
        // tagged for this fragment.
        showProgressDialog(getActivity(), -1);
        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 39, new int[]{2, 0, 1})));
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
        // Replies meant for other screens on the shared connection return here and leave the
        // progress dialog open.
        if (!tag.contains("CWContainerFragment")) {
            return;
        }
        // A body that fails verification falls through to dismissProgressDialog with nothing
        // redrawn.
        if (SocketWriteCmd.verify(data.getBodyBytes())) {
            byte[] body = data.getBodyBytes();
            // Head byte 11 holds the reply's command. 0x26 equals 38, the code the volume dialogs
            // send, so that reply only triggers a fresh query, which shows the progress dialog
            // again. 0x27 equals 39, the query's own code.
            if (data.getHeadBytes()[9] == (byte) 0x58 && data.getHeadBytes()[11] == 0x26) {
                initData();
            } else if (data.getHeadBytes()[9] == (byte) 0x58 && data.getHeadBytes()[11] == 0x27) {
                // body[2] is the record count, and each record takes 10 bytes starting at body[3]:
                // index, switch, four capacity bytes, four remaining bytes. For i = 1 the record
                // spans body[13..22], with capacity at 15..18 and remaining at 19..22. body[2] is
                // a signed byte, so a count above 127 reads as negative and no record is handled.
                int num = body[2];
                for (int i = 0; i < num; i++) {
                    //容量
                    float max = AppUtil.getUnsigned32(body[5 + i * 10], body[6 + i * 10], body[7 + i * 10], body[8 + i * 10]);
                    //剩余
                    float current = AppUtil.getUnsigned32(body[9 + i * 10], body[10 + i * 10], body[11 + i * 10], body[12 + i * 10]);
                    // Index 0 is the waste container and index 1 the water container; a record
                    // with any other index is skipped.
                    if (body[3 + i * 10 + 0] == 0) {
                        waste.setIndex(0);
                        //开关
                        waste.setsSwitch(body[3 + i * 10 + 1]);
                        //容量
                        waste.setContainer(max);
                        //剩余
                        waste.setLastContainer(current);
                        // With switch byte 0 the gauge is drawn half full in the txt_right colour,
                        // and the volume and percentage are hidden whatever the readings say.
                        if (body[3 + i * 10 + 1] == 0) {
                            tv_waste_water.setVisibility(View.GONE);
                            tv_waste1.setText(getString(R.string.x2s_close));
                            WaveView1.setWaveColor(getResources().getColor(R.color.txt_right),
                                    getResources().getColor(R.color.txt_right));
                            WaveView1.setProgress(50);
                            tv_waste_progress.setVisibility(View.GONE);
                        } else {
                            tv_waste_water.setVisibility(View.VISIBLE);
                            tv_waste1.setText(getString(R.string.exist));
                            tv_waste_progress.setVisibility(View.VISIBLE);
                            // Volumes arrive in thousandths of a litre: a remaining value of 1500
                            // is shown as AppUtil.keep2(1.5) followed by L.
                            tv_waste_water.setText(AppUtil.keep2(current / 1000f) + "L");
                            float finalMax = max;
                            float finalCurrent = current;
                            // The gauge and percentage are applied 200 ms later, through a new
                            // Handler on the looper of the thread running this callback, using
                            // this record's values.
                            new Handler().postDelayed(() -> {
                                WaveView1.setProgress((int) ((finalCurrent / finalMax) * 100));
                                // The percentage is truncated toward zero. 1795 of 2000 gives
                                // 89.75, shown as 89% in the bg_006999 colour. 1800 of 2000 is
                                // exactly 0.9, which reaches the threshold and switches to
                                // bg_ff7673 with white text.
                                if (finalCurrent / finalMax >= 0.9f) {
                                    WaveView1.setWaveColor(getResources().getColor(R.color.bg_ff7673),
                                            getResources().getColor(R.color.bg_ff7673));
                                    tv_waste_progress.setTextColor(getResources().getColor(R.color.white));
                                } else {
                                    tv_waste_progress.setTextColor(getResources().getColor(R.color.grey_txt));
                                    WaveView1.setWaveColor(getResources().getColor(R.color.bg_006999),
                                            getResources().getColor(R.color.bg_006999));
                                }
                                tv_waste_progress.setText((int) ((finalCurrent / finalMax) * 100) + "%");
                            }, 200);
                        }
                        // The total capacity label is refreshed whether the switch is on or off.
                        tv_total_waste.setText(AppUtil.keep2(max / 1000f) + "L");
                    } else if (body[3 + i * 10 + 0] == 1) {
                        water.setIndex(1);
                        //开关
                        water.setsSwitch(body[3 + i * 10 + 1]);
                        //容量
                        water.setContainer(max);
                        //剩余
                        water.setLastContainer(current);
                        if (body[3 + i * 10 + 1] == 0) {
                            tv_hydration.setVisibility(View.GONE);
                            tv_hydration2.setText(getString(R.string.x2s_close));
                            WaveView2.setWaveColor(getResources().getColor(R.color.txt_right),
                                    getResources().getColor(R.color.txt_right));
                            WaveView2.setProgress(50);
                            tv_water_progress.setVisibility(View.GONE);
                        } else {
                            tv_hydration.setVisibility(View.VISIBLE);
                            tv_hydration2.setText(getString(R.string.remain));
                            tv_water_progress.setVisibility(View.VISIBLE);
                            tv_hydration.setText(AppUtil.keep2(current / 1000f) + "L");
                            float finalMax1 = max;
                            float finalCurrent1 = current;
                            // Uses the same delayed drawing as the waste gauge, but here the
                            // warning marks a low level rather than a high one.
                            new Handler().postDelayed(() -> {
                                WaveView2.setProgress((int) ((finalCurrent1 / finalMax1) * 100));
                                // At 10% or less both the wave and the text take the bg_ff7673
                                // colour; 200 of 2000 gives 0.1 and qualifies.
                                if (finalCurrent1 / finalMax1 <= 0.1f) {
                                    WaveView2.setWaveColor(getResources().getColor(R.color.bg_ff7673),
                                            getResources().getColor(R.color.bg_ff7673));
                                    tv_water_progress.setTextColor(getResources().getColor(R.color.bg_ff7673));
                                } else {
                                    WaveView2.setWaveColor(getResources().getColor(R.color.emphasize_function),
                                            getResources().getColor(R.color.emphasize_function));
                                    tv_water_progress.setTextColor(getResources().getColor(R.color.grey_txt));
                                }
                                tv_water_progress.setText((int) ((finalCurrent1 / finalMax1) * 100) + "%");
                            }, 200);
                        }
                        tv_total_water.setText(AppUtil.keep2(max / 1000f) + "L");
                    }


                }
            }
        }
        // Runs for every reply tagged for this fragment, whether or not the body verified.
        dismissProgressDialog();
    }


    /**
     * Holds the dialog opened by the latest tap; its sure and cancel listeners read the dialog
     * through this field.
     */
    private RxDialogEditSureCancel editDialog;

    /**
     * Both containers use the same dialog flow. They differ only in the title and in the first
     * payload value: 0 for waste, 1 for water.
     */
    @OnClick({R.id.fl_waste_water, R.id.fl_water})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.fl_waste_water: {
                editDialog = new RxDialogEditSureCancel(mActivity,3);
                editDialog.setTitle(getString(R.string.waste_water_volume));
                editDialog.getCancelView().setOnClickListener(v1 -> editDialog.dismiss());
                editDialog.getSureView().setOnClickListener(v -> {
                    String mString = editDialog.getEditText().getText().toString();

                    // Empty and zero entries are rejected with a toast, and the dialog stays open.
                    if (TextUtils.isEmpty(mString)) {
                        ToastUtil.show(getString(R.string.value_is_null));
                        return;
                    }
                    if (Double.parseDouble(mString) == 0) {
                        ToastUtil.show(getString(R.string.value_is_zero_));
                        return;
                    }
                    showProgressDialog(getActivity(), -1);
                    //数值*1000后转为字节发送
                    byte[] num = AppUtil.floatToBytes(Float.valueOf(mString) * 1000);
                    // The payload is the container index, the switch byte from the last reading
                    // (sent back unchanged), then the four float bytes; entering 2.5 sends 2500.0.
                    // The progress dialog stays up until a reply arrives, and a 0x26 reply then
                    // re-queries.
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 38, new int[]{0, waste.getsSwitch(), num[0], num[1], num[2], num[3]})));
                    editDialog.dismiss();

                });
                editDialog.show();
                break;
            }
            case R.id.fl_water: {
                editDialog = new RxDialogEditSureCancel(mActivity,3);
                editDialog.setTitle(getString(R.string.hydration_volume));
                editDialog.getCancelView().setOnClickListener(v1 -> editDialog.dismiss());
                editDialog.getSureView().setOnClickListener(v -> {
                    String mString = editDialog.getEditText().getText().toString();

                    if (TextUtils.isEmpty(mString)) {
                        ToastUtil.show(getString(R.string.value_is_null));
                        return;
                    }
                    if (Double.parseDouble(mString) == 0) {
                        ToastUtil.show(getString(R.string.value_is_zero_));
                        return;
                    }
                    showProgressDialog(getActivity(), -1);
                    //数值*1000后转为字节发送
                    byte[] num = AppUtil.floatToBytes(Float.valueOf(mString) * 1000);
                    // Same payload as the waste case, with index 1 and the water container's last
                    // switch byte.
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 38, new int[]{1, water.getsSwitch(), num[0], num[1], num[2], num[3]})));
                    editDialog.dismiss();

                });
                editDialog.show();
                break;
            }
            default:
                break;
        }
    }

    public Container waste() {
        return waste;
    }

    public Container water() {
        return water;
    }

    /**
     * Created when the fragment object is built, so it runs on the looper of the constructing
     * thread; the refresh worker only posts message 1 to it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The screen may have closed during the 3 s wait; then its views are gone.
            if (msg.what == 1 && isAdded()) {
                // Re-sends the container query without the progress dialog, and the swipe spinner
                // stops at once rather than waiting for the reply.
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 39, new int[]{2, 0, 1})));
                refresh.setRefreshing(false);
            }
            // Returning false lets Handler.handleMessage run as well; the plain Handler does
            // nothing there.
            return false;
        }
    });

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {

    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initEventAndData, so the connection stops calling back into
        // a destroyed fragment.
        manager.unRegisterReceiver(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_cwcontainer_fragment;
    }
}
