/*
 * Fills SetContainerActivity's tgb and tgb2 fields from views found by id in a root view, and
 * clears them on unbind. No listeners are attached here, because the activity attaches its own
 * checked-change listeners in initData.
 */
package com.sysato.f4_plus.activity.changewater;

import android.view.View;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class SetContainerActivity_ViewBinding implements Unbinder {
  private SetContainerActivity target;

  @UiThread
  public SetContainerActivity_ViewBinding(SetContainerActivity target) {
    // The activity's content must already be set, because the decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetContainerActivity_ViewBinding(SetContainerActivity target, View source) {
    this.target = target;

    target.tgb = Utils.findRequiredViewAsType(source, R.id.tgb, "field 'tgb'", ToggleButton.class);
    target.tgb2 = Utils.findRequiredViewAsType(source, R.id.tgb2, "field 'tgb2'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetContainerActivity target = this.target;
    // Calling unbind a second time throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tgb = null;
    target.tgb2 = null;
  }
}
