/*
 * Fills three view fields of a ConMethodActivity from its view tree and later clears them. The
 * one-argument constructor searches the activity's whole window, and each binding can be unbound
 * only once.
 */
package com.sysato.f4_plus.activity.common;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

/**
 * Binds conMethodTxt, byRouterConLayout, directConLayout. No click handlers are wired, so unbind
 * has no listeners to remove. Each lookup is required, so a layout without the id throws.
 */
public class ConMethodActivity_ViewBinding implements Unbinder {
  private ConMethodActivity target;

  @UiThread
  public ConMethodActivity_ViewBinding(ConMethodActivity target) {
    // The lookups only succeed after the content view is set; BaseActivity binds right after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConMethodActivity_ViewBinding(ConMethodActivity target, View source) {
    this.target = target;

    target.conMethodTxt = Utils.findRequiredViewAsType(source, R.id.con_method_txt, "field 'conMethodTxt'", TextView.class);
    target.byRouterConLayout = Utils.findRequiredViewAsType(source, R.id.by_router_connect_layout, "field 'byRouterConLayout'", RelativeLayout.class);
    target.directConLayout = Utils.findRequiredViewAsType(source, R.id.direct_connect_layout, "field 'directConLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ConMethodActivity target = this.target;
    // A null target means this binding was already cleared, so a second unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // BaseActivity.onDestroy reaches this through the Unbinder returned by ButterKnife.bind,
    // leaving the three fields null afterwards.
    target.conMethodTxt = null;
    target.byRouterConLayout = null;
    target.directConLayout = null;
  }
}
