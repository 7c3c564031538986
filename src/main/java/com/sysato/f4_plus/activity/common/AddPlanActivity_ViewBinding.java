/*
 * Links AddPlanActivity's annotated fields to views found under the activity's decor view or a
 * given root. It routes clicks on the save button, the start-time row and the amount row to the
 * activity's Click method. Each view that gets a listener is also kept in a field so unbind can
 * detach that listener later. unbind clears the activity's five view fields and the three
 * listeners, and it may run only once per binding.
 */
package com.sysato.f4_plus.activity.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class AddPlanActivity_ViewBinding implements Unbinder {
    private AddPlanActivity target;

    private View view2131296377;

    private View view2131296909;

    private View view2131296335;

    @UiThread
    public AddPlanActivity_ViewBinding(AddPlanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddPlanActivity_ViewBinding(final AddPlanActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the layout lacks the id, and its message includes the
        // description string. A missing view therefore fails at bind time instead of leaving a
        // null field.
        view = Utils.findRequiredView(source, R.id.btn_done, "field 'saveTxt' and method 'Click'");
        target.saveTxt = Utils.castView(view, R.id.btn_done, "field 'saveTxt'", TextView.class);
        view2131296377 = view;
        // The debouncing listener ignores a second tap that arrives before the first one has been
        // handled, so a quick double tap reaches Click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.start_time_layout, "field 'startLayout' and method 'Click'");
        target.startLayout = Utils.castView(view, R.id.start_time_layout, "field 'startLayout'", LinearLayout.class);
        view2131296909 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        target.startTimeTxt = Utils.findRequiredViewAsType(source, R.id.start_time_txt, "field 'startTimeTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.add_amount_layout, "field 'addAmoutLayout' and method 'Click'");
        target.addAmoutLayout = Utils.castView(view, R.id.add_amount_layout, "field 'addAmoutLayout'", LinearLayout.class);
        view2131296335 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        target.addAmountTxt = Utils.findRequiredViewAsType(source, R.id.add_amount_txt, "field 'addAmountTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddPlanActivity target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.saveTxt = null;
        target.startLayout = null;
        target.startTimeTxt = null;
        target.addAmoutLayout = null;
        target.addAmountTxt = null;

        view2131296377.setOnClickListener(null);
        view2131296377 = null;
        view2131296909.setOnClickListener(null);
        view2131296909 = null;
        view2131296335.setOnClickListener(null);
        view2131296335 = null;
    }
}
