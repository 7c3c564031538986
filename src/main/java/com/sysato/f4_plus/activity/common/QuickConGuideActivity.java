/*
 * Walks the user through connecting a chosen device model to Wi-Fi, either through the home router
 * or directly to the device's own network, as set by the "is_by_router" extra. onCreate fills in
 * the guide text and image for the model named in the "device_name" extra. After that, the text of
 * btnNext acts as the step state: each tap in Click compares that label with string resources to
 * pick the check to run and the label that comes next. The router path ends by starting
 * ConnectRouterActivity with request code 0x7a, and the direct path ends with a check of the
 * current SSID. Success on either path shows conSuccessLayout, whose start button returns
 * RESULT_OK and finishes.
 */
package com.sysato.f4_plus.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.view.RxDialogSure;
import com.sysato.f4_plus.view.RxDialogSureCancel;

/**
 * 通用连接向导类
 */
public class QuickConGuideActivity extends BaseActivity {
    @BindView(R.id.connect_wifi_layout)
    LinearLayout conWifiLayout;
    @BindView(R.id.con_wifi_title_txt)
    TextView conWifiTitleTxt;
    @BindView(R.id.con_wifi_content_txt)
    TextView conWifiContentTxt;
    @BindView(R.id.wifi_img)
    ImageView conWifiImg;
    @BindView(R.id.to_set_wifi_txt)
    TextView toSetWifiTxt;
    /**
     * Model string from the "device_name" extra. Both onCreate and Click compare it with exact
     * literals, so in onCreate a name that matches no literal leaves the device image and both
     * hint texts unset.
     */
    String name;
    @BindView(R.id.con_msg_layout)
    LinearLayout conMsgLayout;
    @BindView(R.id.imageview)
    ImageView conDeviceImg;
    @BindView(R.id.device_name_txt)
    TextView deviceNameTxt;
    @BindView(R.id.connect_hint_txt1)
    TextView conHintTxt1;
    @BindView(R.id.connect_hint_txt2)
    TextView conHintTxt2;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.con_success_layout)
    LinearLayout conSuccessLayout;
    @BindView(R.id.start_use)
    Button startUseBtn;
    /**
     * True for the router path, and false for the direct path (also the default when the extra is
     * absent). It is read once in onCreate and picks which layout and starting label are shown.
     */
    boolean isByRouter;

    @Override
    protected int getLayout() {
        return R.layout.activity_quick_con_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.access_router));
        name = getIntent().getStringExtra("device_name");
        isByRouter = getIntent().getBooleanExtra("is_by_router", false);
        // setFlags replaces the paint's whole flag set with only the underline flag, so the
        // settings prompt is drawn underlined.
        toSetWifiTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // Router mode starts on the Wi-Fi confirmation layout with the have_connected_wifi label.
        // Direct mode starts on the device message layout with sure_listen_to_beep, which some
        // model branches below overwrite. These are the entry labels that Click recognises.
        if (isByRouter) {
            initMainToolBar(getString(R.string.access_router));
            conWifiLayout.setVisibility(View.VISIBLE);
            conWifiTitleTxt.setText(getString(R.string.sure_connect_wifi));
            conWifiContentTxt.setText(getString(R.string.con_house_wifi_hint));
            conWifiImg.setBackgroundResource(R.mipmap.home_router);
            toSetWifiTxt.setText(getString(R.string.not_con_wifi_to_set));
            btnNext.setText(getString(R.string.have_connected_wifi));
        } else {
            initMainToolBar(getString(R.string.direct_connect_device));
            conMsgLayout.setVisibility(View.VISIBLE);
            btnNext.setText(getString(R.string.sure_listen_to_beep));
        }
        // Set in both modes, but in router mode the name only shows once Click reveals
        // conMsgLayout after Wi-Fi is confirmed.
        deviceNameTxt.setText(name);
        // Each model branch sets the hint texts and an image. asGif() makes Glide decode the
        // resource as an animated GIF, while branches without it load a plain drawable. Where a
        // branch tests whether the current language string contains "zh", a match picks the
        // Chinese asset and anything else picks the English variant.
        if (name.equals("F4 PRO")) {
            conHintTxt1.setText(getString(R.string.connect_hint1_f4_ddp4));
            if (isByRouter) {
                Glide.with(mActivity).asGif().load(R.mipmap.f4pro_router).into(conDeviceImg);
                conHintTxt2.setText(getString(R.string.connect_hint2_f4_ddp4));
            } else {
                if (AppUtil.getCurrentLanguage().contains("zh")) {
                    Glide.with(mActivity).load(R.mipmap.ddp4_pro_direct).into(conDeviceImg);
                } else {
                    Glide.with(mActivity).load(R.mipmap.ddp4_pro_direct_en).into(conDeviceImg);
                }
                conHintTxt2.setText(getString(R.string.connect_hint2_f4_ddp4_direct));
            }
        } else if (name.equals("DDP4")) {
            conHintTxt1.setText(getString(R.string.connect_hint1_f4_ddp4));
            if (isByRouter) {
                Glide.with(mActivity).asGif().load(R.mipmap.f4_ddp4_router).into(conDeviceImg);
                conHintTxt2.setText(getString(R.string.connect_hint2_f4_ddp4));
            } else {
                if (AppUtil.getCurrentLanguage().contains("zh")) {
                    Glide.with(mActivity).load(R.mipmap.f4_ddp4_direct).into(conDeviceImg);
                } else {
                    Glide.with(mActivity).load(R.mipmap.f4_ddp4_direct_en).into(conDeviceImg);
                }
                conHintTxt2.setText(getString(R.string.connect_hint2_f4_ddp4_direct));
            }
        }else if (name.equals("DDP4 PRO")) {
            conHintTxt1.setText(getString(R.string.connect_hint1_f4_ddp4));
            if (isByRouter) {
                Glide.with(mActivity).asGif().load(R.mipmap.f4pro_router).into(conDeviceImg);
                conHintTxt2.setText(getString(R.string.connect_hint2_f4_ddp4));
            } else {
                if (AppUtil.getCurrentLanguage().contains("zh")) {
                    Glide.with(mActivity).load(R.mipmap.ddp4_pro_direct).into(conDeviceImg);
                } else {
                    Glide.with(mActivity).load(R.mipmap.ddp4_pro_direct_en).into(conDeviceImg);
                }
                conHintTxt2.setText(getString(R.string.connect_hint2_f4_ddp4_direct));
            }
        }else if (name.equals("X2S")) {
            // This branch uses no language check in either mode, and it sets conHintTxt1 after the
            // image; the order does not matter because each call touches a different view.
            if (isByRouter) {
                Glide.with(mActivity).asGif().load(R.mipmap.x2s_conn_router).into(conDeviceImg);
                conHintTxt2.setText(getString(R.string.x2s_conn2));
            }else{
                Glide.with(mActivity).asGif().load(R.mipmap.x2s_conn_1).into(conDeviceImg);
                conHintTxt2.setText(getString(R.string.x2s_conn3));
            }
            conHintTxt1.setText(getString(R.string.x2s_conn1));

        }else if(name.equals("YP-4KCS")){
            conHintTxt1.setText(getString(R.string.connect_hint1_f4_sp04));
            if (isByRouter) {
                Glide.with(mActivity).asGif().load(R.mipmap.yp_router).into(conDeviceImg);
                conHintTxt2.setText(getString(R.string.connect_hint2_f4_sp04));
            }else {
                if (AppUtil.getCurrentLanguage().contains("zh")) {
                    Glide.with(mActivity).load(R.mipmap.yp_direct).into(conDeviceImg);
                }else {
                    Glide.with(mActivity).load(R.mipmap.yp_direct_en).into(conDeviceImg);
                }
                conHintTxt2.setText(getString(R.string.connect_hint2_f4_sp04_direct));
            }

        }else if(name.equals("UIP")){
            // Unlike the models above, this branch and the next one also choose the router-mode
            // animation by language.
            conHintTxt1.setText(getString(R.string.connect_hint1_f4_sp04));
            if (isByRouter) {
                if (AppUtil.getCurrentLanguage().contains("zh")) {
                    Glide.with(mActivity).asGif().load(R.mipmap.uip_router).into(conDeviceImg);
                }else{
                    Glide.with(mActivity).asGif().load(R.mipmap.uip_router_en).into(conDeviceImg);
                }
                conHintTxt2.setText(getString(R.string.connect_hint2_f4_uip));
            }else{
                if (AppUtil.getCurrentLanguage().contains("zh")) {
                    Glide.with(mActivity).asGif().load(R.mipmap.uip_direct).into(conDeviceImg);
                }else {
                    Glide.with(mActivity).asGif().load(R.mipmap.uip_direct_en).into(conDeviceImg);
                }
                conHintTxt2.setText(getString(R.string.connect_hint2_f4_uip_direct));
                // Overrides the direct-mode label with next while conMsgLayout is visible. Click
                // relies on that visibility to send this first "next" tap to the device Wi-Fi step
                // rather than to the SSID check.
                btnNext.setText(getString(R.string.next));
            }
        }else if(name.equals("AIP")){
            conHintTxt1.setText(getString(R.string.connect_hint1_f4_sp04));
            if (isByRouter) {
                if (AppUtil.getCurrentLanguage().contains("zh")) {
                    Glide.with(mActivity).asGif().load(R.mipmap.aip_wifi_reset).into(conDeviceImg);
                }else{
                    Glide.with(mActivity).asGif().load(R.mipmap.aip_wifi_reset_english).into(conDeviceImg);
                }
                conHintTxt2.setText(getString(R.string.connect_hint2_f4_uip));
            }else{
                if (AppUtil.getCurrentLanguage().contains("zh")) {
                    Glide.with(mActivity).asGif().load(R.mipmap.aip_direct).into(conDeviceImg);
                }else {
                    Glide.with(mActivity).asGif().load(R.mipmap.aip_direct_english).into(conDeviceImg);
                }
                conHintTxt2.setText(getString(R.string.connect_hint2_f4_uip_direct));
                btnNext.setText(getString(R.string.next));
            }
        }else if(name.equals("KMP80")){
            conHintTxt1.setText(getString(R.string.kmp80_1));
            if (isByRouter) {
                if (AppUtil.getCurrentLanguage().contains("zh")) {
                    Glide.with(mActivity).asGif().load(R.mipmap.kmp80_cn).into(conDeviceImg);
                }else{
                    Glide.with(mActivity).asGif().load(R.mipmap.kmp80_en).into(conDeviceImg);
                }
                // Two resources are joined with a newline so the second hint shows as two lines.
                conHintTxt2.setText(getString(R.string.kmp80_2) + "\n" + getString(R.string.kmp80_3));
            }else{
                if (AppUtil.getCurrentLanguage().contains("zh")) {
                    Glide.with(mActivity).asGif().load(R.mipmap.kmp80_ap_cn).into(conDeviceImg);
                }else {
                    Glide.with(mActivity).asGif().load(R.mipmap.kmp80_ap_en).into(conDeviceImg);
                }
                conHintTxt2.setText(getString(R.string.kmp80_4) + "\n" + getString(R.string.kmp80_5));
                // Model-specific direct-mode label, which Click handles the same way as
                // sure_listen_to_beep; the SP06 branch below does the same with sp06_ap_conn.
                btnNext.setText(getString(R.string.kmp80_ap));
            }
        }else if(name.equals("SP06")){
            conHintTxt1.setText(getString(R.string.kmp80_1));
            if (isByRouter) {
                if (AppUtil.getCurrentLanguage().contains("zh")) {
                    Glide.with(mActivity).asGif().load(R.mipmap.sp06_cn).into(conDeviceImg);
                }else{
                    Glide.with(mActivity).asGif().load(R.mipmap.sp06_en).into(conDeviceImg);
                }
                conHintTxt2.setText(getString(R.string.sp06_1) + "\n" + getString(R.string.sp06_2));
            }else{
                if (AppUtil.getCurrentLanguage().contains("zh")) {
                    Glide.with(mActivity).asGif().load(R.mipmap.sp06_ap_cn).into(conDeviceImg);
                }else {
                    Glide.with(mActivity).asGif().load(R.mipmap.sp06_ap_en).into(conDeviceImg);
                }
                conHintTxt2.setText(getString(R.string.sp06_ap_1) + "\n" + getString(R.string.sp06_ap_2));
                btnNext.setText(getString(R.string.sp06_ap_conn));
            }
        }
    }

    /**
     * One handler for three views, switching on the clicked view's id. The generated binding
     * delivers these clicks.
     */
    @OnClick({R.id.to_set_wifi_txt, R.id.start_use, R.id.btn_next})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.to_set_wifi_txt:
                // Opens the system Wi-Fi settings. This activity is not finished, so the user
                // comes back to the same step.
                Intent intent0 = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent0);
                break;
            case R.id.start_use:
                // Reports RESULT_OK to the activity that started this one for a result, then
                // closes the guide.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_next:
                // Labels are compared with string resources, so every label used as a step needs
                // distinct text, and the first matching else-if wins. Router step one needs an
                // active Wi-Fi connection before the model hints are shown.
                if (btnNext.getText().equals(getString(R.string.have_connected_wifi))) {
                    // Any network state other than ConnectivityManager.TYPE_WIFI opens a dialog
                    // offering the Wi-Fi settings.
                    if (AppUtil.getNetWorkState(mContext) != ConnectivityManager.TYPE_WIFI) {
                        RxDialogSureCancel dialogSureCancel = new RxDialogSureCancel(this);
                        dialogSureCancel.setTitle(getString(R.string.set_not_con));
                        dialogSureCancel.setCancel(getString(R.string.cancel));
                        dialogSureCancel.setSure(getString(R.string.jump_to_set2));
                        dialogSureCancel.setContent(getString(R.string.set_home_con));
                        dialogSureCancel.show();
                        dialogSureCancel.setCancelListener(v1 -> dialogSureCancel.dismiss());
                        dialogSureCancel.setSureListener(v1 -> {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                            dialogSureCancel.dismiss();
                        });
                        // Returning leaves the label unchanged, so the next tap repeats this
                        // check.
                        return;
                    } else {
                        // Switches to the model hint layout. Each label chosen below is the router
                        // path's second step, and each one appears in the next else-if's list.
                        conMsgLayout.setVisibility(View.VISIBLE);
                        conWifiLayout.setVisibility(View.GONE);
                        //开启Wi-Fi后，YP-4KCS确认蓝色指示灯闪烁；UIP/AIP进入等待连接界面
                        if (name.equals("YP-4KCS")) {
                            btnNext.setText(getString(R.string.sure_blue_light_ficker));
                        } else if (name.equals("UIP") || name.equals("AIP")) {
                            btnNext.setText(getString(R.string.sure_into_wait_act));
                        } else if (name.equals("KMP80")) {
                            btnNext.setText(getString(R.string.kmp80_wifi));
                        } else if (name.equals("SP06")) {
                            btnNext.setText(getString(R.string.sp06_conn));
                        } else {
                            btnNext.setText(getString(R.string.sure_light_ficker));
                        }
                    }
                } else if (btnNext.getText().equals(getString(R.string.sure_light_ficker))
                        || btnNext.getText().equals(getString(R.string.sure_blue_light_ficker))
                        || btnNext.getText().equals(getString(R.string.sure_into_wait_act))
                        || btnNext.getText().equals(getString(R.string.kmp80_wifi))
                        || btnNext.getText().equals(getString(R.string.sp06_conn))) {
                    // Router step two, reached from all five confirmation labels. Location
                    // services need a GPS or network provider turned on before
                    // ConnectRouterActivity starts. If neither is on, a dialog offers the location
                    // settings and the method returns, keeping the label so the check runs again
                    // on the next tap.
                    if (!isLocServiceEnable()) {
                        RxDialogSureCancel dialogSureCancel2 = new RxDialogSureCancel(mActivity);
                        dialogSureCancel2.setContent(getString(R.string.open_posit));
                        dialogSureCancel2.setSure(getString(R.string.allow));
                        dialogSureCancel2.setCancel(getString(R.string.deny));
                        dialogSureCancel2.setCancelListener(view -> {
                            dialogSureCancel2.dismiss();
                        });
                        dialogSureCancel2.show();
                        dialogSureCancel2.setSureListener(view -> {
                            // Any exception from starting the location settings, such as no
                            // activity handling the action, is caught and ignored, so the dialog
                            // is still dismissed.
                            try {
                                Intent intent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent1);
                            } catch (Exception e) {

                            }
                            dialogSureCancel2.dismiss();
                        });
                        return;
                    }
                    //Jumping to the instructions to connect page
                    Intent intent = new Intent(mActivity, ConnectRouterActivity.class);
                    // 0x7a (122) is the request code that onActivityResult matches before showing
                    // the success layout.
                    startActivityForResult(intent, 0x7a);

                } else if (btnNext.getText().equals(getString(R.string.sure_listen_to_beep)) || btnNext.getText().equals(getString(R.string.kmp80_ap)) || btnNext.getText().equals(getString(R.string.sp06_ap_conn))
                        || (btnNext.getText().equals(getString(R.string.next)) && conMsgLayout.getVisibility() == View.VISIBLE)) {
                    // Direct step one, entered from sure_listen_to_beep, the two model-specific
                    // labels, or next while conMsgLayout is still visible. It reuses the Wi-Fi
                    // layout to ask for the device's own network and sets the label to next with
                    // conMsgLayout hidden, so the following tap reaches the SSID branch. This
                    // branch must stay above that one, since both accept the next label.
                    conMsgLayout.setVisibility(View.GONE);
                    conWifiLayout.setVisibility(View.VISIBLE);
                    btnNext.setText(getString(R.string.next));
                    conWifiTitleTxt.setText(getString(R.string.connect_device_wifi));
                    conWifiContentTxt.setText(getString(R.string.connect_device_wifi_hint));
                    conWifiImg.setBackgroundResource(R.mipmap.device_router);
                    toSetWifiTxt.setText(getString(R.string.jump_to_set));
                } else if (btnNext.getText().equals(getString(R.string.next))) {
                    // contains runs before substring, so the SSID has at least 6 characters and
                    // substring(0, 6) cannot throw. Only names starting with SYSATO pass. For
                    // example, "SYSATO_1A2B" passes, while "MY_SYSATO" passes contains but fails
                    // the prefix test.
                    if (AppUtil.getSSid() != null && AppUtil.getSSid().contains("SYSATO") && AppUtil.getSSid().substring(0, 6).equals("SYSATO")) {
                        // Direct-path success, matching the 0x7a result handling: both step
                        // layouts and btnNext are hidden, leaving only conSuccessLayout and its
                        // start button.
                        conWifiLayout.setVisibility(View.GONE);
                        conMsgLayout.setVisibility(View.GONE);
                        conSuccessLayout.setVisibility(View.VISIBLE);
                        btnNext.setVisibility(View.GONE);
                    } else {
                        // For a null or non-matching SSID, a dialog tells the user to join the
                        // device network. The label stays next so a later tap checks again.
                        RxDialogSure dialogSure = new RxDialogSure(mActivity);
                        dialogSure.setTitle(getString(R.string.connect_error));
                        dialogSure.setContent(getString(R.string.by_hint_connect_device_wifi));
                        dialogSure.setSure(getString(R.string.sure));
                        dialogSure.setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogSure.dismiss();
                            }
                        });
                        dialogSure.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 0x7a changes the screen. Any other result leaves the current
        // step and label as they are, so the user can tap again.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0x7a) {
                conWifiLayout.setVisibility(View.GONE);
                conMsgLayout.setVisibility(View.GONE);
                conSuccessLayout.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true when the GPS or the network provider is enabled, and false when both are off or
     * getSystemService yields no LocationManager.
     */
    public boolean isLocServiceEnable() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gps || network) {
                return true;
            }
        }
        return false;
    }
}
