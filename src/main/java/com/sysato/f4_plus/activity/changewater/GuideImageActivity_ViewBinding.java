/*
 * Looks up the pager and the close icon of the guide image activity from a root view, the window's
 * decor view by default, and stores them in its fields. unbind nulls them once and throws on a
 * second call; no click handler is attached here.
 */
package com.sysato.f4_plus.activity.changewater;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class GuideImageActivity_ViewBinding implements Unbinder {
  private GuideImageActivity target;

  @UiThread
  public GuideImageActivity_ViewBinding(GuideImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideImageActivity_ViewBinding(GuideImageActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.iv_close = null;
  }
}
