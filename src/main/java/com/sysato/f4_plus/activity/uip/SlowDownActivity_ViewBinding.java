/*
 * Connects SlowDownActivity's recyclerView field to the view with id recyclerView, looking it up
 * in the window's decor view unless a source view is given, and clears that field again in unbind.
 */
package com.sysato.f4_plus.activity.uip;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class SlowDownActivity_ViewBinding implements Unbinder {
  private SlowDownActivity target;

  public SlowDownActivity_ViewBinding(SlowDownActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SlowDownActivity_ViewBinding(SlowDownActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SlowDownActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
