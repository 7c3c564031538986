/*
 * Base for fragments under the Fragmentation library. It inflates the subclass layout, binds
 * ButterKnife views once the view exists and unbinds them when the view is destroyed. Subclass
 * setup is deferred to the first lazy init. It also keeps a single loading dialog, replacing any
 * one already showing and dismissing it either at once or after a delay.
 */
package com.sysato.f4_plus.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.view.CustomerLoading;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {

    protected View mView;
    private Unbinder mUnBinder;
    protected Activity mActivity;
    protected Context mContext;

    protected boolean isInited = false;
    public CustomerLoading customLoading;

    @Override
    public void onAttach(Context context) {
        // The cast requires the host context to be an Activity.
        this.mActivity = (Activity) context;
        this.mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not resolved against the
        // container.
        mView = inflater.inflate(getLayoutId(), null);
        return mView;
    }

    /**
     * 必须在 BaseFragment 的 onViewCreated 里初始化 ButterKnife
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnBinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // isInited is already true by the time initEventAndData runs.
        isInited = true;
        initEventAndData();
    }

    protected abstract void initEventAndData();

    protected abstract int getLayoutId();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnBinder is only assigned in onViewCreated, so subclasses that override it must call
        // super before the view is destroyed.
        mUnBinder.unbind();
    }

    public CustomerLoading showProgressDialog(Activity activity, int resourceId) {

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

    public void dismissDelayDialog(int time) {

        // The Handler binds to the calling thread's looper, and time is taken in milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        }, time);
    }


}
