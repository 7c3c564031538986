/*
 * Connects a PlanAlarmProblemActivity to its layout: it looks up four views by id in a root view,
 * stores them in the activity's fields, and sends clicks on tv_problem and tv_alarm to the
 * activity's onClick. The two clickable views are also kept in this object's own fields so that
 * unbind can remove their listeners. unbind may run only once; after it, the four activity fields
 * are null.
 */
package com.sysato.f4_plus.activity.changewater;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class PlanAlarmProblemActivity_ViewBinding implements Unbinder {
  private PlanAlarmProblemActivity target;

  private View view7f090316;

  private View view7f0902f6;

  @UiThread
  public PlanAlarmProblemActivity_ViewBinding(PlanAlarmProblemActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanAlarmProblemActivity_ViewBinding(final PlanAlarmProblemActivity target, View source) {
    this.target = target;

    View view;
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.iv_x2s_img = Utils.findRequiredViewAsType(source, R.id.iv_x2s_img, "field 'iv_x2s_img'", ImageView.class);
    // tv_problem is both a field and a click source, so it is found once as a plain View, cast for
    // the field, and kept here for unbind.
    view = Utils.findRequiredView(source, R.id.tv_problem, "field 'tv_problem' and method 'onClick'");
    target.tv_problem = Utils.castView(view, R.id.tv_problem, "field 'tv_problem'", TextView.class);
    view7f090316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_pump = Utils.findRequiredViewAsType(source, R.id.tv_pump, "field 'tv_pump'", TextView.class);
    // tv_alarm only receives clicks, so no activity field is set, but the view is still kept so
    // that its listener can be cleared later.
    view = Utils.findRequiredView(source, R.id.tv_alarm, "method 'onClick'");
    view7f0902f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanAlarmProblemActivity target = this.target;
    // A second unbind throws here instead of failing later on the cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_close = null;
    target.iv_x2s_img = null;
    target.tv_problem = null;
    target.tv_pump = null;

    view7f090316.setOnClickListener(null);
    view7f090316 = null;
    view7f0902f6.setOnClickListener(null);
    view7f0902f6 = null;
  }
}
