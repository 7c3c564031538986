/*
 * Connects Sp04CopyVolumeActivity to its layout. The constructor finds every bound view under the
 * source view, stores each in the activity's field, and gives five of them click listeners that
 * call the activity's Click. Each of those five views is also kept in a field here so unbind can
 * remove its listener later. After unbind the activity's view fields are null, and a second unbind
 * is refused.
 */
package com.sysato.f4_plus.activity.sp04;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.sysato.f4_plus.R;

public class Sp04CopyVolumeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null target marks the binding as already unbound.
   */
  private Sp04CopyVolumeActivity target;

  /**
   * These five fields hold, in order, the volume layout, empty button, rotate speed layout,
   * velocity layout and start button, so unbind can detach their listeners.
   */
  private View view7f090355;

  private View view7f09007b;

  private View view7f09023c;

  private View view7f090346;

  private View view7f090083;

  public Sp04CopyVolumeActivity_ViewBinding(Sp04CopyVolumeActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public Sp04CopyVolumeActivity_ViewBinding(final Sp04CopyVolumeActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field and method if the id is not in the layout, rather than
    // leaving the field null.
    view = Utils.findRequiredView(source, R.id.volume_layout, "field 'volumeLayout' and method 'Click'");
    target.volumeLayout = Utils.castView(view, R.id.volume_layout, "field 'volumeLayout'", LinearLayout.class);
    view7f090355 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a rapid double tap reaches Click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.volumeTxt = Utils.findRequiredViewAsType(source, R.id.volume_txt, "field 'volumeTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_empty, "field 'btnEmpty' and method 'Click'");
    target.btnEmpty = Utils.castView(view, R.id.btn_empty, "field 'btnEmpty'", Button.class);
    view7f09007b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // Both divider views are bound as plain View, with no cast.
    target.view1 = Utils.findRequiredView(source, R.id.view_line1, "field 'view1'");
    target.rotateNameTxt = Utils.findRequiredViewAsType(source, R.id.rotate_name_txt, "field 'rotateNameTxt'", TextView.class);
    target.rotateImng = Utils.findRequiredViewAsType(source, R.id.manual_rotating_speed_img, "field 'rotateImng'", ImageView.class);
    target.imgAnd = Utils.findRequiredViewAsType(source, R.id.img_and, "field 'imgAnd'", ImageView.class);
    target.velocityImg = Utils.findRequiredViewAsType(source, R.id.manual_velocity_img, "field 'velocityImg'", ImageView.class);
    target.view2 = Utils.findRequiredView(source, R.id.view_line2, "field 'view2'");
    target.velocityNameTxt = Utils.findRequiredViewAsType(source, R.id.velocity_name_txt, "field 'velocityNameTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rotate_speed_layout, "field 'rotateSpeedLayout' and method 'Click'");
    target.rotateSpeedLayout = Utils.castView(view, R.id.rotate_speed_layout, "field 'rotateSpeedLayout'", LinearLayout.class);
    view7f09023c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.rotateSpeedTxt = Utils.findRequiredViewAsType(source, R.id.manual_rotating_speed_value, "field 'rotateSpeedTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.velocity_layout, "field 'velocityLayout' and method 'Click'");
    target.velocityLayout = Utils.castView(view, R.id.velocity_layout, "field 'velocityLayout'", LinearLayout.class);
    view7f090346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.velocityTxt = Utils.findRequiredViewAsType(source, R.id.manual_velocity_value, "field 'velocityTxt'", TextView.class);
    target.donutProgress = Utils.findRequiredViewAsType(source, R.id.volume_donutprogress, "field 'donutProgress'", DonutProgress.class);
    view = Utils.findRequiredView(source, R.id.btn_volume_start, "field 'btnStart' and method 'Click'");
    target.btnStart = Utils.castView(view, R.id.btn_volume_start, "field 'btnStart'", Button.class);
    view7f090083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Sp04CopyVolumeActivity target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.volumeLayout = null;
    target.volumeTxt = null;
    target.btnEmpty = null;
    target.view1 = null;
    target.rotateNameTxt = null;
    target.rotateImng = null;
    target.imgAnd = null;
    target.velocityImg = null;
    target.view2 = null;
    target.velocityNameTxt = null;
    target.rotateSpeedLayout = null;
    target.rotateSpeedTxt = null;
    target.velocityLayout = null;
    target.velocityTxt = null;
    target.donutProgress = null;
    target.btnStart = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold a
    // callback into the activity.
    view7f090355.setOnClickListener(null);
    view7f090355 = null;
    view7f09007b.setOnClickListener(null);
    view7f09007b = null;
    view7f09023c.setOnClickListener(null);
    view7f09023c = null;
    view7f090346.setOnClickListener(null);
    view7f090346 = null;
    view7f090083.setOnClickListener(null);
    view7f090083 = null;
  }
}
