/*
 * Binds the views of the copy-volume screen to fields of its activity and routes both button
 * clicks to the activity's Click method. The constructor looks up each view by id in the given
 * root and wires the listeners. unbind reverses that by nulling the fields and detaching the
 * listeners, and it may run only once per binding.
 */
package com.sysato.f4_plus.activity.uip;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class UipCopyVolumeActivity_ViewBinding implements Unbinder {
  private UipCopyVolumeActivity target;

  /**
   * Kept only so unbind can detach the click listener from the same view it was set on.
   */
  private View btnEmptyClickView;

  private View btnVolumeStartClickView;

  /**
   * Uses the window's decor view as the root for every lookup, so the activity's content must
   * already be set.
   */
  public UipCopyVolumeActivity_ViewBinding(UipCopyVolumeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UipCopyVolumeActivity_ViewBinding(final UipCopyVolumeActivity target, View source) {
    this.target = target;

    target.volumeTxt = Utils.findRequiredViewAsType(source, R.id.volume_txt, "field 'volumeTxt'", TextView.class);
    View view;
    // findRequiredView throws if the id is absent, and puts this text, naming the field and the
    // method, in the error.
    view = Utils.findRequiredView(source, R.id.btn_empty, "field 'btnEmpty' and method 'Click'");
    target.btnEmpty = Utils.castView(view, R.id.btn_empty, "field 'btnEmpty'", Button.class);
    btnEmptyClickView = view;
    // The debouncing listener drops a click that follows another too closely, so rapid taps reach
    // Click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.flowRateTxt = Utils.findRequiredViewAsType(source, R.id.flow_rate_txt, "field 'flowRateTxt'", TextView.class);
    target.rotateTxt = Utils.findRequiredViewAsType(source, R.id.rotate_txt, "field 'rotateTxt'", TextView.class);
    target.tubulerTxt = Utils.findRequiredViewAsType(source, R.id.tubuler_txt, "field 'tubulerTxt'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.circle_Img, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_volume_start, "field 'btnVolumeStart' and method 'Click'");
    target.btnVolumeStart = Utils.castView(view, R.id.btn_volume_start, "field 'btnVolumeStart'", Button.class);
    btnVolumeStartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UipCopyVolumeActivity target = this.target;
    // Clears target first, so a second unbind fails here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.volumeTxt = null;
    target.btnEmpty = null;
    target.flowRateTxt = null;
    target.rotateTxt = null;
    target.tubulerTxt = null;
    target.progressBar = null;
    target.btnVolumeStart = null;

    btnEmptyClickView.setOnClickListener(null);
    btnEmptyClickView = null;
    btnVolumeStartClickView.setOnClickListener(null);
    btnVolumeStartClickView = null;
  }
}
