/*
 * Connects ManualDetectionActivity to its layout: each required view is found by id in a root
 * view, type-checked and stored in the activity's field. The left and right run texts get
 * debouncing click listeners that call the activity's onClick with the tapped view. Both clickable
 * views are kept so unbind can detach their listeners after clearing all eight fields, and a
 * second unbind throws.
 */
package com.sysato.f4_plus.activity.changewater;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class ManualDetectionActivity_ViewBinding implements Unbinder {
    private ManualDetectionActivity target;

    private View view7f0805ca;
    private View view7f0805d2;

    /**
     * Searches the window's decor view, so the content view must already be set.
     */
    public ManualDetectionActivity_ViewBinding(ManualDetectionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ManualDetectionActivity_ViewBinding(final ManualDetectionActivity target, View source) {
        this.target = target;

        View view;
        target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
        target.iv_icon_left = Utils.findRequiredViewAsType(source, R.id.iv_icon_left, "field 'iv_icon_left'", ImageView.class);
        target.iv_icon_right = Utils.findRequiredViewAsType(source, R.id.iv_icon_right, "field 'iv_icon_right'", ImageView.class);
        // The same view instance is stored in the field, gets the listener and is kept for unbind,
        // and the lookup throws if the id is absent.
        view = Utils.findRequiredView(source, R.id.tv_left_run, "field 'tv_left_run' and method 'onClick'");
        target.tv_left_run = Utils.castView(view, R.id.tv_left_run, "field 'tv_left_run'", TextView.class);
        view7f0805ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right_run, "field 'tv_right_run' and method 'onClick'");
        target.tv_right_run = Utils.castView(view, R.id.tv_right_run, "field 'tv_right_run'", TextView.class);
        view7f0805d2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_detection_left = Utils.findRequiredViewAsType(source, R.id.tv_detection_left, "field 'tv_detection_left'", TextView.class);
        target.tv_detection_right = Utils.findRequiredViewAsType(source, R.id.tv_detection_right, "field 'tv_detection_right'", TextView.class);
        target.tv_problem = Utils.findRequiredViewAsType(source, R.id.tv_problem, "field 'tv_problem'", TextView.class);
    }

    @Override
    public void unbind() {
        ManualDetectionActivity target = this.target;
        // Throws on a second call instead of touching fields already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_close = null;
        target.iv_icon_left = null;
        target.iv_icon_right = null;
        target.tv_left_run = null;
        target.tv_right_run = null;
        target.tv_detection_left = null;
        target.tv_detection_right = null;
        target.tv_problem = null;

        // Detaching the listeners drops their hold on the activity, which each anonymous listener
        // captures.
        view7f0805ca.setOnClickListener(null);
        view7f0805ca = null;
        view7f0805d2.setOnClickListener(null);
        view7f0805d2 = null;
    }
}
