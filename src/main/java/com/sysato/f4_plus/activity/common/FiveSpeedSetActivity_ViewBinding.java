/*
 * Binds FiveSpeedSetActivity's views by id and sends clicks on two views to its Click method, and
 * unbind undoes all of it. The constructor must run after the activity's layout is set, because
 * each lookup is required and throws if the id is absent. unbind may run only once.
 */
package com.sysato.f4_plus.activity.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class FiveSpeedSetActivity_ViewBinding implements Unbinder {
  private FiveSpeedSetActivity target;

  /**
   * Kept only so unbind can remove the listener; the activity has no field for this view.
   */
  private View rlSetFlowView;

  private View tvCalibrateView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * layout.
   */
  public FiveSpeedSetActivity_ViewBinding(FiveSpeedSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FiveSpeedSetActivity_ViewBinding(final FiveSpeedSetActivity target, View source) {
    this.target = target;

    View view;
    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.tv_speed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tv_speed'", TextView.class);
    target.tv_flow = Utils.findRequiredViewAsType(source, R.id.tv_flow, "field 'tv_flow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_set_flow, "method 'Click'");
    rlSetFlowView = view;
    // Both clickable views share the activity's single Click handler, which must tell them apart
    // by view id. The debouncing listener drops repeat taps that arrive too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calibrate, "method 'Click'");
    tvCalibrateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FiveSpeedSetActivity target = this.target;
    // target is nulled just below, so a second call throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_sub_title = null;
    target.tv_title = null;
    target.iv_close = null;
    target.tv_speed = null;
    target.tv_flow = null;

    // Clearing the listeners lets the views drop their references to the activity.
    rlSetFlowView.setOnClickListener(null);
    rlSetFlowView = null;
    tvCalibrateView.setOnClickListener(null);
    tvCalibrateView = null;
  }
}
