/*
 * Connects the three view fields of Sp04HomeActivity to views in its layout and clears them again
 * on unbind.
 */
package com.sysato.f4_plus.activity.sp04;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class Sp04HomeActivity_ViewBinding implements Unbinder {
  private Sp04HomeActivity target;

  public Sp04HomeActivity_ViewBinding(Sp04HomeActivity target) {
    // When only the activity is given, its window's decor view is the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  public Sp04HomeActivity_ViewBinding(Sp04HomeActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.setTxt = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'setTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    Sp04HomeActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.setTxt = null;
  }
}
