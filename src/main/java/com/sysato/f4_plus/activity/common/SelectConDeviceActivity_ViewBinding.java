package com.sysato.f4_plus.activity.common;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

/**
 * Binds recyclerView. No click handlers are wired, so unbind has no listeners to remove. Each
 * lookup is required, so a layout without the id throws.
 */
public class SelectConDeviceActivity_ViewBinding implements Unbinder {
  private SelectConDeviceActivity target;

  @UiThread
  public SelectConDeviceActivity_ViewBinding(SelectConDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectConDeviceActivity_ViewBinding(SelectConDeviceActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectConDeviceActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
