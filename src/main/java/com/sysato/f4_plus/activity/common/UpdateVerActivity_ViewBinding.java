/*
 * Connects the activity's annotated view fields to the views of its layout. The single-argument
 * constructor searches the window's decor view, and the two-argument one looks up each id under
 * the given source view. findRequiredViewAsType throws when a view is missing or has the wrong
 * type. unbind sets every field and the stored target to null, and a second call throws
 * IllegalStateException.
 */
package com.sysato.f4_plus.activity.common;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class UpdateVerActivity_ViewBinding implements Unbinder {
  private UpdateVerActivity target;

  public UpdateVerActivity_ViewBinding(UpdateVerActivity target) {
    // Must run after the content view is set, or the ids are not found in the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateVerActivity_ViewBinding(UpdateVerActivity target, View source) {
    this.target = target;

    target.verTxt = Utils.findRequiredViewAsType(source, R.id.ver_txt, "field 'verTxt'", TextView.class);
    target.imgPump = Utils.findRequiredViewAsType(source, R.id.img_pump, "field 'imgPump'", ImageView.class);
    target.nickTxt = Utils.findRequiredViewAsType(source, R.id.nick_txt, "field 'nickTxt'", TextView.class);
    target.snTxt = Utils.findRequiredViewAsType(source, R.id.sn_txt, "field 'snTxt'", TextView.class);
    target.ipTxt = Utils.findRequiredViewAsType(source, R.id.ip_txt, "field 'ipTxt'", TextView.class);
    target.verIntroduceTxt = Utils.findRequiredViewAsType(source, R.id.ver_introduce_txt, "field 'verIntroduceTxt'", TextView.class);
    target.btnInstall = Utils.findRequiredViewAsType(source, R.id.btn_install, "field 'btnInstall'", Button.class);
    target.updateLayout = Utils.findRequiredViewAsType(source, R.id.update_layout, "field 'updateLayout'", LinearLayout.class);
    target.originLayout = Utils.findRequiredViewAsType(source, R.id.origin_layout, "field 'originLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UpdateVerActivity target = this.target;
    // The first unbind sets target to null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verTxt = null;
    target.imgPump = null;
    target.nickTxt = null;
    target.snTxt = null;
    target.ipTxt = null;
    target.verIntroduceTxt = null;
    target.btnInstall = null;
    target.updateLayout = null;
    target.originLayout = null;
    target.progressBar = null;
  }
}
