package com.sysato.f4_plus.activity.common;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.sockets.TcpHelper;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.sysato.f4_plus.view.Alarm5GDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Router step of the connection wizard, started by QuickConGuideActivity for a result. It shows
 * the Wi-Fi the phone is on, takes its password and hands both to the waiting device as one JSON
 * text {"ssid":..,"password":..} on its TCP port; RESULT_OK once the device answers. The device's
 * address is the setting f4.router.host (system property), by default 192.168.4.1.
 */
public class ConnectRouterActivity extends BaseActivity implements TcpHelper.OnReceiveEvent {
    /** The text is sent every second while connected, until the device answers or 10 tries pass. */
    private static final int SEND_INTERVAL = 1000;
    private static final int SEND_TRIES = 10;

    TextView wifiNameTxt;
    EditText wifiPwdEdit;
    String ssid;
    String message;
    int tries;
    boolean connecting;
    private final Handler handler = new Handler();

    private final Runnable send = new Runnable() {
        @Override
        public void run() {
            if (tries++ == SEND_TRIES) {
                dismissProgressDialog();
                ToastUtil.show(getString(R.string.router_no_answer));
                return;
            }
            if (TcpHelper.getInstance().isConnected()) {
                TcpHelper.getInstance().SendString(message);
            }
            handler.postDelayed(this, SEND_INTERVAL);
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_connect_router;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.access_router));
        wifiNameTxt = findViewById(R.id.wifi_name_txt);
        wifiPwdEdit = findViewById(R.id.wifi_pwd_edit);
        ssid = AppUtil.getSSid();
        wifiNameTxt.setText(ssid);
        findViewById(R.id.btn_connect).setOnClickListener(v -> connect());
    }

    private void connect() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The device joins 2.4 GHz networks only.
        if (wifiManager.getConnectionInfo().getFrequency() > 4900) {
            Alarm5GDialog dialog = new Alarm5GDialog(this);
            dialog.setOnCloseClickListener(v -> dialog.dismiss());
            dialog.show();
            return;
        }
        String password = wifiPwdEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(getString(R.string.wifi_password_empty));
            return;
        }
        try {
            message = new JSONObject().put("ssid", ssid).put("password", password).toString();
        } catch (JSONException e) {
            return;
        }
        TcpHelper tcpHelper = TcpHelper.getInstance();
        tcpHelper.setReceiveEvent(this);
        if (!connecting) {
            connecting = true;
            tcpHelper.setIpInfo(System.getProperty("f4.router.host", "192.168.4.1"), 51168);
        }
        tries = 0;
        handler.removeCallbacks(send);
        showProgressDialog(this, -1);
        handler.post(send);
    }

    /** Any answer means the device has the name and password. */
    @Override
    public void ReceiveString(String str) {
        runOnUiThread(() -> {
            handler.removeCallbacks(send);
            dismissProgressDialog();
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public void ReceiveBytes(byte[] bytes) {
    }

    @Override
    public void ReceiveInfo(byte[] info, String ip) {
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(send);
        dismissProgressDialog();
        if (connecting) {
            TcpHelper.getInstance().disconnect();
        }
        super.onDestroy();
    }
}
