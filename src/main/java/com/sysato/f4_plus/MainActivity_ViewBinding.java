/*
 * Binds MainActivity's views and click handlers with the ButterKnife library: the constructor
 * looks up each view under a root view, writes it into the activity's fields and attaches
 * debounced click listeners. unbind() undoes all of it. The three clickable views are kept in
 * private fields so their listeners can be detached later. A binder can be unbound only once, and
 * every view it looks up must exist under the root, or the lookup throws.
 */
package com.sysato.f4_plus;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view7f090080;

  private View view7f09011b;

  private View view7f090077;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBars, "field 'progressBar'", ProgressBar.class);
    // headLine is bound as a plain View with no cast, so any view type with this id is accepted.
    target.headLine = Utils.findRequiredView(source, R.id.head_line, "field 'headLine'");
    target.noDeviceTxt = Utils.findRequiredViewAsType(source, R.id.no_device_txt, "field 'noDeviceTxt'", TextView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.maintoolbar_title, "field 'titleTxt'", TextView.class);
    target.ipTxt = Utils.findRequiredViewAsType(source, R.id.ip_txt, "field 'ipTxt'", TextView.class);
    target.line_not_found = Utils.findRequiredViewAsType(source, R.id.line_not_found, "field 'line_not_found'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The same view supplies the btnSearch field and a Click target, so it is looked up once, then
    // cast to Button and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'Click'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    view7f090080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    target.circleProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_circle, "field 'circleProgressBar'", ProgressBar.class);
    // explane_img and btn_connect_rout only get click handlers, with no activity field; each
    // clickable view routes to the same target.Click, which has to tell them apart.
    view = Utils.findRequiredView(source, R.id.explane_img, "method 'Click'");
    view7f09011b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_connect_rout, "method 'Click'");
    view7f090077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes a second unbind() throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.headLine = null;
    target.noDeviceTxt = null;
    target.titleTxt = null;
    target.ipTxt = null;
    target.line_not_found = null;
    target.recyclerView = null;
    target.btnSearch = null;
    target.circleProgressBar = null;

    // Listeners are detached so the views no longer hold a reference to the activity.
    view7f090080.setOnClickListener(null);
    view7f090080 = null;
    view7f09011b.setOnClickListener(null);
    view7f09011b = null;
    view7f090077.setOnClickListener(null);
    view7f090077 = null;
  }
}
