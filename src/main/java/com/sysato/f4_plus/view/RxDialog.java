/*
 * Gives each dialog a window without a title bar and keeps that window's attribute object in
 * mLayoutParams, so that subclasses and the alpha and gravity constructor can edit it in place.
 * Each constructor calls initView right after super, because the no-title feature must be
 * requested before any content view is set.
 */
package com.sysato.f4_plus.view;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the app's dialogs: a window without a title bar. Subclasses change mLayoutParams (e.g.
 * its gravity) before show().
 */
public class RxDialog extends android.app.Dialog {

    protected WindowManager.LayoutParams mLayoutParams;

    public RxDialog(Context context) {
        super(context);
        initView();
    }

    public RxDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public RxDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /**
     * This writes alpha and gravity into the object that initView fetched, so initView must run
     * first; otherwise mLayoutParams would still be null here.
     */
    public RxDialog(Context context, float alpha, int gravity) {
        super(context);
        initView();
        mLayoutParams.alpha = alpha;
        mLayoutParams.gravity = gravity;
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLayoutParams = getWindow().getAttributes();
    }
}
