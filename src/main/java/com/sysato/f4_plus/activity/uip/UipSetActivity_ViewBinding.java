/*
 * Binds an UipSetActivity's views for ButterKnife. The constructor looks up three views into the
 * activity's fields and puts debounced click listeners on three more, and every listener forwards
 * to target.OnClick. unbind reverses both steps. Each lookup is required and fails when the id is
 * absent, so the constructor must run after the activity's layout is set. The three View fields
 * exist only so that unbind can detach the listeners.
 */
package com.sysato.f4_plus.activity.uip;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class UipSetActivity_ViewBinding implements Unbinder {
  private UipSetActivity target;

  private View viewResetLayout;

  private View viewLineFlow;

  private View viewLineSlow;

  public UipSetActivity_ViewBinding(UipSetActivity target) {
    // The window's decor view is the search root, so any view in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public UipSetActivity_ViewBinding(final UipSetActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.line_api = Utils.findRequiredViewAsType(source, R.id.line_api, "field 'line_api'", LinearLayout.class);
    target.line_uip = Utils.findRequiredViewAsType(source, R.id.line_uip, "field 'line_uip'", LinearLayout.class);
    // All three clickable views share one handler, so OnClick has to tell them apart by the
    // clicked view's id.
    view = Utils.findRequiredView(source, R.id.reset_layout, "method 'OnClick'");
    viewResetLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_flow, "method 'OnClick'");
    viewLineFlow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_slow, "method 'OnClick'");
    viewLineSlow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UipSetActivity target = this.target;
    // The first call clears target, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.line_api = null;
    target.line_uip = null;

    // Clearing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    viewResetLayout.setOnClickListener(null);
    viewResetLayout = null;
    viewLineFlow.setOnClickListener(null);
    viewLineFlow = null;
    viewLineSlow.setOnClickListener(null);
    viewLineSlow = null;
  }
}
