/*
 * Finds the recycler view and the hint text view under the activity's decor view or a given root
 * and stores them in AntiChemicalActivity's fields. unbind clears both fields and throws if it is
 * called a second time. No click bindings are made, so no views or listeners are kept for later
 * removal.
 */
package com.sysato.f4_plus.activity.common;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class AntiChemicalActivity_ViewBinding implements Unbinder {
  private AntiChemicalActivity target;

  @UiThread
  public AntiChemicalActivity_ViewBinding(AntiChemicalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AntiChemicalActivity_ViewBinding(AntiChemicalActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.hintTxt = Utils.findRequiredViewAsType(source, R.id.hint_txt, "field 'hintTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AntiChemicalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.hintTxt = null;
  }
}
