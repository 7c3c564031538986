/*
 * Binds the seven annotated view fields of UpgradeVersionActivity by looking up each id in a root
 * view, and clears them again on unbind. Each lookup goes through findRequiredViewAsType, so a
 * missing view or one of the wrong type fails at bind time rather than later in the activity.
 */
package com.sysato.f4_plus.activity.np04;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class UpgradeVersionActivity_ViewBinding implements Unbinder {
    private UpgradeVersionActivity target;

    /**
     * Uses the window's decor view as the root, so the activity's layout must already be set.
     */
    public UpgradeVersionActivity_ViewBinding(UpgradeVersionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UpgradeVersionActivity_ViewBinding(UpgradeVersionActivity target, View source) {
        this.target = target;

        target.line_version = Utils.findRequiredViewAsType(source, R.id.line_version, "field 'line_version'", LinearLayout.class);
        target.line_get_firmware = Utils.findRequiredViewAsType(source, R.id.line_get_firmware, "field 'line_get_firmware'", LinearLayout.class);
        target.tv_contrl = Utils.findRequiredViewAsType(source, R.id.tv_contrl, "field 'tv_contrl'", TextView.class);
        target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
        target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
        target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        UpgradeVersionActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.line_version = null;
        target.line_get_firmware = null;
        target.tv_contrl = null;
        target.tv_version = null;
        target.iv_right = null;
        target.iv_arrow = null;
        target.recyclerView = null;
    }
}
