/*
 * Settings screen for the device passed in as device_bean, offering upgrade, factory reset and
 * nickname editing. It opens a socket to the device's IP on port 51168 and sends requests through
 * SendUtil. Replies arrive at onSocketReadResponse, which fills slaves for the upgrade click and
 * closes the screen after a confirmed reset. The app-wide MyApplication.MSG_F_TYPE picks the
 * title, the first request and the reset text, while onStop and onRestart tear down and rebuild
 * the connection.
 */
package com.sysato.f4_plus.activity.np04;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.common.NickSetActivity;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.model.Np04UpgradeBean;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.utils.SharePreferenceUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.sysato.f4_plus.view.RxDialogSureCancel;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

import java.io.File;
import java.util.ArrayList;

public class UpgradeTipsActivity extends BaseActivity implements ISocketActionListener {

  /**
   * Opened in onCreate and disconnected in onStop; onRestart reconnects this same manager.
   */
  private IConnectionManager manager;

  private DeviceBean deviceBean;

  private SharePreferenceUtil spUtil;

  /**
   * Null until a reply with header byte 11 equal to 7 is parsed; the upgrade click passes whatever
   * it holds at that moment, null included.
   */
  private ArrayList<Np04UpgradeBean> slaves;

  @BindView(R.id.device_nk_txt)
  TextView nickTxt;

  @BindView(R.id.update_img)
  ImageView updateImg;

  @BindView(R.id.reset_layout)
  LinearLayout reset_layout;
  @BindView(R.id.device_nick_layout)
  LinearLayout device_nick_layout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    deviceBean = (DeviceBean) getIntent().getSerializableExtra("device_bean");
    spUtil = new SharePreferenceUtil(this, "sp_name");
    deviceBean = (DeviceBean) getIntent().getSerializableExtra("device_bean");
    // The new SendUtil is handed this connection; later requests go through
    // SendUtil.getInstance().
    manager = OkSocket.open(deviceBean.getIp(), 51168);
    new SendUtil(manager);
    // Registering before initView sends its first request lets that reply reach
    // onSocketReadResponse.
    manager.registerReceiver(this);

    // Edit mode keeps the rows as laid out under a generic title. Otherwise the nickname row is
    // hidden, reset is shown and the title names the type. Type 15 hides reset again, and unknown
    // types set no title.
    if (getIntent().getBooleanExtra("is_edit", false)) {
      initMainToolBar(getString(R.string.device_set));
    } else {
        device_nick_layout.setVisibility(View.GONE);
        reset_layout.setVisibility(View.VISIBLE);
        if (MyApplication.MSG_F_TYPE == 14) {
          initMainToolBar("SP06");
        } else if (MyApplication.MSG_F_TYPE == 12) {
          initMainToolBar("NP04");
        } else if (MyApplication.MSG_F_TYPE == 15) {
          initMainToolBar("KMP80");

          reset_layout.setVisibility(View.GONE);
        }
    }

    initView();
  }

  /**
   * Returns without sending anything when no device_bean was passed.
   */
  private void initView() {
    if (deviceBean == null) return;

    // A name saved under sn_nick plus the serial number, as onActivityResult stores it, wins over
    // the device's own name; an empty saved value falls back to it.
    if (TextUtils.isEmpty(spUtil.getString("sn_nick"+deviceBean.getSn(), ""))) {
      nickTxt.setText(deviceBean.getNick());
    } else {
      nickTxt.setText(spUtil.getString("sn_nick"+deviceBean.getSn(), ""));
    }

    File f = new File(Constants.FIRMWARE_PATH);
    if (!f.exists()) {
      f.mkdirs();
    }
    // The version reply closes this dialog; dismissDelayDialog(5000) bounds it if no reply comes.
    showProgressDialog(this, 0);
    dismissDelayDialog(5000);

    // Types 14 and 12 are sent command (1, 7) with no payload; every other type gets (1, 1).
    if (MyApplication.MSG_F_TYPE == 14 ||
        MyApplication.MSG_F_TYPE == 12 ) {
      SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(1, 7, new int[0])));
    } else {
      SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(1, 1, new int[0])));
    }
  }

  /**
   * Update waits on request 105, and reset sends its command only after the dialog is confirmed.
   * The nickname row waits on Constants.TO_NICK_SET_ACT.
   */
  @OnClick({R.id.update_layout, R.id.reset_layout, R.id.device_nick_layout})
  public void Click(View view) {
    if (deviceBean == null) return;

    switch (view.getId()){
      case R.id.update_layout:
        Intent intent = new Intent(this, UpgradeVersionActivity.class);
        intent.putExtra("device_bean", deviceBean);
        intent.putExtra("upgrade", slaves);
        intent.putExtra("ssid", AppUtil.getSSid());
        startActivityForResult(intent, 105);
        break;
      case R.id.reset_layout:
        RxDialogSureCancel dialogSure = new RxDialogSureCancel(this);
        dialogSure.setTitle(getString(R.string.reset_));

        // Only types 14 and 12 get body text. The Chinese locale puts the quoted model name before
        // a string resource, other locales use a fixed English sentence, and other types show no
        // content.
        if (MyApplication.MSG_F_TYPE == 14) { // SP06
          if (AppUtil.getCurrentLanguage().contains("zh")) {
            dialogSure.setContent("\"SP06\"" + getString(R.string.reset_content));
          } else {
            dialogSure.setContent("All settings of \"SP06\" will be changed to the factory defaults.");
          }
        } else if (MyApplication.MSG_F_TYPE == 12) { // NP04
          if (AppUtil.getCurrentLanguage().contains("zh")) {
            dialogSure.setContent("\"NP04\"" + getString(R.string.reset_content));
          } else {
            dialogSure.setContent("All settings of \"NP04\" will be changed to the factory defaults.");
          }
        }
        dialogSure.getSureView().setText(getString(R.string.restore));
        dialogSure.getCancelView().setOnClickListener(view1 -> {
          dialogSure.dismiss();
        });
        dialogSure.getSureView().setOnClickListener(view1 -> {
          // 发送强制还原指令
          showProgressDialog(this, 1);
          // A confirmed reset closes the screen from onSocketReadResponse; otherwise the dialog is
          // bounded at 10000 ms.
          dismissDelayDialog(10000);
          SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(1, 6, new int[]{0, 0, 0, 0})));
          dialogSure.dismiss();
        });
        dialogSure.show();
        break;
      case R.id.device_nick_layout:
        Intent intent2 = new Intent(this, NickSetActivity.class);
        if (deviceBean != null) {
          intent2.putExtra("nick", nickTxt.getText().toString());
        }

        intent2.putExtra("title", getString(R.string.device_name));
        startActivityForResult(intent2, Constants.TO_NICK_SET_ACT);
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (requestCode == Constants.TO_NICK_SET_ACT) {
        if (data == null) return;
        String nick = data.getStringExtra("nick");
        nickTxt.setText(nick);
        deviceBean.setNick(nick);
        // Saving under the serial-number key lets initView show the new name on later visits.
        spUtil.putString("sn_nick"+deviceBean.getSn(), nick);
      } else if (requestCode == 105) {
        // Closes this screen too when the upgrade flow reports upgrade_success.
        if (data != null && data.getBooleanExtra("upgrade_success",false)) {
          finish();
        }
      }
    }
  }

  @Override
  public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {

  }

  @Override
  public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception
      e) {

  }

  @Override
  public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action,
                                       Exception e) {

  }

  @Override
  public void onSocketIOThreadStart(Context context, String action) {

  }

  @Override
  public void onSocketIOThreadShutdown(Context context, String action, Exception e) {

  }

  @Override
  public void onSocketReadResponse(Context context, ConnectionInfo info, String action,
                                   OriginalData data, String tag) {
    // A reply whose tag does not contain this class name is skipped.
    if (!tag.contains("UpgradeTipsActivity")) {
      return;
    }

    // Cleared for every reply that passes the tag check, before verification and regardless of its
    // result.
    MyApplication.isReSend = false;
    if (SocketWriteCmd.verify(data.getBodyBytes())) {
      // With header byte 9 equal to 81, byte 11 picks the branch: 6 confirms the reset, 7 carries
      // slave versions, and 1 changes nothing on screen.
      if (data.getHeadBytes()[9] == 81 && data.getHeadBytes()[11] == 6) {
        ToastUtil.show(getString(R.string.reset_success));
        dismissProgressDialog();
        finish();
      } else
      if (data.getHeadBytes()[9] == 81 && data.getHeadBytes()[11] == 7) {
        byte[] version = data.getBodyBytes();
        // Byte 5 holds the slave count, and slave i has its name at 6 + 5i and its version at 8 +
        // 5i to 10 + 5i. For a count of 2 in a 16-byte body, slave 0 reads bytes 6 and 8..10 and
        // slave 1 reads 11 and 13..15. A shorter body ends the loop early and keeps the slaves
        // parsed so far.
        int depth = version.length > 5 ? version[5] : 0;
        slaves = new ArrayList<>();
        for (int i = 0; i < depth; i++) {
          if (6 + i * 5 >= version.length) {
            break;
          }
          Np04UpgradeBean upgrade = new Np04UpgradeBean();
          upgrade.setName(version[6+i*5]+"");
          String ver;
          // Bodies under 10 bytes carry no version triple, so each slave gets 1.0.0.
          if (version.length < 10) {
            ver = "1.0.0";
          } else {
            if (8 + i * 5 + 2 >= version.length) {
              break;
            }
            ver = version[8+i*5]+".";
            ver = ver + version[8+i*5+1]+".";
            ver = ver + version[8+i*5+2];
          }

          upgrade.setVersion(ver);
          slaves.add(upgrade);
        }

        dismissProgressDialog();
      } else
      if (data.getHeadBytes()[9] == 81 && data.getHeadBytes()[11] == 1) {
        data.getBodyBytes();
      }
    }
  }

  @Override
  public void onSocketWriteResponse(Context context, ConnectionInfo info, String action,
                                    ISendable data) {

  }

  @Override
  public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {

  }

  @Override
  protected int getLayout() {
    return R.layout.activity_upgrade_tips;
  }

  /**
   * Undoes onCreate's socket setup; any exception from the manager is caught so super.onStop still
   * runs.
   */
  @Override
  protected void onStop() {
    SendUtil.getInstance().setStop(true);
    try {
      manager.unRegisterReceiver(this);
      manager.disconnect();
      manager.getPulseManager().dead();
      SendUtil.getInstance().setStop(true);
    } catch (Exception e) {
    }
    super.onStop();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    SendUtil.getInstance().setStop(false);
    manager.registerReceiver(this);
    if (!manager.isConnect()) {
      manager.connect();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
