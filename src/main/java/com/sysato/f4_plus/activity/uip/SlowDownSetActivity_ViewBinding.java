/*
 * Connects SlowDownSetActivity's btnSet and tv_thresh fields to the views with ids btn_done and
 * tv_thresh, and routes clicks on btn_done, line_thresh and tv_more to its Click method. The views
 * that hold listeners are kept in fields so unbind can remove those listeners and drop the
 * references. After unbind, target is null and a further unbind throws.
 */
package com.sysato.f4_plus.activity.uip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class SlowDownSetActivity_ViewBinding implements Unbinder {
  private SlowDownSetActivity target;

  private View btnDoneView;

  private View lineThreshView;

  private View tvMoreView;

  public SlowDownSetActivity_ViewBinding(SlowDownSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SlowDownSetActivity_ViewBinding(final SlowDownSetActivity target, View source) {
    this.target = target;

    View view;
    // btn_done is both a bound field and a click source, so one lookup serves both the cast and
    // the listener.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnSet' and method 'Click'");
    target.btnSet = Utils.castView(view, R.id.btn_done, "field 'btnSet'", TextView.class);
    btnDoneView = view;
    // DebouncingOnClickListener lets quick repeated taps through as a single Click call, so a
    // double tap does not send the save command twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.tv_thresh = Utils.findRequiredViewAsType(source, R.id.tv_thresh, "field 'tv_thresh'", TextView.class);
    view = Utils.findRequiredView(source, R.id.line_thresh, "method 'Click'");
    lineThreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'Click'");
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SlowDownSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSet = null;
    target.tv_thresh = null;

    // Listeners are removed before the view references are dropped, so these views no longer call
    // into the unbound activity.
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    lineThreshView.setOnClickListener(null);
    lineThreshView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
