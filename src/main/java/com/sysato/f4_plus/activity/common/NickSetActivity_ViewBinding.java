/*
 * Binds a NickSetActivity to its layout. The constructor looks up the title, cancel, done,
 * edit-text and clear views by id and stores them in the activity's fields. Clicks on the three
 * clickable views go to the activity's Click method through debouncing listeners. Those three
 * views are also kept here so that unbind can detach their listeners. Binding must run after the
 * activity's content is inflated, and unbind may be called only once.
 */
package com.sysato.f4_plus.activity.common;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class NickSetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private NickSetActivity target;

  private View btnCancelView;
  private View btnDoneView;
  private View clearImgView;

  /**
   * Searches the window's decor view, so the layout must already be set on the activity, or the
   * required lookups below throw.
   */
  public NickSetActivity_ViewBinding(NickSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NickSetActivity_ViewBinding(final NickSetActivity target, View source) {
    this.target = target;

    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.maintoolbar_title, "field 'titleTxt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'Click'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    btnCancelView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap on cancel reaches
    // Click once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'Click'");
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", TextView.class);
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_img, "field 'clearImg' and method 'Click'");
    target.clearImg = Utils.castView(view, R.id.clear_img, "field 'clearImg'", ImageView.class);
    clearImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
  }

  @Override
  public void unbind() {
    NickSetActivity target = this.target;
    // Clearing target before anything else makes a second unbind fail here instead of touching
    // views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTxt = null;
    target.btnCancel = null;
    target.btnDone = null;
    target.editText = null;
    target.clearImg = null;

    // Each anonymous listener holds the activity, so removing them keeps the views from referring
    // to it after teardown.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    clearImgView.setOnClickListener(null);
    clearImgView = null;
  }
}
