package com.sysato.f4_plus.fragment.common;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

/**
 * Binds recyclerView from the fragment's inflated view. No click handlers are wired. The lookup is
 * required, so a layout without the id throws.
 */
public class ManualFragment_ViewBinding implements Unbinder {
  private ManualFragment target;

  @UiThread
  public ManualFragment_ViewBinding(ManualFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ManualFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
