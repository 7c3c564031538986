/*
 * Binds CWSetActivity's two pump flow text views and wires four layouts to its Click method using
 * ButterKnife. Each clickable view is kept in a field so unbind() can detach its debounced
 * listener, and unbind() may be called only once.
 */
package com.sysato.f4_plus.activity.changewater;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class CWSetActivity_ViewBinding implements Unbinder {
  private CWSetActivity target;

  /**
   * These four fields exist only to reach the clicked views again in unbind().
   */
  private View view7f09012c;

  private View view7f090299;

  private View view7f0901a6;

  private View view7f09022d;

  @UiThread
  public CWSetActivity_ViewBinding(CWSetActivity target) {
    // Takes the window's decor view as the root, so the layout must already be inflated into the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CWSetActivity_ViewBinding(final CWSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under the root or the view is not a
    // TextView.
    target.leftPumpFlowTxt = Utils.findRequiredViewAsType(source, R.id.left_pump_flow_txt, "field 'leftPumpFlowTxt'", TextView.class);
    target.rightPumpFlowTxt = Utils.findRequiredViewAsType(source, R.id.right_pump_flow_txt, "field 'rightPumpFlowTxt'", TextView.class);
    // All four layouts share target.Click, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.flow_layout, "method 'Click'");
    view7f09012c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_mode_layout, "method 'Click'");
    view7f090299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hydration_mode, "method 'Click'");
    view7f0901a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_layout, "method 'Click'");
    view7f09022d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CWSetActivity target = this.target;
    // target is cleared first, so a repeated unbind() throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftPumpFlowTxt = null;
    target.rightPumpFlowTxt = null;

    // Removing the listeners drops the views' references to the activity.
    view7f09012c.setOnClickListener(null);
    view7f09012c = null;
    view7f090299.setOnClickListener(null);
    view7f090299 = null;
    view7f0901a6.setOnClickListener(null);
    view7f0901a6 = null;
    view7f09022d.setOnClickListener(null);
    view7f09022d = null;
  }
}
