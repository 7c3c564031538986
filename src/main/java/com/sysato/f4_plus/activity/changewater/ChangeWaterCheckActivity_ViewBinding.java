/*
 * Binds the check activity's four views from a root view and routes clicks on the start and
 * complete buttons to its onClick through debouncing listeners. The one-argument constructor uses
 * the window's decor view as the root. unbind clears the fields and the listeners and may run only
 * once.
 */
package com.sysato.f4_plus.activity.changewater;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class ChangeWaterCheckActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private ChangeWaterCheckActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's field has been nulled.
   */
  private View tvStartWaterView;
  private View tvCompleteView;

  @UiThread
  public ChangeWaterCheckActivity_ViewBinding(ChangeWaterCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeWaterCheckActivity_ViewBinding(final ChangeWaterCheckActivity target, View source
      ) {
    this.target = target;

    View view;
    // Fails when the id is absent from the layout, with a message naming the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_start_water, "field 'tv_start_water' and method 'onClick'");
    target.tv_start_water = Utils.castView(view, R.id.tv_start_water, "field 'tv_start_water'", TextView.class);
    tvStartWaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_water_line = Utils.findRequiredViewAsType(source, R.id.iv_water_line, "field 'iv_water_line'", ImageView.class);
    target.et_volume = Utils.findRequiredViewAsType(source, R.id.et_volume, "field 'et_volume'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tv_complete' and method 'onClick'");
    target.tv_complete = Utils.castView(view, R.id.tv_complete, "field 'tv_complete'", TextView.class);
    tvCompleteView = view;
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
    ChangeWaterCheckActivity target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_start_water = null;
    target.iv_water_line = null;
    target.et_volume = null;
    target.tv_complete = null;

    // Detaching the listeners stops later clicks from reaching the released activity.
    tvStartWaterView.setOnClickListener(null);
    tvStartWaterView = null;
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
  }
}
