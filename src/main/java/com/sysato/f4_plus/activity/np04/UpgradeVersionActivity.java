/*
 * Fetches a firmware manifest for the connected device, works out which units need an upgrade,
 * downloads the firmware files and lets the user open an upgrade screen for one of them. After a
 * short delay on start, a connectivity check either runs the manifest request or offers Wi-Fi
 * settings. The response fills np04Bean for the main unit, uipUpgrade for the client firmwares,
 * and updated entries in the slaves list passed in, and starts one download per firmware into a
 * numbered folder. The click listeners read that shared state to build the file path for
 * UpdateContentActivity. A successful upgrade reported back from there is forwarded to this
 * screen's caller and ends it.
 */
package com.sysato.f4_plus.activity.np04;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.Np04UpgradeAdapter;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.model.Np04UpgradeBean;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.view.RxDialogSureCancel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeVersionActivity extends BaseActivity {

    /**
     * Filled from the manifest response; path holds the file path chosen by the most recent row
     * click.
     */
    private String ver, des, path, history_url;
    DeviceBean deviceBean;
    @BindView(R.id.line_version)
    LinearLayout line_version;
    @BindView(R.id.line_get_firmware)
    LinearLayout line_get_firmware;
    /**
     * updateFlag is the main-unit version check and is also copied onto every client entry;
     * isFirst stays true until the user opens an upgrade screen, so returning from Wi-Fi settings
     * repeats the check.
     */
    private boolean updateFlag, isFirst;
    @BindView(R.id.tv_contrl)
    TextView tv_contrl;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;
    private Np04UpgradeAdapter mAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Client firmwares in manifest order; an entry's position is also the number of the folder its
     * file is downloaded into.
     */
    private ArrayList<Np04UpgradeBean> uipUpgrade;
    /**
     * Client units passed in by the caller; may be null, and matching entries are replaced with
     * server data once the manifest arrives.
     */
    private ArrayList<Np04UpgradeBean> slaves;
    /**
     * Null until the first manifest response is parsed, so the main-unit row ignores taps before
     * then.
     */
    private Np04UpgradeBean np04Bean;
    private String ssid;

    @Override
    protected int getLayout() {
        return R.layout.activity_upgrade_version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.update_firmware));
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("device_bean");
        isFirst = true;
        slaves = (ArrayList<Np04UpgradeBean>) getIntent().getSerializableExtra("upgrade");
        ssid = getIntent().getStringExtra("ssid");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter starts empty; rows appear only when slaves is handed over with setNewData,
        // so a row position is also an index into slaves.
        recyclerView.setAdapter(mAdapter = new Np04UpgradeAdapter(UpgradeVersionActivity.this, R.layout.view_np04_upgrade, null));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (slaves != null && slaves.get(position).isUpdateFlag()) {
                isFirst = false;
                // Finds the download folder by matching the slave name against uipUpgrade; with
                // clients A and B and slave B the loop sets index to 1, and with no match index
                // stays 0.
                int index = 0;
                if (uipUpgrade != null) {
                    for (int i = 0; i < uipUpgrade.size(); i++) {
                        if (uipUpgrade.get(i).getName().equals(slaves.get(position).getName())) {
                            index = i;
                        }
                    }
                }
                path = Constants.FIRMWARE_PATH + index + File.separator + Constants.DownLoad_FirmWare;
                Intent intent=new Intent(UpgradeVersionActivity.this,UpdateContentActivity.class);
                intent.putExtra("device_bean", deviceBean);
                // Tells the upgrade screen whether this is a client (0) or the main unit (1).
                intent.putExtra("master", 0);
                intent.putExtra("path", path);
                intent.putExtra("ssid", ssid);
                intent.putExtra("type", slaves.get(position).getName());
                intent.putExtra("ver_des", slaves.get(position).getDescription());
                intent.putExtra("", slaves.get(position).getVersion());
                // Request code 105 is the one onActivityResult acts on.
                startActivityForResult(intent,105);
            }
        });
        line_version.setOnClickListener(view -> {
            if (np04Bean != null && np04Bean.isUpdateFlag()) {
                isFirst = false;
                // Folder 999 is where onSuccess downloads the main-unit firmware, via
                // loadFirmFile(999, ...).
                path = Constants.FIRMWARE_PATH + "999" + File.separator + Constants.DownLoad_FirmWare;
                Intent intent=new Intent(UpgradeVersionActivity.this,UpdateContentActivity.class);
                intent.putExtra("device_bean", deviceBean);
                intent.putExtra("master", 1);
                intent.putExtra("path", path);
                intent.putExtra("ssid", ssid);
                intent.putExtra("ver_des", np04Bean.getDescription());
                intent.putExtra("", np04Bean.getVersion());
                startActivityForResult(intent,105);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The 100 ms delayed message runs the connectivity check in the handler below; the
        // message's what value is not read there.
        if (isFirst)
            handler.sendEmptyMessageDelayed(1, 100);
    }

    /**
     * Either starts the manifest request or asks the user to turn on networking; returning true
     * marks the message handled.
     */
    private final Handler handler = new Handler(msg -> {
        if (AppUtil.ping()) {
            initEvents();
        } else {
            // Settings opens Wi-Fi settings and leaves this screen open, so the next onStart runs
            // the check again; Cancel closes this screen.
            final RxDialogSureCancel exitDialog = new RxDialogSureCancel(this);
            exitDialog.setTitle(getString(R.string.net_off));
            exitDialog.setContent(getString(R.string.turn_net));
            exitDialog.setCancel(getString(R.string.cancel));
            exitDialog.setSure(getString(R.string.Settings));
            exitDialog.setSureListener(view -> {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                exitDialog.dismiss();
            });
            exitDialog.setCancelListener(view -> {
                exitDialog.dismiss();
                finish();
            });
            exitDialog.show();
        }
        return true;
    });

    private void initEvents() {

        // Posts to the device's manifest URL; tag(this) groups this request with the firmware
        // downloads under this activity.
        OkGo.<JSONObject>post(deviceBean.getHdUrl())
                .tag(this)
                .execute(new Callback<JSONObject>() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        // convertResponse returns null, so the JSON text is read from the raw
                        // response body here instead.
                        ResponseBody body = response.getRawResponse().body();
                        try {
                            String json = body.source().readUtf8();
                            Logger.i("Here_JSON:" + json);
                            JSONObject response_json = new JSONObject(json);
                            // Recreated on each response so a repeated check does not append
                            // duplicate clients.
                            uipUpgrade = new ArrayList<>();
                            ver = response_json.getString("version");
                            // A current language containing "zh" selects the Chinese description
                            // and readme; any other language selects the _en fields.
                            if (AppUtil.getCurrentLanguage().contains("zh")) {
                                des = response_json.getString("description");
                                history_url = response_json.getString("readme");
                            } else {
                                des = response_json.getString("description_en");
                                history_url = response_json.getString("readme_en");
                            }
                            String firmware = response_json.getString("firmware");
                            // Only a result of 1 from compareVersion, server version against the
                            // device's installed version, triggers a download and sets the update
                            // flag.
                            int update = AppUtil.compareVersion(ver, deviceBean.getVerInfo());
                            if (update == 1) {
                                loadFirmFile(999, firmware);
                                updateFlag = true;

                                // For these two MSG_F_TYPE values the views are switched only in
                                // the client branches below.
                                if (MyApplication.MSG_F_TYPE != 12 && MyApplication.MSG_F_TYPE != 14) {
                                    line_get_firmware.setVisibility(View.GONE);
                                    line_version.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                updateFlag = false;
                            }
                            // Built whether or not an update exists; the flag decides the version
                            // text colour, whether the arrow shows and whether the row responds to
                            // taps.
                            np04Bean = new Np04UpgradeBean();
                            np04Bean.setName("999");
                            np04Bean.setVersion(ver);
                            np04Bean.setFirmware(firmware);
                            np04Bean.setDescription(des);
                            np04Bean.setReadme(history_url);
                            np04Bean.setReadme_en(history_url);
                            np04Bean.setUpdateFlag(updateFlag);
                            if (np04Bean != null) {
                                if (np04Bean.isUpdateFlag()) {
                                    tv_version.setTextColor(getResources().getColor(R.color.yellow));
                                    iv_right.setVisibility(View.VISIBLE);
                                } else {
                                    tv_version.setTextColor(getResources().getColor(R.color.txt_right));
                                    iv_right.setVisibility(View.GONE);
                                }
                                tv_version.setText(np04Bean.getVersion());
                            }
                            // Each client entry becomes an Np04UpgradeBean in uipUpgrade, and its
                            // firmware is downloaded into the folder numbered by its position,
                            // e.g. the third client goes to FIRMWARE_PATH + 2.
                            if (response_json.has("clients")) {
                                JSONArray clients = response_json.getJSONArray("clients");
                                // An empty clients array sets the firmware label text and then
                                // adds nothing to uipUpgrade.
                                if (clients.length() == 0) {
                                    tv_contrl.setText(getString(R.string.firmware));
                                }
                                for (int i = 0; i < clients.length(); i++) {
                                    JSONObject jsonObject = clients.getJSONObject(i);
                                    Np04UpgradeBean np04UpgradeBean = new Np04UpgradeBean();
                                    np04UpgradeBean.setName(jsonObject.getString("name"));
                                    np04UpgradeBean.setVersion(jsonObject.getString("version"));
                                    np04UpgradeBean.setFirmware(jsonObject.getString("firmware"));
                                    if (AppUtil.getCurrentLanguage().contains("zh")) {
                                        np04UpgradeBean.setDescription(jsonObject.getString("description"));
                                    } else {
                                        np04UpgradeBean.setDescription(jsonObject.getString("description_en"));
                                    }
                                    np04UpgradeBean.setReadme(jsonObject.getString("readme"));
                                    np04UpgradeBean.setReadme_en(jsonObject.getString("readme_en"));
                                    // Clients take the main unit's update flag here; the merge
                                    // below replaces it with a per-slave comparison.
                                    np04UpgradeBean.setUpdateFlag(updateFlag);
                                    uipUpgrade.add(np04UpgradeBean);
                                    loadFirmFile(i, jsonObject.getString("firmware"));
                                }
                                // Matches server clients to slaves by name; a match is replaced by
                                // a new bean carrying the server firmware, description and
                                // version, flagged when the server version compares as 1 against
                                // that slave's version. Slaves with no matching client keep what
                                // the caller passed.
                                if (slaves != null) {
                                    for (int i = 0; i < uipUpgrade.size(); i++) {
                                        for (int y = 0; y < slaves.size(); y++) {
                                            if (uipUpgrade.get(i).getName().equals(slaves.get(y).getName())) {
                                                Np04UpgradeBean np04Bean = new Np04UpgradeBean();
                                                np04Bean.setName(uipUpgrade.get(i).getName());
                                                np04Bean.setFirmware(uipUpgrade.get(i).getFirmware());
                                                np04Bean.setDescription(uipUpgrade.get(i).getDescription());
                                                np04Bean.setVersion(uipUpgrade.get(i).getVersion());
                                                int compareVersion = AppUtil.compareVersion(uipUpgrade.get(i).getVersion(), slaves.get(y).getVersion());
                                                np04Bean.setUpdateFlag(compareVersion == 1);
                                                slaves.set(y, np04Bean);
                                            }
                                        }
                                    }

                                    // When slaves is null this block is skipped, so no rows are
                                    // shown and the views are switched only if the branch above
                                    // already did so.
                                    if (MyApplication.MSG_F_TYPE == 12) {
                                        iv_arrow.setVisibility(View.VISIBLE);
                                    }
                                    line_get_firmware.setVisibility(View.GONE);
                                    line_version.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    mAdapter.setNewData(slaves);
                                }
                            } else {
                                tv_contrl.setText(getString(R.string.firmware));
                                line_get_firmware.setVisibility(View.GONE);
                                line_version.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<JSONObject> response) {

                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        Logger.i("search_error:");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }

                    @Override
                    public JSONObject convertResponse(okhttp3.Response response) throws Throwable {
                        return null;
                    }
                });
    }


    /**
     * Downloads url with a POST into directory FIRMWARE_PATH + j under the fixed name
     * DownLoad_FirmWare; j is a client's position in uipUpgrade or 999 for the main unit, matching
     * the paths the click listeners build.
     */
    private void loadFirmFile(int j, String url) {
        OkGo.<File>post(url)
                .tag(this)
                .execute(new FileCallback(Constants.FIRMWARE_PATH + j, Constants.DownLoad_FirmWare) {  //自定义下载路径，自定义文件名
                    @Override
                    public void onSuccess(Response<File> response) {
                        Logger.i("yihcnag:" + response.message() + "-" + response.code() + "-" + response.getRawResponse());
                        // The progress dialog is dismissed on every successful callback, whatever
                        // the status code; with several downloads running, each one calls it.
                        if (response.code() == 200) {
                            Logger.i("下载固件成功");
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Back reports RESULT_OK without the upgrade_success extra.
     */
    @Override
    public void onBackPressedSupport() {
        setResult(RESULT_OK);
        super.onBackPressedSupport();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying upgrade_success true passes it on to this screen's caller and
        // closes this screen; any other result leaves the list open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 105:
                    if (data != null) {
                        if (data.getBooleanExtra("upgrade_success", false)) {
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("upgrade_success", true);
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        }
                    }
                    break;
            }
        }
    }
}
