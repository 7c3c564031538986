/*
 * Connects a WeeklyPlanActivity to its layout: it looks up five views by id in a root view, stores
 * them in the activity's fields, and sends clicks on btn_done to the activity's onClick. The
 * clickable view is also kept in this object's own field so that unbind can remove its listener.
 * unbind may run only once, and after it the five activity fields are null.
 */
package com.sysato.f4_plus.activity.changewater;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.contrarywind.view.WheelView;
import com.sysato.f4_plus.R;

public class WeeklyPlanActivity_ViewBinding implements Unbinder {
  private WeeklyPlanActivity target;

  private View view7f090079;

  @UiThread
  public WeeklyPlanActivity_ViewBinding(WeeklyPlanActivity target) {
    // The activity's content must already be set, because the decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeeklyPlanActivity_ViewBinding(final WeeklyPlanActivity target, View source) {
    this.target = target;

    View view;
    // btn_done is both a field and a click source, so it is found once as a plain View, cast for
    // the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btn_done' and method 'onClick'");
    target.btn_done = Utils.castView(view, R.id.btn_done, "field 'btn_done'", TextView.class);
    view7f090079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each of these ids must exist in the layout with the stated type; otherwise the lookup
    // throws.
    target.line_weekly = Utils.findRequiredViewAsType(source, R.id.line_weekly, "field 'line_weekly'", LinearLayout.class);
    target.line_wv = Utils.findRequiredViewAsType(source, R.id.line_wv, "field 'line_wv'", LinearLayout.class);
    target.lv_weekly = Utils.findRequiredViewAsType(source, R.id.lv_weekly, "field 'lv_weekly'", RecyclerView.class);
    target.wv_day = Utils.findRequiredViewAsType(source, R.id.wv_day, "field 'wv_day'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeeklyPlanActivity target = this.target;
    // Calling unbind a second time throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_done = null;
    target.line_weekly = null;
    target.line_wv = null;
    target.lv_weekly = null;
    target.wv_day = null;

    // Removes the click listener so that later clicks no longer reach the activity.
    view7f090079.setOnClickListener(null);
    view7f090079 = null;
  }
}
