/*
 * Fills the CustomerLoading dialog's textView field from a view tree when constructed, and clears
 * the field again on unbind; a cleared target marks the bindings as gone.
 */
package com.sysato.f4_plus.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

/**
 * Binds the loading dialog's textView. ButterKnife.bind(Dialog) passes the decor view, so the
 * content view must be set before binding.
 */
public class CustomerLoading_ViewBinding implements Unbinder {
  private CustomerLoading target;

  @UiThread
  public CustomerLoading_ViewBinding(CustomerLoading target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerLoading_ViewBinding(CustomerLoading target, View source) {
    this.target = target;

    // Throws when source has no TextView with this id, rather than leaving the field null.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomerLoading target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A null target here is what makes a second unbind call throw above.
    this.target = null;

    target.textView = null;
  }
}
