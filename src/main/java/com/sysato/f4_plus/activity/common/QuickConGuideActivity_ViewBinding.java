/*
 * Binds QuickConGuideActivity in the way ButterKnife does. The constructor finds each required
 * view by id, casts it into the matching activity field, and gives the three clickable views a
 * debouncing listener that forwards to Click. It keeps its own references to those three views, so
 * unbind can later null the activity fields and detach the listeners.
 */
package com.sysato.f4_plus.activity.common;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class QuickConGuideActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; null means the binding has already been
     * released.
     */
    private QuickConGuideActivity target;

    private View toSetWifiTxtView;
    private View btnNextView;
    private View startUseBtnView;

    /**
     * Uses the activity window's decor view as the search root, so the layout must already be
     * inflated when this runs.
     */
    public QuickConGuideActivity_ViewBinding(QuickConGuideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public QuickConGuideActivity_ViewBinding(final QuickConGuideActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, if the id is missing or the view is of
        // another type, so a layout that drops one of these ids fails here at bind time.
        target.conWifiLayout = Utils.findRequiredViewAsType(source, R.id.connect_wifi_layout, "field 'conWifiLayout'", LinearLayout.class);
        target.conWifiTitleTxt = Utils.findRequiredViewAsType(source, R.id.con_wifi_title_txt, "field 'conWifiTitleTxt'", TextView.class);
        target.conWifiContentTxt = Utils.findRequiredViewAsType(source, R.id.con_wifi_content_txt, "field 'conWifiContentTxt'", TextView.class);
        target.conWifiImg = Utils.findRequiredViewAsType(source, R.id.wifi_img, "field 'conWifiImg'", ImageView.class);
        // The view is found once, cast into the field, and kept in toSetWifiTxtView so unbind can
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.to_set_wifi_txt, "field 'toSetWifiTxt' and method 'Click'");
        target.toSetWifiTxt = Utils.castView(view, R.id.to_set_wifi_txt, "field 'toSetWifiTxt'", TextView.class);
        toSetWifiTxtView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap calls Click
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        target.conMsgLayout = Utils.findRequiredViewAsType(source, R.id.con_msg_layout, "field 'conMsgLayout'", LinearLayout.class);
        target.conDeviceImg = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'conDeviceImg'", ImageView.class);
        target.deviceNameTxt = Utils.findRequiredViewAsType(source, R.id.device_name_txt, "field 'deviceNameTxt'", TextView.class);
        target.conHintTxt1 = Utils.findRequiredViewAsType(source, R.id.connect_hint_txt1, "field 'conHintTxt1'", TextView.class);
        target.conHintTxt2 = Utils.findRequiredViewAsType(source, R.id.connect_hint_txt2, "field 'conHintTxt2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'Click'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        target.conSuccessLayout = Utils.findRequiredViewAsType(source, R.id.con_success_layout, "field 'conSuccessLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.start_use, "field 'startUseBtn' and method 'Click'");
        target.startUseBtn = Utils.castView(view, R.id.start_use, "field 'startUseBtn'", Button.class);
        startUseBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        QuickConGuideActivity target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.conWifiLayout = null;
        target.conWifiTitleTxt = null;
        target.conWifiContentTxt = null;
        target.conWifiImg = null;
        target.toSetWifiTxt = null;
        target.conMsgLayout = null;
        target.conDeviceImg = null;
        target.deviceNameTxt = null;
        target.conHintTxt1 = null;
        target.conHintTxt2 = null;
        target.btnNext = null;
        target.conSuccessLayout = null;
        target.startUseBtn = null;

        // Clearing the listeners drops the anonymous listeners' references to the activity, which
        // would otherwise stay alive through the views after unbind.
        toSetWifiTxtView.setOnClickListener(null);
        toSetWifiTxtView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
        startUseBtnView.setOnClickListener(null);
        startUseBtnView = null;
    }
}
