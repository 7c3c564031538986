/*
 * Binds X2CWActivity's views and click handler by hand. The constructor finds each required view
 * by id under the given root and casts it into the matching field. It also attaches a debounced
 * listener to each of the four tab rows, which forwards to OnClick. unbind reverses all of this
 * and may run only once. The one-argument constructor uses the window's decor view as the root.
 */
package com.sysato.f4_plus.activity.changewater;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class X2CWActivity_ViewBinding implements Unbinder {
  /**
   * A null target marks the bindings as already cleared.
   */
  private X2CWActivity target;

  /**
   * These four row views are kept only so unbind can detach their listeners.
   */
  private View lineAutoView;
  private View lineManualView;
  private View lineContainerView;
  private View lineSetView;

  public X2CWActivity_ViewBinding(X2CWActivity targetInit) {
    this(targetInit, targetInit.getWindow().getDecorView());
  }

  public X2CWActivity_ViewBinding(final X2CWActivity targetInit, View source) {
    target = targetInit;

    View view;
    // findRequiredView throws when the id is missing, and the quoted field name goes into that
    // error message.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnSet'");
    targetInit.btnSet = Utils.castView(view, R.id.btn_done, "field 'btnSet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_auto, "field 'iv_auto'");
    targetInit.iv_auto = Utils.castView(view, R.id.iv_auto, "field 'iv_auto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_auto, "field 'tv_auto'");
    targetInit.tv_auto = Utils.castView(view, R.id.tv_auto, "field 'tv_auto'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_manual, "field 'iv_manual'");
    targetInit.iv_manual = Utils.castView(view, R.id.iv_manual, "field 'iv_manual'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_manual, "field 'tv_manual'");
    targetInit.tv_manual = Utils.castView(view, R.id.tv_manual, "field 'tv_manual'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_container, "field 'iv_container'");
    targetInit.iv_container = Utils.castView(view, R.id.iv_container, "field 'iv_container'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_container, "field 'tv_container'");
    targetInit.tv_container = Utils.castView(view, R.id.tv_container, "field 'tv_container'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_set, "field 'iv_set'");
    targetInit.iv_set = Utils.castView(view, R.id.iv_set, "field 'iv_set'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_set, "field 'tv_set'");
    targetInit.tv_set = Utils.castView(view, R.id.tv_set, "field 'tv_set'", TextView.class);
    // The chained assignment keeps the row view for unbind and also uses it to attach the
    // listener.
    lineAutoView = view = Utils.findRequiredView(source, R.id.line_auto, "method 'OnClick'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap runs OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        targetInit.OnClick(clicked);
      }
    });
    lineManualView = view = Utils.findRequiredView(source, R.id.line_manual, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        targetInit.OnClick(clicked);
      }
    });
    lineContainerView = view = Utils.findRequiredView(source, R.id.line_container, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        targetInit.OnClick(clicked);
      }
    });
    lineSetView = view = Utils.findRequiredView(source, R.id.line_set, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        targetInit.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    X2CWActivity targetInit = target;
    // A second unbind throws, because target is cleared on the first call.
    if (targetInit == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    targetInit.btnSet = null;
    targetInit.iv_auto = null;
    targetInit.tv_auto = null;
    targetInit.iv_manual = null;
    targetInit.tv_manual = null;
    targetInit.iv_container = null;
    targetInit.tv_container = null;
    targetInit.iv_set = null;
    targetInit.tv_set = null;

    // Detaching the listeners stops the row views from keeping a reference to the activity.
    lineAutoView.setOnClickListener(null);
    lineAutoView = null;
    lineManualView.setOnClickListener(null);
    lineManualView = null;
    lineContainerView.setOnClickListener(null);
    lineContainerView = null;
    lineSetView.setOnClickListener(null);
    lineSetView = null;
  }
}
