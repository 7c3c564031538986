/*
 * Binds UpgradeTipsActivity's views and routes clicks on the nickname, reset and update rows to
 * its Click method, then undoes both on unbind. Three fields keep the clicked views so unbind can
 * remove their listeners. The update row is kept only for that, since it has no field in the
 * activity.
 */
package com.sysato.f4_plus.activity.np04;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class UpgradeTipsActivity_ViewBinding implements Unbinder {
  private UpgradeTipsActivity target;

  /**
   * Kept only so unbind can detach the click listener set on this view.
   */
  private View view7f0900ef;
  private View view7f09022d;
  private View view7f090342;

  public UpgradeTipsActivity_ViewBinding(UpgradeTipsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpgradeTipsActivity_ViewBinding(final UpgradeTipsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not a
    // LinearLayout, so a mismatched layout fails at once.
    view = Utils.findRequiredView(source, R.id.device_nick_layout, "field 'device_nick_layout' and method 'Click'");
    target.device_nick_layout = Utils.castView(view, R.id.device_nick_layout, "field 'device_nick_layout'", LinearLayout.class);
    view7f0900ef = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap
    // calls Click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.nickTxt = Utils.findRequiredViewAsType(source, R.id.device_nk_txt, "field 'nickTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reset_layout, "field 'reset_layout' and method 'Click'");
    target.reset_layout = Utils.castView(view, R.id.reset_layout, "field 'reset_layout'", LinearLayout.class);
    view7f09022d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.updateImg = Utils.findRequiredViewAsType(source, R.id.update_img, "field 'updateImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.update_layout, "method 'Click'");
    view7f090342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpgradeTipsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.device_nick_layout = null;
    target.nickTxt = null;
    target.reset_layout = null;
    target.updateImg = null;

    // The anonymous listeners capture target, so removing them stops the views from holding the
    // activity.
    view7f0900ef.setOnClickListener(null);
    view7f0900ef = null;
    view7f09022d.setOnClickListener(null);
    view7f09022d = null;
    view7f090342.setOnClickListener(null);
    view7f090342 = null;
  }
}
