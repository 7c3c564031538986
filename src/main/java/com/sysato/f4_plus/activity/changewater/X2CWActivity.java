/*
 * Opens a socket to the device at the stored IP on port 51168 and hands it to SendUtil. It then
 * sends the phone's current clock as a command and shows four tabs as fragments inside
 * frame_cw_content. Tab taps and the alarm dialog both switch fragments through setFragment, which
 * hides the fragment held in mBeforeFragment and shows or adds the new one. Socket replies pass
 * verify2 and are routed on header bytes 9 and 11. One reply kind triggers the auto fragment's
 * Click a single time. onDestroy stops SendUtil and tears the connection down.
 */
package com.sysato.f4_plus.activity.changewater;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.fragment.changewater.CWAutoFragment;
import com.sysato.f4_plus.fragment.changewater.CWContainerFragment;
import com.sysato.f4_plus.fragment.changewater.CWManualFragment;
import com.sysato.f4_plus.fragment.changewater.CWSetFragment;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.view.AlarmDialog;
import com.orhanobut.logger.Logger;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

import java.io.Serializable;

/**
 * Registered as the socket's action listener in onCreate and unregistered in onDestroy, so reply
 * callbacks reach this instance only while it lives.
 */
public class X2CWActivity extends BaseActivity implements ISocketActionListener {

    @BindView(R.id.btn_done)
    TextView btnSet;
    @BindView(R.id.iv_auto)
    ImageView iv_auto;
    @BindView(R.id.tv_auto)
    TextView tv_auto;
    @BindView(R.id.iv_manual)
    ImageView iv_manual;
    @BindView(R.id.tv_manual)
    TextView tv_manual;
    @BindView(R.id.iv_container)
    ImageView iv_container;
    @BindView(R.id.tv_container)
    TextView tv_container;
    @BindView(R.id.iv_set)
    ImageView iv_set;
    @BindView(R.id.tv_set)
    TextView tv_set;

    /**
     * Each tab fragment is created on first use, or recovered in onAttachFragment when the
     * fragment manager re-attaches it after recreation.
     */
    private CWAutoFragment cwAutoFragment;
    private CWManualFragment cwManualFragment;
    private CWContainerFragment cwContainerFragment;
    private CWSetFragment cwSetFragment;
    /**
     * Starts as a plain Fragment that is never added, so the first setFragment call has something
     * to pass to hide().
     */
    Fragment mBeforeFragment = new Fragment();
    IConnectionManager manager;
    DeviceBean deviceBean;
    String nick;

    @Override
    protected int getLayout() {
        return R.layout.activity_x2_cw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btnSet.setText(getString(R.string.operate));
        nick = getIntent().getStringExtra("nick");
        // Falls back to the device kept by MyApplication when the intent carries none; the result
        // must be non-null because getIp() is called on it next.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("device_bean");
        if (null == deviceBean){
            deviceBean = MyApplication.getInstance().getDeviceBean();
        }
        manager = OkSocket.open(deviceBean.getIp(), 51168);
        // The new instance is not kept here; later code reaches SendUtil through getInstance().
        new SendUtil(manager);
        initMainToolBar(nick);
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads waste and water from cwContainerFragment, which is only set once the
                // container tab or the alarm dialog's go action has opened it.
                Intent intent = new Intent(X2CWActivity.this, SetContainerActivity.class);
                intent.putExtra("waste",cwContainerFragment.waste());
                intent.putExtra("water",cwContainerFragment.water());
                startActivity(intent);
            }
        });
        int year,month,day,hour,minute,second;
        // The dialog closes after 10000 ms at most, or sooner when onSocketReadResponse or
        // onSocketWriteResponse dismisses it.
        showProgressDialog(X2CWActivity.this, -1);
        dismissDelayDialog(10000);
        // Registered before the time command is sent, so its reply reaches onSocketReadResponse.
        manager.registerReceiver(this);
        // Each field is cut from the formatted string; for example a time part of "13:07:45" gives
        // hour 13, minute 7 and second 45. The year has 2000 subtracted to leave only its last two
        // digits.
        String curTime = AppUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        year = Integer.parseInt(curTime.split(" ")[0].split("-")[0]) - 2000;
        month = Integer.parseInt(curTime.split(" ")[0].split("-")[1]);
        day = Integer.parseInt(curTime.split(" ")[0].split("-")[2]);
        hour = Integer.parseInt(curTime.split(" ")[1].split(":")[0]);
        minute = Integer.parseInt(curTime.split(" ")[1].split(":")[1]);
        second = Integer.parseInt(curTime.split(" ")[1].split(":")[2]);
        initView();
        // The six clock values are the payload of command 0x01/0x02, sent through SendUtil's
        // resend path.
        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x01, 0x02, new int[]{year, month, day, hour, minute, second})));
    }

    /**
     * Opens the auto tab first and hooks its abnormal-state callback to the alarm dialog. The hook
     * is made only here, so it covers only the fragment set up at this point.
     */
    private void initView() {
        if (null == cwAutoFragment) {
            cwAutoFragment = new CWAutoFragment();
        }
        setTabImg(iv_auto, iv_manual, iv_container, iv_set);
        setTabText(tv_auto, tv_manual, tv_container, tv_set);
        setFragment(cwAutoFragment);
        cwAutoFragment.setOnX2SAbnormal((type, state) -> {
            getX2Abnormal(type, state);
        });
    }

    /**
     * Hides the previously shown fragment, then shows the target if it was added before or adds it
     * otherwise. Fragments are never removed, so switching tabs keeps each fragment's state.
     * commitAllowingStateLoss lets the switch commit even after the activity has saved its state.
     * mBeforeFragment is updated at once, so the next switch hides this one.
     */
    private void setFragment(Fragment fragment) {
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(mBeforeFragment).show(fragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().hide(mBeforeFragment).add(R.id.frame_cw_content, fragment).commitAllowingStateLoss();
        }
        mBeforeFragment = fragment;
    }


    /**
     * Fills a tab field only while it is still null, so a fragment attached later never replaces
     * one already held.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (null == cwAutoFragment && fragment instanceof CWAutoFragment) {
            cwAutoFragment = (CWAutoFragment) fragment;
        } else if (null == cwManualFragment && fragment instanceof CWManualFragment) {
            cwManualFragment = (CWManualFragment) fragment;
        } else if (null == cwContainerFragment && fragment instanceof CWContainerFragment) {
            cwContainerFragment = (CWContainerFragment) fragment;
        } else if (null == cwSetFragment && fragment instanceof CWSetFragment) {
            cwSetFragment = (CWSetFragment) fragment;
        }
        // While mBeforeFragment is still the unadded placeholder, a visible re-attached fragment
        // is taken as the current one, so the next tab switch hides it.
        if (!mBeforeFragment.isAdded() && !fragment.isHidden()) {
            mBeforeFragment = fragment;
        }
    }

    /**
     * Each branch creates its fragment if needed, resets the toolbar title and marks the chosen
     * tab. Only the container tab shows btnSet.
     */
    @OnClick({R.id.line_auto, R.id.line_manual, R.id.line_container, R.id.line_set})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.line_auto:
                if (null == cwAutoFragment) {
                    cwAutoFragment = new CWAutoFragment();
                }
                initMainToolBar(nick);
                btnSet.setVisibility(View.GONE);
                setTabImg(iv_auto, iv_manual, iv_container, iv_set);
                setTabText(tv_auto, tv_manual, tv_container, tv_set);
                setFragment(cwAutoFragment);
                // Returning to the auto tab also asks that fragment to query the device state
                // again.
                cwAutoFragment.searchState();
                break;
            case R.id.line_container:
                if (null == cwContainerFragment) {
                    cwContainerFragment = new CWContainerFragment();
                }
                initMainToolBar(nick);
                btnSet.setVisibility(View.VISIBLE);
                setTabImg(iv_container, iv_manual, iv_auto, iv_set);
                setTabText(tv_container, tv_manual, tv_auto, tv_set);
                setFragment(cwContainerFragment);
                break;
            case R.id.line_manual:
                if (null == cwManualFragment) {
                    cwManualFragment = new CWManualFragment();
                }
                initMainToolBar(nick);
                btnSet.setVisibility(View.GONE);
                setTabImg(iv_manual, iv_auto, iv_container, iv_set);
                setTabText(tv_manual, tv_auto, tv_container, tv_set);
                setFragment(cwManualFragment);
                break;
            case R.id.line_set:
                initMainToolBar(getString(R.string.setting));
                if (null == cwSetFragment) {
                    cwSetFragment = new CWSetFragment();
                }
                btnSet.setVisibility(View.GONE);
                setTabImg(iv_set, iv_container, iv_manual, iv_auto);
                setTabText(tv_set, tv_container, tv_manual, tv_auto);
                setFragment(cwSetFragment);
                // The settings fragment is given the total volume and the switch list read from
                // cwAutoFragment at each tap. The list returned by getmList must be Serializable
                // for the cast to succeed.
                Bundle bundle = new Bundle();
                bundle.putLong("all_volume", cwAutoFragment.getAllVolume());
                bundle.putSerializable("switch_states", (Serializable) cwAutoFragment.getmList());
                cwSetFragment.setArguments(bundle);
                break;
        }

    }

    /**
     * The parameter names are positional only: the first view passed is marked selected and the
     * other three are cleared, and callers put the chosen tab first.
     */
    private void setTabImg(ImageView line_auto, ImageView line_manual, ImageView line_container, ImageView line_set) {
        line_auto.setSelected(true);
        line_manual.setSelected(false);
        line_container.setSelected(false);
        line_set.setSelected(false);
    }

    /**
     * Same rule as setTabImg, applied to the tab labels.
     */
    private void setTabText(TextView line_auto, TextView line_manual, TextView line_container, TextView line_set) {
        line_auto.setSelected(true);
        line_manual.setSelected(false);
        line_container.setSelected(false);
        line_set.setSelected(false);
    }

    @Override
    protected void onDestroy() {
        // Always reports RESULT_OK to the caller, whatever happened on this screen.
        setResult(RESULT_OK);
        // Stopping SendUtil first keeps resends from running during teardown. Exceptions from the
        // teardown are swallowed so super.onDestroy still runs.
        SendUtil.getInstance().setStop(true);
        try {
            manager.unRegisterReceiver(this);
            manager.disconnect();
            manager.getPulseManager().dead();
            SendUtil.getInstance().setStop(true);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * One-shot flag: only the first reply matching the second branch in onSocketReadResponse
     * triggers cwAutoFragment.Click; later matches do nothing for this activity's lifetime.
     */
    boolean isNext = true;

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

    /**
     * Clears the resend flag and the progress dialog, then logs the head and body as signed
     * decimals joined by "-". For example, bytes 0x51 and 0xFF log as "81--1-".
     */
    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String tag) {
        Logger.i("onSocketReadResponse_Thread:" + Thread.currentThread().getName());
        MyApplication.isReSend = false;
        dismissProgressDialog();
        String bodyByte = "";
        String headByte = "";
        for (int i = 0; i < data.getHeadBytes().length; i++) {
            headByte = headByte + (int) data.getHeadBytes()[i] + "-";
        }
        Logger.i("head-B：" + headByte);
        for (int i = 0; i < data.getBodyBytes().length; i++) {
            bodyByte = bodyByte + (int) data.getBodyBytes()[i] + "-";
        }
        Logger.i("body-B：" + bodyByte);
        // Replies whose body fails verify2 are dropped before any header checks.
        if (!SocketWriteCmd.verify2(data.getBodyBytes())) return;
        // Reads header bytes 9 and 11, so the header must hold at least 12 bytes. Byte 9 equal to
        // 88 with byte 11 equal to 6 is ignored. Byte 9 equal to 81 with byte 11 equal to 2 fires
        // the one-shot Click.
        if (data.getHeadBytes()[9] == 88 && data.getHeadBytes()[11] == 6) {
            // nothing to do for this response
        } else if (data.getHeadBytes()[9] == 81 && data.getHeadBytes()[11] == 2) {
            if (isNext) {
                isNext = false;
                cwAutoFragment.Click();
            }
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
        // Any completed write also clears the progress dialog, then the payload length is logged.
        dismissProgressDialog();
        Logger.i("Write:" + data.parse().length + "--action:" + action);
    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable pulseSendable) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 115 with RESULT_OK closes this screen as well.
        if (requestCode == 115 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * The close action sends command 0x08/0x25 with no payload before dismissing. Only type 2 sets
     * the icon, title and button text, and states 1 to 3 each pick one message. Any other state
     * leaves the content at the dialog's default.
     */
    private void getX2Abnormal( int type, int state) {
        AlarmDialog dialog = new AlarmDialog(X2CWActivity.this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnCloseClickListener(view -> {
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x08, 0x25, null)));
            dialog.dismiss();
        });
        if (type == 2) {
            dialog.setIv_alarm(R.mipmap.icon_container_alarm);
            dialog.setTv_go(getString(R.string.to_solve));
            dialog.setTv_title(getString(R.string.x2s_tank_alert));
            if (state == 1) {
                dialog.setTv_content(getString(R.string.x2s_filling_bucket));
            } else if (state == 2) {
                dialog.setTv_content(getString(R.string.x2s_filling_bucket2));
            } else if (state == 3) {
                dialog.setTv_content(getString(R.string.x2s_filling_bucket3));
            }
        }
        // The go action repeats the container-tab branch of OnClick, so the user lands on the
        // container fragment.
        dialog.setOnClickListener(view -> {
            if (null == cwContainerFragment) {
                cwContainerFragment = new CWContainerFragment();
            }
            initMainToolBar(nick);
            btnSet.setVisibility(View.VISIBLE);
            setTabImg(iv_container, iv_manual, iv_auto, iv_set);
            setTabText(tv_container, tv_manual, tv_auto, tv_set);
            setFragment(cwContainerFragment);
            dialog.dismiss();
        });
    }

}
