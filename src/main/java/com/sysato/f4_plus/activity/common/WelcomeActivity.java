/*
 * Shows the splash screen, may first show a privacy-policy dialog, then after a one-second delay
 * checks a fixed set of permissions and moves on to MainActivity. init reads a stored boolean to
 * decide whether the dialog appears. Accepting the dialog initialises the application SDK and
 * calls initStart. Declining it finishes the activity and kills the process. Whether the
 * permissions are already held, granted or denied, each path ends in toNextActivity, which opens
 * MainActivity and finishes this screen.
 */
package com.sysato.f4_plus.activity.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.sysato.f4_plus.MainActivity;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.utils.SharePreferenceUtil;
import com.sysato.f4_plus.view.PrivacyPolicyDialog;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * description: 欢迎页
 */
public class WelcomeActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Created in initStart and kept so onDestroy can drop the pending delayed start.
     */
    Handler wHandler;
    /**
     * Delay in milliseconds before the permission check runs.
     */
    int START_DELAY = 1000;
    SharePreferenceUtil spUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        spUtil = new SharePreferenceUtil(this, "sp_name");
        // A missing key defaults to true, so on a first launch the privacy dialog is shown.
        boolean acceptPrivacy = spUtil.getBoolean("privacy", true);
        //如果为true则执行
        if (acceptPrivacy) {
            PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(this);
            privacyPolicyDialog.show();
            privacyPolicyDialog.setOnLater(new PrivacyPolicyDialog.OnLaterListener() {
                @Override
                public void onBack() {
                    WelcomeActivity.this.finish();
                    // Declining ends the whole process, not just this screen, so initSDK never
                    // runs.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                @Override
                public void sure() {
                    // 执行初始化
                    MyApplication.getInstance().initSDK();
                    // SDK setup runs before the delayed start, so it is done before MainActivity
                    // is opened.
                    initStart();

                }
            });
        }else{
            initStart();
        }

    }

    private void initStart() {
            wHandler = new Handler();
            wHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    /**
                     INTERNET 获取网络权限
                     ACCESS NETWORK STATE 检测是否有网络
                     ACCESS WIFI STATE 检测WIFI信息
                     CHANGE WIFI STATE 改变WIFI连接状态
                     ACCESS FINE LOCATION 定位
                     ACCESS COARSE LOCATION  定位
                     WRITE EXTERNAL STORAGE 读写外部存储设备
                     READ EXTERNAL STORAGE
                     WRITE SETTINGS 修改全局系统设置
                     * */
                    String[] perms = {
                            android.Manifest.permission.INTERNET,
                            android.Manifest.permission.ACCESS_NETWORK_STATE,
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                            android.Manifest.permission.ACCESS_WIFI_STATE,
                            android.Manifest.permission.CHANGE_WIFI_STATE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_SETTINGS
                    };
                    // All nine permissions are requested in one dialog, and only when at least one
                    // is missing; the callbacks do not check request code 0.
                    if (!EasyPermissions.hasPermissions(WelcomeActivity.this, perms)) {
                        EasyPermissions.requestPermissions(new PermissionRequest.Builder(WelcomeActivity.this, 0, perms)
                                .setRationale(getString(R.string.open_permissions)).setPositiveButtonText(R.string.sure)
                                .setNegativeButtonText(R.string.cancel).build());
                    } else {
                        toNextActivity();
                    }
                    Log.i("rock", "Phone_Brand：" + Build.MANUFACTURER);

                }
            }, START_DELAY);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        toNextActivity();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denial still continues to the main screen, so no permission is needed to proceed.
        toNextActivity();
    }

    @Override
    protected void onDestroy() {
        if (wHandler != null) {
            // A null token removes every pending callback, including the delayed runnable. Leaving
            // within the first second therefore neither requests permissions nor opens
            // MainActivity.
            wHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens MainActivity whatever the grant results are.
        toNextActivity();
    }

    private void toNextActivity() {
        Intent intent = new Intent();
        intent.setClass(WelcomeActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash screen from the back stack.
        finish();
    }

}
