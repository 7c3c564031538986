package com.sysato.f4_plus.base;

import android.app.Activity;
import android.app.Application;

import com.lzy.okgo.OkGo;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The app instance, the device being controlled and the header values that SocketWriteCmd puts
 * into every command.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /** Sequence number of the last command, 0 to 127. */
    public static int MSG_SN = 0;
    /** Message property byte: 2 around some sends, otherwise 0. */
    public static int MSG_PROPERTY = 0;
    /** Device type (DeviceBean.getDtype) of the device being controlled. */
    public static int MSG_TYPE = 0;
    /** Firmware type (DeviceBean.getFtype) of the device being controlled. */
    public static int MSG_F_TYPE = 0;
    /** True while SendUtil waits for the reply to its last command. */
    public static boolean isReSend = false;
    /** 1 while the change-water check switch is on. */
    public static int checkSwitch = 0;

    private DeviceBean deviceBean;
    private final List<Activity> activityList = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // "privacy" is stored false once the policy was accepted on an earlier start, so the
        // libraries are set up at once; otherwise WelcomeActivity calls initSDK on acceptance.
        if (!new SharePreferenceUtil(this, "sp_name").getBoolean("privacy", true)) {
            initSDK();
        }
    }

    /**
     * Sets up the libraries, which may only happen after the privacy policy is accepted.
     */
    public void initSDK() {
        Logger.addLogAdapter(new AndroidLogAdapter());
        OkGo.getInstance().init(this);
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    /** BaseActivity adds each activity when it is created and removes it when destroyed. */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every listed activity and ends the process.
     */
    public void exitApp() {
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
