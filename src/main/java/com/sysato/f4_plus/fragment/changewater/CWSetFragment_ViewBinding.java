/*
 * Binds CWSetFragment to its layout. The constructor stores the two pump flow text views in the
 * fragment's fields. It routes clicks on five rows (flow, mode switch, hydration mode, guide and
 * reset) to the fragment's single Click method, which picks the action by view id. Each row view
 * is kept in a field of its own only so unbind can later detach its listener.
 */
package com.sysato.f4_plus.fragment.changewater;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class CWSetFragment_ViewBinding implements Unbinder {
    private CWSetFragment target;

    private View view7f09012c;
    private View view7f090299;
    private View view7f0901a6;
    private View view7f0901a5;
    private View view7f09022d;

    /**
     * A required lookup throws as soon as an id is missing from source, leaving any fields
     * assigned before it in place.
     */
    public CWSetFragment_ViewBinding(final CWSetFragment target, View source) {
        this.target = target;

        View view;
        target.leftPumpFlowTxt = Utils.findRequiredViewAsType(source, R.id.left_pump_flow_txt, "field 'leftPumpFlowTxt'", TextView.class);
        target.rightPumpFlowTxt = Utils.findRequiredViewAsType(source, R.id.right_pump_flow_txt, "field 'rightPumpFlowTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.flow_layout, "method 'Click'");
        view7f09012c = view;
        // The debouncing listener drops a click that follows too soon after another, so a double
        // tap sends one command or opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_mode_layout, "method 'Click'");
        view7f090299 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_hydration_mode, "method 'Click'");
        view7f0901a6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_guide, "method 'Click'");
        view7f0901a5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.reset_layout, "method 'Click'");
        view7f09022d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CWSetFragment target = this.target;
        // A second call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftPumpFlowTxt = null;
        target.rightPumpFlowTxt = null;

        // Each listener is removed through its saved view before that reference is dropped, since
        // the view is reachable only through this field.
        view7f09012c.setOnClickListener(null);
        view7f09012c = null;
        view7f090299.setOnClickListener(null);
        view7f090299 = null;
        view7f0901a6.setOnClickListener(null);
        view7f0901a6 = null;
        view7f0901a5.setOnClickListener(null);
        view7f0901a5 = null;
        view7f09022d.setOnClickListener(null);
        view7f09022d = null;
    }
}
