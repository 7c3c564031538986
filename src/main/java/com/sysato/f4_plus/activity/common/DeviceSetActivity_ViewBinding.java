/*
 * Connects DeviceSetActivity's annotated fields to the views in its window and sends clicks on
 * three layouts to its Click method. The constructor finds each required view by id, casts it and
 * assigns it to the activity. For the three clickable layouts it also keeps the view, so that
 * unbind can remove the listener later. unbind clears the fields and listeners and may run only
 * once.
 */
package com.sysato.f4_plus.activity.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class DeviceSetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private DeviceSetActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View deviceNickLayoutView;
  private View updateLayoutView;
  private View verDesLayoutView;

  public DeviceSetActivity_ViewBinding(DeviceSetActivity target) {
    // With no explicit root, the window's decor view is searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceSetActivity_ViewBinding(final DeviceSetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.device_nick_layout, "field 'deviceNickLayout' and method 'Click'");
    target.deviceNickLayout = Utils.castView(view, R.id.device_nick_layout, "field 'deviceNickLayout'", LinearLayout.class);
    deviceNickLayoutView = view;
    // Each layout gets a debouncing listener, which filters rapid repeat taps before calling Click
    // with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Click(clicked);
      }
    });
    target.nickTxt = Utils.findRequiredViewAsType(source, R.id.device_nk_txt, "field 'nickTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_layout, "field 'updateLayout' and method 'Click'");
    target.updateLayout = Utils.castView(view, R.id.update_layout, "field 'updateLayout'", LinearLayout.class);
    updateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ver_des_layout, "field 'verDesLayout' and method 'Click'");
    target.verDesLayout = Utils.castView(view, R.id.ver_des_layout, "field 'verDesLayout'", LinearLayout.class);
    verDesLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Click(clicked);
      }
    });
    target.updateVerTxt = Utils.findRequiredViewAsType(source, R.id.update_ver_txt, "field 'updateVerTxt'", TextView.class);
    target.updateImg = Utils.findRequiredViewAsType(source, R.id.update_img, "field 'updateImg'", ImageView.class);
    target.arrowImg = Utils.findRequiredViewAsType(source, R.id.arrow_img, "field 'arrowImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeviceSetActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceNickLayout = null;
    target.nickTxt = null;
    target.updateLayout = null;
    target.verDesLayout = null;
    target.updateVerTxt = null;
    target.updateImg = null;
    target.arrowImg = null;

    // Removing the listeners stops the views from holding on to the activity through Click.
    deviceNickLayoutView.setOnClickListener(null);
    deviceNickLayoutView = null;
    updateLayoutView.setOnClickListener(null);
    updateLayoutView = null;
    verDesLayoutView.setOnClickListener(null);
    verDesLayoutView = null;
  }
}
