/*
 * Binds the views of UpdateContentActivity's layout into its fields with ButterKnife and clears
 * them again on unbind. The one-argument constructor searches the window's decor view, and the
 * two-argument one searches any given root, which must already hold the inflated layout. Each
 * activity instance gets one binding, and unbind may run only once.
 */
package com.sysato.f4_plus.activity.np04;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class UpdateContentActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the binding as cleared.
   */
  private UpdateContentActivity target;

  /**
   * Searches the whole window, so the activity's content view must be set before this runs.
   */
  public UpdateContentActivity_ViewBinding(UpdateContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateContentActivity_ViewBinding(UpdateContentActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class. A
    // layout missing any of these thirteen views therefore fails here, not later with a null
    // field.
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
    target.connect_wifi_layout = Utils.findRequiredViewAsType(source, R.id.connect_wifi_layout, "field 'connect_wifi_layout'", LinearLayout.class);
    target.tv_conn_then = Utils.findRequiredViewAsType(source, R.id.tv_conn_then, "field 'tv_conn_then'", TextView.class);
    target.connect_btn = Utils.findRequiredViewAsType(source, R.id.connect_btn, "field 'connect_btn'", Button.class);
  }

  @Override
  public void unbind() {
    UpdateContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind hits the check above and throws.
    this.target = null;

    // Nulling the fields drops the activity's references to its views; any use of them after this
    // gets null.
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
    target.connect_wifi_layout = null;
    target.tv_conn_then = null;
    target.connect_btn = null;
  }
}
