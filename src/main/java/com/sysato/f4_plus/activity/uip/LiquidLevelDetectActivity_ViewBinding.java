/*
 * Binds a LiquidLevelDetectActivity to its layout. Each required view is found by id and stored in
 * the activity's fields, and the toggle and both option layouts get a debouncing listener that
 * calls the activity's Click. Those three views are also kept here so unbind can remove their
 * listeners. unbind clears everything and throws if called a second time.
 */
package com.sysato.f4_plus.activity.uip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class LiquidLevelDetectActivity_ViewBinding implements Unbinder {
    private LiquidLevelDetectActivity target;

    private View toggleButtonView;
    private View check1LayoutView;
    private View check2LayoutView;

    public LiquidLevelDetectActivity_ViewBinding(LiquidLevelDetectActivity target) {
        // Lookups start from the window's decor view, so the content view must already be set; a
        // missing id throws during binding.
        this(target, target.getWindow().getDecorView());
    }

    public LiquidLevelDetectActivity_ViewBinding(final LiquidLevelDetectActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.toggle_btn, "field 'toggleButton' and method 'Click'");
        target.toggleButton = Utils.castView(view, R.id.toggle_btn, "field 'toggleButton'", ToggleButton.class);
        toggleButtonView = view;
        // The debouncing listener ignores a click that comes right after another, so one quick
        // double tap sends only one command through Click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.check1_layout, "field 'check1Layout' and method 'Click'");
        target.check1Layout = Utils.castView(view, R.id.check1_layout, "field 'check1Layout'", LinearLayout.class);
        check1LayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.check2_layout, "field 'check2Layout' and method 'Click'");
        target.check2Layout = Utils.castView(view, R.id.check2_layout, "field 'check2Layout'", LinearLayout.class);
        check2LayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        // The two images and the bottom layout are only stored, with no listener. Click and
        // onSocketReadResponse change their visibility.
        target.check1Img = Utils.findRequiredViewAsType(source, R.id.check_img1, "field 'check1Img'", ImageView.class);
        target.check2Img = Utils.findRequiredViewAsType(source, R.id.check_img2, "field 'check2Img'", ImageView.class);
        target.buttomLayout = Utils.findRequiredViewAsType(source, R.id.butom_layout, "field 'buttomLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LiquidLevelDetectActivity target = this.target;
        // Clearing target first makes a repeated unbind throw instead of running against an
        // already detached activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toggleButton = null;
        target.check1Layout = null;
        target.check2Layout = null;
        target.check1Img = null;
        target.check2Img = null;
        target.buttomLayout = null;

        // Removing the listeners stops the toggle and option layouts from calling back into the
        // activity after unbind.
        toggleButtonView.setOnClickListener(null);
        toggleButtonView = null;
        check1LayoutView.setOnClickListener(null);
        check1LayoutView = null;
        check2LayoutView.setOnClickListener(null);
        check2LayoutView = null;
    }
}
