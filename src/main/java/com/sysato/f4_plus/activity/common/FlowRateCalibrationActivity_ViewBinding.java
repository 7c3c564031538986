/*
 * Binds FlowRateCalibrationActivity's title and volume field by id and sends clicks on the Next
 * view to its Click method. unbind reverses this and may run only once.
 */
package com.sysato.f4_plus.activity.common;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class FlowRateCalibrationActivity_ViewBinding implements Unbinder {
  private FlowRateCalibrationActivity target;

  /**
   * Held only so unbind can remove the click listener; the activity has no field for this view.
   */
  private View tvNextView;

  public FlowRateCalibrationActivity_ViewBinding(FlowRateCalibrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FlowRateCalibrationActivity_ViewBinding(final FlowRateCalibrationActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The lookup throws if et_volume is not an EditText, which the activity's text watcher and
    // input type rely on.
    target.et_volume = Utils.findRequiredViewAsType(source, R.id.et_volume, "field 'et_volume'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'Click'");
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FlowRateCalibrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.et_volume = null;

    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
