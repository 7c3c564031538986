/*
 * Binds UpgradeSuccessActivity's four views into its fields with ButterKnife and nulls them on
 * unbind. Lookups search the decor view unless another root is given.
 */
package com.sysato.f4_plus.activity.np04;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class UpgradeSuccessActivity_ViewBinding implements Unbinder {
  private UpgradeSuccessActivity target;

  public UpgradeSuccessActivity_ViewBinding(UpgradeSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpgradeSuccessActivity_ViewBinding(UpgradeSuccessActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, so a mismatched
    // layout fails at bind time.
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    target.tv_done = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tv_done'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.btn_install = Utils.findRequiredViewAsType(source, R.id.btn_install, "field 'btn_install'", Button.class);
  }

  @Override
  public void unbind() {
    UpgradeSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.iv_pic = null;
    target.tv_done = null;
    target.tv_content = null;
    target.btn_install = null;
  }
}
