/*
 * Binds UipFlowListActivity's recyclerView field to the view with that id through ButterKnife,
 * searching the window's decor view by default, and clears the field in unbind. A missing view, or
 * one that is not a RecyclerView, throws at construction, and a second unbind throws because
 * target is already null.
 */
package com.sysato.f4_plus.activity.uip;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class UipFlowListActivity_ViewBinding implements Unbinder {
  private UipFlowListActivity target;

  public UipFlowListActivity_ViewBinding(UipFlowListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UipFlowListActivity_ViewBinding(UipFlowListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UipFlowListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
