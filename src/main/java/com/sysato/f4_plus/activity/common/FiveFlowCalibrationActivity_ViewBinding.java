/*
 * Binds the views of FiveFlowCalibrationActivity to its annotated fields and clears them again. It
 * looks up each id under the given root and casts it to the field's type. The unbind method can
 * run only once.
 */
package com.sysato.f4_plus.activity.common;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

/**
 * One instance belongs to one activity; target is the link that unbind uses and then drops.
 */
public class FiveFlowCalibrationActivity_ViewBinding implements Unbinder {
  private FiveFlowCalibrationActivity target;

  /**
   * Uses the window's decor view as the root, so the layout must already be set when this runs.
   */
  public FiveFlowCalibrationActivity_ViewBinding(FiveFlowCalibrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FiveFlowCalibrationActivity_ViewBinding(FiveFlowCalibrationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.rotational_set = Utils.findRequiredViewAsType(source, R.id.rotational_set, "field 'rotational_set'", LinearLayout.class);
    target.speed_set = Utils.findRequiredViewAsType(source, R.id.speed_set, "field 'speed_set'", TextView.class);
    target.speed_set_txt = Utils.findRequiredViewAsType(source, R.id.speed_set_txt, "field 'speed_set_txt'", TextView.class);
    target.start_empty = Utils.findRequiredViewAsType(source, R.id.start_empty, "field 'start_empty'", TextView.class);
    target.rl_add_time = Utils.findRequiredViewAsType(source, R.id.rl_add_time, "field 'rl_add_time'", RelativeLayout.class);
    target.tv_add_start = Utils.findRequiredViewAsType(source, R.id.tv_add_start, "field 'tv_add_start'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_add_time = Utils.findRequiredViewAsType(source, R.id.tv_add_time, "field 'tv_add_time'", TextView.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
    target.et_volume = Utils.findRequiredViewAsType(source, R.id.et_volume, "field 'et_volume'", EditText.class);
    target.tv_complete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tv_complete'", TextView.class);
  }

  @Override
  public void unbind() {
    FiveFlowCalibrationActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The link is dropped before the fields are cleared, so the activity is no longer reachable
    // from this binding.
    this.target = null;

    target.tv_sub_title = null;
    target.tv_title = null;
    target.iv_close = null;
    target.rotational_set = null;
    target.speed_set = null;
    target.speed_set_txt = null;
    target.start_empty = null;
    target.rl_add_time = null;
    target.tv_add_start = null;
    target.tv_time = null;
    target.tv_add_time = null;
    target.tv_start_time = null;
    target.tv_volume = null;
    target.et_volume = null;
    target.tv_complete = null;
  }
}
