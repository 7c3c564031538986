/*
 * Hosts the device control screen. It opens a socket to the device at the IP from the launching
 * intent, registers itself as the socket listener, and swaps four tab fragments in one container
 * as the radio group changes. On start it sends one request through the SendUtil singleton and
 * shows a progress dialog. Replies arrive in onSocketReadResponse, which either chains a follow-up
 * request, stores parsed channel data or the mode into the application's DeviceBean and refreshes
 * the bottle or plan fragment, or closes the dialog. MyApplication.MSG_TYPE chooses the request
 * codes, the reply layout, the manual fragment and whether the mode popup reacts to clicks.
 */
package com.sysato.f4_plus.activity.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.ModeAdapter;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.fragment.common.BottleFragment;
import com.sysato.f4_plus.fragment.common.FiveManualFragment;
import com.sysato.f4_plus.fragment.common.ManualFragment;
import com.sysato.f4_plus.fragment.common.PlanFragment;
import com.sysato.f4_plus.fragment.common.SetFragment;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.utils.RxBus;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.orhanobut.logger.Logger;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Main Page
 */
public class HomeActivity extends BaseActivity implements ISocketActionListener {
    /**
     * Set once the mode query has been sent after a channel reply, so later channel replies do not
     * repeat it; cleared again in onCreate.
     */
    boolean flag;
    @BindView(R.id.maintoolbar_title)
    TextView titleTxt;
    @BindView(R.id.device_nick_txt)
    TextView deviceNickTxt;
    @BindView(R.id.btn_switch)
    ImageView switchImg;
    @BindView(R.id.headLine)
    View headLine;
    @BindView(R.id.radiogroup)
    RadioGroup radioGroup;
    @BindView(R.id.frame_mian_content)
    FrameLayout frameLayout;
    /**
     * Only read in onDestroy, where it is handed to RxBus.rxBusUnbund.
     */
    CompositeDisposable compositeDisposable;
    /**
     * Fragments are created on first tab selection, or taken over in onAttachFragment when the
     * fragment manager re-attaches existing ones, so these fields hold at most one instance of
     * each type.
     */
    BottleFragment bottleFragment;
    PlanFragment planFragment;

    ManualFragment manualFragment;
    SetFragment setFragment;
    FiveManualFragment fiveManualFragment;
    IConnectionManager manager;
    DeviceBean deviceBean;
    /**
     * Starts as a blank Fragment that is never added, so the first setFragment call has something
     * to hide; afterwards it holds the fragment currently shown.
     */
    Fragment mBeforeFragment = new Fragment();
    ListPopupWindow listPopupWindow = null;
    /**
     * Adapter over modeList whose selected row marks the current mode; row 0 is Automatic and row
     * 1 Custom.
     */
    ModeAdapter sortAadapter;
    List<String> modeList = new ArrayList<>();
    /**
     * Device nickname from the launching intent; shown in the plan tab and passed to SetFragment
     * as the "nick" argument.
     */
    String nick;

    @Override
    protected int getLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the intent must carry a DeviceBean under "device_bean", because its IP is
        // read on the next line.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("device_bean");
        nick = getIntent().getStringExtra("nick");
        // Opens the connection manager for the device IP on port 51168; the listener is registered
        // only after the views and popup are set up.
        manager = OkSocket.open(deviceBean.getIp(), 51168);
        // The constructed SendUtil wraps this manager and is not kept in a field; every send below
        // goes through SendUtil.getInstance().
        new SendUtil(manager);
        initMainToolBar(getString(R.string.solution_bottle));
        // Order matters: index 0 must be Automatic and index 1 Custom, because the popup handler
        // and showListPopupWindow map row positions to modes by index.
        modeList.add(getString(R.string.Automatic));
        modeList.add(getString(R.string.Custom));

        initView();
        initListPopupWindow();
        // Registered before the first request is sent below, so this activity is already listening
        // when replies come in.
        manager.registerReceiver(this);
        flag = false;
        //Sync device time
        showProgressDialog(this, -1);
        dismissDelayDialog(10000);
        String time = AppUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        // The formatted time is split on the space, then on "-" or ":", to get six integers; only
        // the year is adjusted, so a year of 2000 + n is sent as n.
        int year = Integer.parseInt(time.split(" ")[0].split("-")[0]) - 2000;
        int mon = Integer.parseInt(time.split(" ")[0].split("-")[1]);
        int day = Integer.parseInt(time.split(" ")[0].split("-")[2]);
        int hour = Integer.parseInt(time.split(" ")[1].split(":")[0]);
        int minute = Integer.parseInt(time.split(" ")[1].split(":")[1]);
        int second = Integer.parseInt(time.split(" ")[1].split(":")[2]);
        // Five-pump devices get a query with command 11,1 instead of the time sync; every other
        // type gets the six time values with command 1,2.
        if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE) {
            /**
             * 系统参数查询
             */
            int[] msg = new int[]{5, 0, 1, 2, 3, 4};
            byte[] sendMsg = SocketWriteCmd.deviceSend(11, 1, msg);
            SendData data=new SendData(sendMsg);
            SendUtil.getInstance().resend(data);
        } else {
            int[] msg = new int[]{year, mon, day, hour, minute, second};
            byte[] sendMsg = SocketWriteCmd.deviceSend(1, 2, msg);
            SendData data=new SendData(sendMsg);
            SendUtil.getInstance().resend(data);
        }


    }

    /**
     * Marks the current mode by comparing the title text with the Automatic string, so any other
     * title, Custom included, selects row 1; the popup then opens modal and full width under the
     * given view.
     */
    public void showListPopupWindow(View view) {
        if (titleTxt.getText().toString().equals(getString(R.string.Automatic))) {
            sortAadapter.setPos(0);
        } else {
            sortAadapter.setPos(1);
        }
        sortAadapter.notifyDataSetChanged();
        listPopupWindow.setAnchorView(view);
        listPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setModal(true);
        listPopupWindow.show();
    }

    /**
     * Both objects are created only once, so repeated calls keep the first adapter and listener;
     * for five-pump devices the popup gets an adapter but no click listener, so choosing a row
     * does nothing.
     */
    private void initListPopupWindow() {
        if (listPopupWindow == null)
            listPopupWindow = new ListPopupWindow(mContext);
        if (sortAadapter == null) {
            sortAadapter = new ModeAdapter(mContext, R.layout.list_popup_window_item, modeList);
            listPopupWindow.setAdapter(sortAadapter);
            if (MyApplication.MSG_TYPE != Constants.FIVE_PUMP_TYPE) {
                listPopupWindow.setOnItemClickListener((parent, vieww, position, id) -> {
                    // Row 0 sends mode value 1 and row 1 sends 2 with command 8,6; the stored
                    // autoMode is position + 1, so it equals the value sent, and the plan tab
                    // reads 2 as Custom.
                    if (position == 0) {
                        titleTxt.setText(getString(R.string.Automatic));
                        /**
                         * Mode settings
                         */
                        int[] msg = new int[]{1};
                        byte[] sendMsg = SocketWriteCmd.deviceSend(8, 6, msg);
                        SendData data=new SendData(sendMsg);
                        SendUtil.getInstance().resend(data);
                    } else if (position == 1) {
                        titleTxt.setText(getString(R.string.Custom));
                        int[] msg = new int[]{2};
                        byte[] sendMsg = SocketWriteCmd.deviceSend(8, 6, msg);
                        SendData data=new SendData(sendMsg);
                        SendUtil.getInstance().resend(data);
                    }
                    MyApplication.getInstance().getDeviceBean().setAutoMode(position + 1);
                    listPopupWindow.dismiss();
                    /**
                     * Mode settings
                     */
                    showProgressDialog(HomeActivity.this,1);
                    dismissDelayDialog(10000);
                });
            }
        }
    }

    private void initView() {
        radioGroup = findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Every tab first hides the nickname and the mode switch; only the non-five-pump plan
            // tab turns them back on.
            deviceNickTxt.setVisibility(View.GONE);
            switchImg.setVisibility(View.GONE);
            switch (checkedId) {
                case R.id.tab_bottle:
                    initMainToolBar(getString(R.string.Bottle));
                    if (bottleFragment == null)
                        bottleFragment = new BottleFragment();
                    setFragment(bottleFragment);
                    // refreshView runs on every return to the bottle tab, so the view shows the
                    // channel data last stored in DeviceBean.
                    bottleFragment.refreshView();
                    break;
                case R.id.tab_manual:
                    initMainToolBar(getString(R.string.Manual));
                    if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE) {
                        if (fiveManualFragment == null)
                            fiveManualFragment = new FiveManualFragment();
                        setFragment(fiveManualFragment);
                    } else {
                        if (manualFragment == null)
                            manualFragment = new ManualFragment();
                        setFragment(manualFragment);
                    }
                    break;
                // The plan tab does not call initMainToolBar; it sets the title text itself, and
                // for non-five-pump devices the title shows the current mode taken from
                // DeviceBean's autoMode.
                case R.id.tab_plan:
                    if (planFragment == null)
                        planFragment = new PlanFragment();
                    setFragment(planFragment);
                    if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE) {
                        titleTxt.setText(getString(R.string.plan_tab));
                    } else {
                        switchImg.setVisibility(View.VISIBLE);
                        titleTxt.setVisibility(View.VISIBLE);
                        if (MyApplication.getInstance().getDeviceBean().getAutoMode() == 2) {
                            titleTxt.setText(getString(R.string.Custom));
                        } else {
                            titleTxt.setText(getString(R.string.Automatic));
                        }
                        deviceNickTxt.setVisibility(View.VISIBLE);
                        deviceNickTxt.setText(nick);
                    }

                    break;
                case R.id.tab_set:
                    initMainToolBar(getString(R.string.Settings));
                    if (setFragment == null)
                        setFragment = new SetFragment();
                    // A fresh Bundle with the nickname is set each time the settings tab is
                    // selected, before the fragment is shown or added.
                    Bundle bundle = new Bundle();
                    bundle.putString("nick", nick);
                    setFragment.setArguments(bundle);
                    setFragment(setFragment);
                    break;
            }
        });
        // The bottle fragment is added directly rather than through the listener, so no
        // initMainToolBar or refreshView call runs here and the toolbar keeps the title set in
        // onCreate.
        radioGroup.getChildAt(0).setClickable(true);
        if (bottleFragment == null)
            bottleFragment = new BottleFragment();
        setFragment(bottleFragment);
        // The switch icon opens the mode popup anchored under headLine.
        switchImg.setOnClickListener(v -> {
            showListPopupWindow(headLine);

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Hides the previously shown fragment and shows the target, adding it to the content frame on
     * first use, so tabs keep their state instead of being replaced; commitAllowingStateLoss lets
     * the commit run even after the activity state has been saved.
     */
    private void setFragment(Fragment fragment) {
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(mBeforeFragment).show(fragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().hide(mBeforeFragment).add(R.id.frame_mian_content, fragment).commitAllowingStateLoss();
        }
        mBeforeFragment = fragment;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (null == bottleFragment && fragment instanceof BottleFragment) {
            bottleFragment = (BottleFragment) fragment;
        } else if (null == planFragment && fragment instanceof PlanFragment) {
            planFragment = (PlanFragment) fragment;
        } else if (null == manualFragment && fragment instanceof ManualFragment) {
            manualFragment = (ManualFragment) fragment;
        } else if (null == setFragment && fragment instanceof SetFragment) {
            setFragment = (SetFragment) fragment;
        } else if (null == fiveManualFragment && fragment instanceof FiveManualFragment) {
            fiveManualFragment = (FiveManualFragment) fragment;
        }
    }

    @Override
    protected void onDestroy() {
        // RESULT_OK is set before teardown no matter how the screen was closed.
        setResult(RESULT_OK);
        // Sending is stopped before and again after the teardown; any exception from
        // unregistering, disconnecting or stopping the pulse manager is ignored so super.onDestroy
        // still runs.
        SendUtil.getInstance().setStop(true);
        try {
            manager.unRegisterReceiver(this);
            manager.disconnect();
            manager.getPulseManager().dead();
            SendUtil.getInstance().setStop(true);
        } catch (Exception e) {

        }


        super.onDestroy();

        RxBus.rxBusUnbund(compositeDisposable);

    }


    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action,
                                     OriginalData data,String tag) {

        // Each reply clears MyApplication.isReSend, then the head and body are logged as signed
        // byte values joined by "-"; for example bytes 1 and -2 give "1--2-".
        Logger.i("onSocketReadResponse_Thread:"+Thread.currentThread().getName());
        MyApplication.isReSend=false;
        String head = "";
        String body = "";
        for (int i = 0; i < data.getHeadBytes().length; i++) {
            head = head + data.getHeadBytes()[i] + "-";
        }
        Logger.i("head-B：" + head);
        for (int i = 0; i < data.getBodyBytes().length; i++) {
            body = body + data.getBodyBytes()[i] + "-";
        }
        Logger.i("body-B：" + body);

        /**
         * After success module number, check the system parameters
         */
        if (data.getHeadBytes()[9] == 88 && data.getHeadBytes()[11] == 6) {

        } else if (data.getHeadBytes()[9] == 81 && data.getHeadBytes()[11] == 2) {
            // The follow-up query depends on pump type: five-pump uses command 11,1; MSG_TYPE 10
            // or 11 uses 8,1 with {2,0,1}; all others use 8,1 with {4,0,1,2,3}.
            if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE) {
                int[] msg = new int[]{5, 0, 1, 2, 3, 4};
                byte[] sendMsg = SocketWriteCmd.deviceSend(11, 1, msg);
                SendData data1=new SendData(sendMsg);
                SendUtil.getInstance().resend(data1);
            } else if (MyApplication.MSG_TYPE == 10 || MyApplication.MSG_TYPE == 11) {
                int[] msg = new int[]{2, 0, 1};
                byte[] sendMsg = SocketWriteCmd.deviceSend(8, 1, msg);
                SendData data1=new SendData(sendMsg);
                SendUtil.getInstance().resend(data1);
            } else {
                int[] msg = new int[]{4, 0, 1, 2, 3};
                byte[] sendMsg = SocketWriteCmd.deviceSend(8, 1, msg);
                SendData data1=new SendData(sendMsg);
                SendUtil.getInstance().resend(data1);
            }

        } else {
            dismissProgressDialog();
        }


        // Parsing runs only when verify2 accepts the body and the head is exactly 12 bytes; an
        // exception in any branch is logged and dropped.
        if (SocketWriteCmd.verify2(data.getBodyBytes()) && data.getHeadBytes().length == 12) {
            byte[] bodyByte = data.getBodyBytes();
            try {
                // Head byte 9 of 88 or 91 with byte 11 of 1 carries channel data; bodyByte[2] is
                // the channel count, read as a signed byte, so a negative value yields an empty
                // list.
                if ((data.getHeadBytes()[9] == 88 || data.getHeadBytes()[9] == 91)
                        && data.getHeadBytes()[11] == 1) {
                    ArrayList<DeviceBean.ChannelBean> channelBeanList = new ArrayList<>();
                    try {
                        int num = bodyByte[2];

                        for (int i = 0; i < num; i++) {
                            DeviceBean.ChannelBean channelBean = new DeviceBean.ChannelBean();

                            channelBean.setId(i);
                            // Five-pump records sit 20 bytes apart from body offset 4: speed,
                            // total, remaining and daily volume as four-byte values, then year,
                            // month, day; for example channel 1 reads speed from 24–27, the
                            // volumes from 28–39 and the date from 40–42.
                            if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE) {
                                channelBean.setSpeed(AppUtil.getUnsigned32(bodyByte[i * 20 + 4],
                                        bodyByte[i * 20 + 5], bodyByte[i * 20 + 6], bodyByte[i * 20 + 7]));

                                channelBean.setAllVol(AppUtil.getUnsigned32(bodyByte[i * 20 + 8],
                                        bodyByte[i * 20 + 9], bodyByte[i * 20 + 10], bodyByte[i * 20 + 11]));
                                channelBean.setRemainVol(AppUtil.getUnsigned32(bodyByte[i * 20 + 12],
                                        bodyByte[i * 20 + 13], bodyByte[i * 20 + 14], bodyByte[i * 20 + 15]));
                                channelBean.setcDayVol((long) AppUtil.getUnsigned32(bodyByte[i * 20 + 16],
                                        bodyByte[i * 20 + 17], bodyByte[i * 20 + 18], bodyByte[i * 20 + 19]));
                                channelBean.setYear(bodyByte[i * 20 + 20]);
                                channelBean.setMon(bodyByte[i * 20 + 21]);
                                channelBean.setDay(bodyByte[i * 20 + 22]);
                            } else {
                                // Other types use 16-byte records from offset 4 with no speed:
                                // each volume's four bytes go through bytesToHexFun2 and the text
                                // is parsed base 16 into a long; for example channel 1 reads total
                                // from 20–23, remaining 24–27, daily 28–31 and the date 32–34.
                                byte[] allVolBytes = new byte[4];
                                allVolBytes[0] = bodyByte[i * 16 + 4];
                                allVolBytes[1] = bodyByte[i * 16 + 5];
                                allVolBytes[2] = bodyByte[i * 16 + 6];
                                allVolBytes[3] = bodyByte[i * 16 + 7];
                                channelBean.setAllVol(Long.valueOf(AppUtil.bytesToHexFun2(allVolBytes), 16));
                                byte[] remainVolBytes = new byte[4];
                                remainVolBytes[0] = bodyByte[i * 16 + 8];
                                remainVolBytes[1] = bodyByte[i * 16 + 9];
                                remainVolBytes[2] = bodyByte[i * 16 + 10];
                                remainVolBytes[3] = bodyByte[i * 16 + 11];
                                channelBean.setRemainVol(Long.valueOf(AppUtil.bytesToHexFun2(remainVolBytes), 16));
                                byte[] dayVolBytes = new byte[4];
                                dayVolBytes[0] = bodyByte[i * 16 + 12];
                                dayVolBytes[1] = bodyByte[i * 16 + 13];
                                dayVolBytes[2] = bodyByte[i * 16 + 14];
                                dayVolBytes[3] = bodyByte[i * 16 + 15];
                                channelBean.setcDayVol(Long.valueOf(AppUtil.bytesToHexFun2(dayVolBytes), 16));
                                channelBean.setYear(bodyByte[i * 16 + 16]);
                                channelBean.setMon(bodyByte[i * 16 + 17]);
                                channelBean.setDay(bodyByte[i * 16 + 18]);
                            }
                            channelBeanList.add(channelBean);
                        }
                        // Stored only if every record parsed; a body too short for the count
                        // throws an index error caught below, so the previous channel list and
                        // view stay as they were.
                        MyApplication.getInstance().getDeviceBean().setChannelBeans(channelBeanList);
                        bottleFragment.refreshView();
                    } catch (Exception e) {
                        Logger.i("Exception:" + e.getMessage());
                    }
                    // Non-five-pump devices get the mode query (command 8,7, no payload) once, 300
                    // ms after the first channel reply; flag blocks repeats until onCreate runs
                    // again.
                    if (MyApplication.MSG_TYPE != Constants.FIVE_PUMP_TYPE && !flag) {
                        //Gain mode
                        Thread.sleep(300);
                        byte[] sendMsg = SocketWriteCmd.deviceSend(8, 7, null);
                        SendData data1=new SendData(sendMsg);
                        SendUtil.getInstance().resend(data1);

                        flag = true;

                    }

                } else if (data.getHeadBytes()[9] == 88 && data.getHeadBytes()[11] == 6) {
                    //Mode settings
                    ToastUtil.show(getString(R.string.set_success));
                    // Handled as the mode-setting reply: a success toast is shown and the plan
                    // fragment is told to change mode.
                    planFragment.changeMode();
                } else if (data.getHeadBytes()[9] == 88 && data.getHeadBytes()[11] == 7) {
                    //Get mode
                    MyApplication.getInstance().getDeviceBean().setAutoMode(bodyByte[2]);

                    // bodyByte[2] was stored as autoMode, which the plan tab shows as Custom when
                    // it equals 2; the plan fragment is updated only if it already exists.
                    if (planFragment != null) {
                        planFragment.changeMode();
                    }
                }
            } catch (Exception e) {
                Logger.i("Exception:" + e.getMessage());
            }


        }
    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo connectionInfo, String action,
                                      ISendable data) {
        // Any completed write closes the progress dialog, so the dialog can close as soon as a
        // request is sent, before its reply arrives.
        dismissProgressDialog();
        Logger.i("Write:" + data.parse().length + "--action:" + action);

    }

    /**
     * Connection, IO thread and pulse callbacks are required by ISocketActionListener and are left
     * empty here.
     */
    @Override
    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {

    }

    @Override
    public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketDisconnection(Context context, ConnectionInfo info, String action,
                                      Exception e) {

    }

    @Override
    public void onSocketIOThreadStart(Context context, String action) {

    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {

    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable pulseSendable) {

    }
}
