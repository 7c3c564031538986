/*
 * Binds a CWManualFragment to its layout. The constructor finds the device image and the two water
 * buttons in the given root view and stores them in the fragment's fields. Clicks on either button
 * go through a debouncing listener to the fragment's single Click method, which tells the two
 * buttons apart by view id. unbind reverses this once: it clears the fragment fields and detaches
 * both listeners, so the buttons stop holding the fragment.
 */
package com.sysato.f4_plus.fragment.changewater;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class CWManualFragment_ViewBinding implements Unbinder {
    private CWManualFragment target;

    /**
     * Each button view is kept only so unbind can reach it and remove its listener; it is the same
     * instance stored in the matching target field.
     */
    private View view7f0901fe;
    private View view7f090156;

    public CWManualFragment_ViewBinding(final CWManualFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup throws as soon as an id is absent from source, so a mismatched layout
        // fails during binding.
        target.deviceImg = Utils.findRequiredViewAsType(source, R.id.device_img, "field 'deviceImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.out_water_btn, "field 'outWaterBtn' and method 'Click'");
        target.outWaterBtn = Utils.castView(view, R.id.out_water_btn, "field 'outWaterBtn'", Button.class);
        view7f0901fe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.in_water_btn, "field 'inWaterBtn' and method 'Click'");
        target.inWaterBtn = Utils.castView(view, R.id.in_water_btn, "field 'inWaterBtn'", Button.class);
        view7f090156 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CWManualFragment target = this.target;
        // A second call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deviceImg = null;
        target.outWaterBtn = null;
        target.inWaterBtn = null;

        view7f0901fe.setOnClickListener(null);
        view7f0901fe = null;
        view7f090156.setOnClickListener(null);
        view7f090156 = null;
    }
}
