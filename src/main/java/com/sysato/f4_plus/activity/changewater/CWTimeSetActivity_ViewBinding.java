/*
 * Binds the recycler view, help icon and two text views of a CWTimeSetActivity to its fields from
 * a root view, and routes help-icon clicks through a debouncing listener to the activity's
 * OnClick. The one-argument constructor uses the window's decor view as root, so the content view
 * must already be set. unbind clears the target before releasing anything, so a second call throws
 * instead of running again.
 */
package com.sysato.f4_plus.activity.changewater;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class CWTimeSetActivity_ViewBinding implements Unbinder {
  private CWTimeSetActivity target;

  /**
   * Holds the help view so unbind can detach its click listener after the target is cleared.
   */
  private View view7f090164;

  public CWTimeSetActivity_ViewBinding(CWTimeSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CWTimeSetActivity_ViewBinding(final CWTimeSetActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time when the layout lacks the id, rather than leaving a
    // null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_help, "field 'iv_help' and method 'OnClick'");
    target.iv_help = Utils.castView(view, R.id.iv_help, "field 'iv_help'", ImageView.class);
    view7f090164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tv_singe_volume = Utils.findRequiredViewAsType(source, R.id.tv_singe_volume, "field 'tv_singe_volume'", TextView.class);
    target.tv_singe_time = Utils.findRequiredViewAsType(source, R.id.tv_singe_time, "field 'tv_singe_time'", TextView.class);
  }

  @Override
  public void unbind() {
    CWTimeSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.iv_help = null;
    target.tv_singe_volume = null;
    target.tv_singe_time = null;

    // Removing the listener stops a late click from calling OnClick on an activity whose views are
    // already nulled.
    view7f090164.setOnClickListener(null);
    view7f090164 = null;
  }
}
