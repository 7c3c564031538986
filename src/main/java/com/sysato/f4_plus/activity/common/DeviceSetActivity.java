/*
 * Shows the settings for one device passed in through the intent: its nickname and whether newer
 * firmware is available. On start, initView shows the nickname, then posts to the device's
 * hardware URL and parses the version, description and readme link, choosing the Chinese or
 * English fields by locale. If the server version is newer, the firmware file is downloaded before
 * the update indicator appears. Click sends taps to nickname editing, the upgrade screen or the
 * version history page, and onActivityResult stores a new nickname or closes after a successful
 * upgrade. The fields ver, des and history_url stay null until the network callback parses a
 * reply, and Click reads them afterwards.
 */
package com.sysato.f4_plus.activity.common;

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
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.utils.SharePreferenceUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.sysato.f4_plus.view.RxDialogSure;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSetActivity extends BaseActivity {

    @BindView(R.id.device_nk_txt)
    TextView nickTxt;
    @BindView(R.id.update_ver_txt)
    TextView updateVerTxt;
    @BindView(R.id.update_img)
    ImageView updateImg;
    @BindView(R.id.arrow_img)
    ImageView arrowImg;
    @BindView(R.id.device_nick_layout)
    LinearLayout deviceNickLayout;
    @BindView(R.id.update_layout)
    LinearLayout updateLayout;
    @BindView(R.id.ver_des_layout)
    LinearLayout verDesLayout;

    /**
     * Taken from the "device_bean" extra; when it is null, initView and Click return at once, so
     * the screen stays unfilled and inert.
     */
    DeviceBean deviceBean;
    SharePreferenceUtil spUtil;
    /**
     * Filled only in the first request's onSuccess and later passed on by Click.
     */
    String ver;
    String des;
    String history_url;
    int pos;


    @Override
    protected int getLayout() {
        return R.layout.activity_device_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("device_bean");
        spUtil = new SharePreferenceUtil(this, "sp_name");
        pos = getIntent().getIntExtra("position", 0);
        initMainToolBar(getString(R.string.device_set));
        initView();

    }

    private void initView() {
        if (deviceBean == null) {
            return;
        }

        // A nickname saved earlier takes priority over the bean's own. For serial "A1" the key is
        // "sn_nickA1", the same key onActivityResult writes. An empty stored value falls back to
        // the bean's nickname.
        if (TextUtils.isEmpty(spUtil.getString("sn_nick" + deviceBean.getSn(), ""))) {
            nickTxt.setText(deviceBean.getNick());
        } else {
            nickTxt.setText(spUtil.getString("sn_nick" + deviceBean.getSn(), ""));
        }


        // The download in loadFirmFile writes into this directory, so it must exist first.
        File file = new File(Constants.FIRMWARE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The progress dialog is also closed by the error, parse-failure and download callbacks.
        showProgressDialog(this, -1);
        dismissDelayDialog(2000);
        OkGo.<JSONObject>post(deviceBean.getHdUrl()).tag(this)
                .execute(new Callback<JSONObject>() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        // The raw body is read here because convertResponse returns no parsed
                        // object.
                        ResponseBody body = response.getRawResponse().body();
                        try {
                            String result = body.source().readUtf8();
                            Logger.i("Here_JSON:" + result);
                            JSONObject object = new JSONObject(result);
                            ver = object.getString("version");
                            if (AppUtil.getCurrentLanguage().contains("zh")) {
                                des = object.getString("description");
                                history_url = object.getString("readme");
                            } else {
                                des = object.getString("description_en");
                                history_url = object.getString("readme_en");
                            }
                            String firm = object.getString("firmware");

                            // Only a result of 1 starts the firmware download; any other result
                            // goes straight to the no-update state.
                            if (AppUtil.compareVersion(ver, deviceBean.getVerInfo()) == 1) {
                                loadFirmFile(firm);
                            } else {
                                // This label text also acts as the flag that Click checks before
                                // it opens the upgrade screen.
                                updateVerTxt.setText(getString(R.string.no_update));
                                updateImg.setVisibility(View.GONE);
                                arrowImg.setVisibility(View.GONE);
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            updateVerTxt.setText(getString(R.string.no_update));
                            updateImg.setVisibility(View.GONE);
                            arrowImg.setVisibility(View.GONE);
                            dismissProgressDialog();
                        }


                    }


                    @Override
                    public void onCacheSuccess(Response<JSONObject> response) {

                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        // On a network error the labels keep their layout text and ver, des and
                        // history_url remain null.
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
     * Downloads the firmware to FIRMWARE_PATH under the name DownLoad_FirmWare. The update icons
     * show only on HTTP 200, but the progress dialog is closed whatever the code.
     */
    private void loadFirmFile(String url) {
        OkGo.<File>post(url).tag(this)
                .execute(new FileCallback(Constants.FIRMWARE_PATH, Constants.DownLoad_FirmWare) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        Logger.i("yihcnag:" + response.message() + "-" + response.code() + "-" + response.getRawResponse());
                        if (response.code() == 200) {
                            Logger.i("下载固件成功");
                            // Clearing the text means the no_update comparison in Click fails, so
                            // the update row becomes usable.
                            updateVerTxt.setText("");
                            updateImg.setVisibility(View.VISIBLE);
                            arrowImg.setVisibility(View.VISIBLE);
                        }
                        dismissProgressDialog();
                    }
                });
    }

    @OnClick({R.id.device_nick_layout, R.id.update_layout, R.id.ver_des_layout})
    public void Click(View view) {
        if (deviceBean == null) {
            return;
        }
        // The same Intent variable is reused across the cases.
        switch (view.getId()) {
            case R.id.device_nick_layout:
                Intent intent = new Intent(this, NickSetActivity.class);
                if (deviceBean != null) {
                    intent.putExtra("nick", nickTxt.getText().toString());
                }
                intent.putExtra("title", getString(R.string.device_name));
                startActivityForResult(intent, Constants.TO_NICK_SET_ACT);
                break;
            case R.id.update_layout:
                // A state of -1 is treated as offline: a dialog is shown and nothing else happens.
                if (AppUtil.getNetWorkState(mContext) == -1) {
                    final RxDialogSure rxDialogSure = new RxDialogSure(mContext);
                    rxDialogSure.setTitle(getString(R.string.no_net_title));
                    rxDialogSure.setContent(getString(R.string.no_net_content));
                    rxDialogSure.getSureView().setOnClickListener((v) -> {
                        rxDialogSure.dismiss();
                    });
                    rxDialogSure.show();
                    return;
                }
                // This compares the label's text with the no_update string. Any other text,
                // including the label's text before the check completes, lets the upgrade screen
                // open.
                if (updateVerTxt.getText().equals(getString(R.string.no_update))) {
                    return;
                }
                intent = new Intent(this, UpdateVerActivity.class);
                intent.putExtra("device_bean", deviceBean);
                intent.putExtra("ver_des", des);
                intent.putExtra("", ver);
                startActivityForResult(intent, Constants.TO_UPDATE_VER_ACT);
                break;
            case R.id.ver_des_layout:
                // history_url stays empty until a server reply has been parsed, so taps before
                // that are ignored.
                if (TextUtils.isEmpty(history_url)) {
                    return;
                }
                intent = new Intent(this, VerIntroduceActivity.class);
                intent.putExtra("history_ver", history_url);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled child screen, are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.TO_NICK_SET_ACT) {
                if (data == null) {
                    return;
                }
                // The nickname is updated in the label, the bean and preferences under the key
                // initView reads, so it is kept the next time the screen opens.
                String nick = data.getStringExtra("nick");
                nickTxt.setText(nick);
                deviceBean.setNick(nick);
                spUtil.putString("sn_nick" + deviceBean.getSn(), nick);
            } else if (requestCode == Constants.TO_UPDATE_VER_ACT) {
                // After a confirmed upgrade the row is reset to no update, this screen finishes
                // and a toast confirms.
                if (data != null && data.getBooleanExtra("upgrade_success", false)) {
                    updateVerTxt.setText(getString(R.string.no_update));
                    updateImg.setVisibility(View.GONE);
                    arrowImg.setVisibility(View.GONE);
                    finish();
                    ToastUtil.show(MyApplication.getInstance().getString(R.string.done));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressedSupport() {
        // Leaving with Back always reports RESULT_OK to the calling activity.
        setResult(RESULT_OK);
        super.onBackPressedSupport();
    }
}
