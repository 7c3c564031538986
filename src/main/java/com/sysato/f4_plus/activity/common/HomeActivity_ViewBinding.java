/*
 * Binds and clears HomeActivity's annotated view fields. The constructors look up each id in the
 * given source view, by default the window's decor view, and assign the typed views; unbind sets
 * them back to null.
 */
package com.sysato.f4_plus.activity.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.maintoolbar_title, "field 'titleTxt'", TextView.class);
    target.deviceNickTxt = Utils.findRequiredViewAsType(source, R.id.device_nick_txt, "field 'deviceNickTxt'", TextView.class);
    target.switchImg = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'switchImg'", ImageView.class);
    target.headLine = Utils.findRequiredView(source, R.id.headLine, "field 'headLine'");
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radioGroup'", RadioGroup.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_mian_content, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTxt = null;
    target.deviceNickTxt = null;
    target.switchImg = null;
    target.headLine = null;
    target.radioGroup = null;
    target.frameLayout = null;
  }
}
