package com.sysato.f4_plus.activity.common;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

/**
 * Binds webView. No click handlers are wired, so unbind has no listeners to remove. Each lookup is
 * required, so a layout without the id throws.
 */
public class VerIntroduceActivity_ViewBinding implements Unbinder {
  private VerIntroduceActivity target;

  @UiThread
  public VerIntroduceActivity_ViewBinding(VerIntroduceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerIntroduceActivity_ViewBinding(VerIntroduceActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    VerIntroduceActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
