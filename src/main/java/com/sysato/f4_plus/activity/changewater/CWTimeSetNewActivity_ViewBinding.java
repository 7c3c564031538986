/*
 * Binds the recycler view, help icon and two text views of a CWTimeSetNewActivity to its fields,
 * starting from a given root or the window's decor view. Help-icon clicks pass through a
 * debouncing listener to the activity's OnClick. unbind nulls the fields and the stored view, and
 * a repeat call throws because the target is cleared first.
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

public class CWTimeSetNewActivity_ViewBinding implements Unbinder {
  private CWTimeSetNewActivity target;

  /**
   * Kept so unbind can remove the click listener from the help icon.
   */
  private View view7f090164;

  public CWTimeSetNewActivity_ViewBinding(CWTimeSetNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CWTimeSetNewActivity_ViewBinding(final CWTimeSetNewActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The lookup fails at bind time if the layout has no help icon.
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
    CWTimeSetNewActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.iv_help = null;
    target.tv_singe_volume = null;
    target.tv_singe_time = null;

    view7f090164.setOnClickListener(null);
    view7f090164 = null;
  }
}
