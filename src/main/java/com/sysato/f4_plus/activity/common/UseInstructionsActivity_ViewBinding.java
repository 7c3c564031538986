package com.sysato.f4_plus.activity.common;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

/**
 * Binds webView, pbWebBase. No click handlers are wired, so unbind has no listeners to remove. Each
 * lookup is required, so a layout without the id throws.
 */
public class UseInstructionsActivity_ViewBinding implements Unbinder {
  private UseInstructionsActivity target;

  @UiThread
  public UseInstructionsActivity_ViewBinding(UseInstructionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UseInstructionsActivity_ViewBinding(UseInstructionsActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.pbWebBase = Utils.findRequiredViewAsType(source, R.id.pb_web_base, "field 'pbWebBase'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UseInstructionsActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.pbWebBase = null;
  }
}
