/*
 * Connects FiveManualFragment's view fields to the views found under the source view, using Butter
 * Knife's Utils lookups, and routes clicks on four of those views to the target's single OnClick
 * method through debouncing listeners. The constructor fills every field and installs the
 * listeners. unbind later clears the fields and detaches the listeners, and it may run only once.
 */
package com.sysato.f4_plus.fragment.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.view.MyListView;

public class FiveManualFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind clears it; unbind's null check on this field is what
   * rejects a second call.
   */
  private FiveManualFragment target;

  /**
   * These four fields keep the views that got click listeners, so unbind can detach each one after
   * the fragment's own fields are already null.
   */
  private View view7f090192;

  private View view7f0900ab;

  private View view7f090326;

  private View view7f090189;

  /**
   * Each required lookup throws at bind time when a view id is missing from the layout or has the
   * wrong type, so a layout change surfaces here rather than as a later null field.
   */
  public FiveManualFragment_ViewBinding(final FiveManualFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.line_select, "field 'line_select' and method 'OnClick'");
    target.line_select = Utils.castView(view, R.id.line_select, "field 'line_select'", LinearLayout.class);
    view7f090192 = view;
    // A debouncing listener drops a repeat click that arrives before it re-enables, so a double
    // tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.tv_canal_name = Utils.findRequiredViewAsType(source, R.id.tv_canal_name, "field 'tv_canal_name'", TextView.class);
    target.line_list = Utils.findRequiredViewAsType(source, R.id.line_list, "field 'line_list'", LinearLayout.class);
    target.lv_pump = Utils.findRequiredViewAsType(source, R.id.lv_pump, "field 'lv_pump'", MyListView.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    target.tv_flow = Utils.findRequiredViewAsType(source, R.id.tv_flow, "field 'tv_flow'", TextView.class);
    // The progress bar is clickable too and shares OnClick with the other three views, so OnClick
    // must tell its callers apart by the id of the view it receives.
    view = Utils.findRequiredView(source, R.id.circle_progress, "field 'circle_progress' and method 'OnClick'");
    target.circle_progress = Utils.castView(view, R.id.circle_progress, "field 'circle_progress'", ProgressBar.class);
    view7f0900ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tv_start' and method 'OnClick'");
    target.tv_start = Utils.castView(view, R.id.tv_start, "field 'tv_start'", TextView.class);
    view7f090326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tv_rotation = Utils.findRequiredViewAsType(source, R.id.tv_rotation, "field 'tv_rotation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.line_flow, "field 'line_flow' and method 'OnClick'");
    target.line_flow = Utils.castView(view, R.id.line_flow, "field 'line_flow'", LinearLayout.class);
    view7f090189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FiveManualFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line_select = null;
    target.iv_select = null;
    target.tv_canal_name = null;
    target.line_list = null;
    target.lv_pump = null;
    target.tv_progress = null;
    target.tv_flow = null;
    target.circle_progress = null;
    target.tv_start = null;
    target.tv_rotation = null;
    target.line_flow = null;

    // Detaching the listeners keeps a view that outlives the fragment from calling OnClick on it
    // after unbind.
    view7f090192.setOnClickListener(null);
    view7f090192 = null;
    view7f0900ab.setOnClickListener(null);
    view7f0900ab = null;
    view7f090326.setOnClickListener(null);
    view7f090326 = null;
    view7f090189.setOnClickListener(null);
    view7f090189 = null;
  }
}
