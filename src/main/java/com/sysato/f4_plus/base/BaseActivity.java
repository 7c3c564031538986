package com.sysato.f4_plus.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.view.CustomerLoading;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseActivity extends SupportActivity {

    /**
     * Activities of one multi-screen flow (the calibration screens), closed together by
     * clearActivity.
     */
    private static final Map<String, Activity> activityMap = new HashMap<>();

    private Unbinder mUnBinder;
    protected Context mContext;
    protected Activity mActivity;
    public CustomerLoading customLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // getLayout may read the intent, so it is called here and not earlier.
        setContentView(getLayout());
        mUnBinder = ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
    }

    protected abstract int getLayout();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnBinder.unbind();
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * Shows title in the layout's toolbar; its back arrow acts like the Back key.
     */
    protected void initMainToolBar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView titleTxt = findViewById(R.id.maintoolbar_title);
        titleTxt.setText(title);
        toolbar.setNavigationIcon(R.mipmap.left_arrow);
        toolbar.setNavigationOnClickListener(v -> onBackPressedSupport());
    }

    public static void addActivity(String key, Activity activity) {
        activityMap.put(key, activity);
    }

    /**
     * Finishes every activity added with addActivity and forgets them.
     */
    public static void clearActivity() {
        for (Activity activity : activityMap.values()) {
            activity.finish();
        }
        activityMap.clear();
    }

    public void setStatusBarColor(Activity activity, int colorId) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorId));
    }

    public CustomerLoading showProgressDialog(Activity activity, int resourceId) {
        // A dialog still showing is dismissed first, because customLoading is replaced next.
        if (customLoading != null && customLoading.isShowing()) {
            customLoading.dismiss();
        }

        customLoading = new CustomerLoading(activity, R.style.CustomDialog, resourceId);
        customLoading.setCancelable(false);
        customLoading.show();

        return customLoading;
    }

    public void dismissProgressDialog() {
        if (customLoading != null && customLoading.isShowing()) {
            customLoading.dismiss();
        }
    }

    /**
     * time is in milliseconds; whichever dialog is current when it fires is dismissed.
     */
    public void dismissDelayDialog(int time) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        }, time);
    }
}
