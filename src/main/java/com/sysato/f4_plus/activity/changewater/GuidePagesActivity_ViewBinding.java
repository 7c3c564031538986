/*
 * Binds the guide layout, the sketch image and the sketch scroll view into the GuidePagesActivity
 * fields, and attaches debouncing click listeners to four ids. Each listener forwards to OnClick,
 * which branches on the view id. The clickable views are held only here, so that unbind can detach
 * them. unbind clears everything and throws if called a second time.
 */
package com.sysato.f4_plus.activity.changewater;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class GuidePagesActivity_ViewBinding implements Unbinder {
  private GuidePagesActivity target;

  /**
   * These four views are never stored in the activity; they are kept so unbind can remove their
   * listeners.
   */
  private View ivCloseView;
  private View tvJumpView;
  private View tvStartView;
  private View tvOkView;

  @UiThread
  public GuidePagesActivity_ViewBinding(GuidePagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuidePagesActivity_ViewBinding(final GuidePagesActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when the id is absent from the layout.
    target.line_guide = Utils.findRequiredViewAsType(source, R.id.line_guide, "field 'line_guide'", LinearLayout.class);
    target.iv_sketch_map = Utils.findRequiredViewAsType(source, R.id.iv_sketch_map, "field 'iv_sketch_map'", ImageView.class);
    target.sl_sketch = Utils.findRequiredViewAsType(source, R.id.sl_sketch, "field 'sl_sketch'", ScrollView.class);
    // Close and skip both reach the same OnClick, which handles the two ids alike.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'OnClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jump, "method 'OnClick'");
    tvJumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start, "method 'OnClick'");
    tvStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'OnClick'");
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuidePagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeat call throw.
    this.target = null;

    target.line_guide = null;
    target.iv_sketch_map = null;
    target.sl_sketch = null;

    // Removing the listeners keeps later clicks from reaching the released activity.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvJumpView.setOnClickListener(null);
    tvJumpView = null;
    tvStartView.setOnClickListener(null);
    tvStartView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
