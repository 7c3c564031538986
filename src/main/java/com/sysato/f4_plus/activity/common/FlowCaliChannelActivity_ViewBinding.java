/*
 * Binds FlowCaliChannelActivity's title, text, edit and button views by id, and sends clicks from
 * six views to the activity's one Click method. A view that is both a field and a click target is
 * found once and cast to its declared type. It is also kept in a private field here, so unbind can
 * still remove the listener after the activity field is cleared. The constructor needs the
 * activity's layout in place, and unbind can run only once.
 */
package com.sysato.f4_plus.activity.common;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class FlowCaliChannelActivity_ViewBinding implements Unbinder {
  private FlowCaliChannelActivity target;

  /**
   * Each of the six View fields mirrors one clickable view and exists only for removing its
   * listener.
   */
  private View startEmptyLayoutView;

  private View speedSetLayoutView;

  private View addTimeLayoutView;

  private View addStartLayoutView;

  private View caliBtnView;

  private View rotateLayoutView;

  /**
   * Searches from the decor view, so any id in the activity's window can be found.
   */
  public FlowCaliChannelActivity_ViewBinding(FlowCaliChannelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FlowCaliChannelActivity_ViewBinding(final FlowCaliChannelActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view is not a TextView, so the layout
    // and the field types must agree.
    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_third = Utils.findRequiredViewAsType(source, R.id.tv_third, "field 'tv_third'", TextView.class);
    target.speedSet = Utils.findRequiredViewAsType(source, R.id.speed_set, "field 'speedSet'", TextView.class);
    target.speedSetTxt = Utils.findRequiredViewAsType(source, R.id.speed_set_txt, "field 'speedSetTxt'", TextView.class);
    // The description string names both the field and the method, so an error message points to
    // both uses of the view.
    view = Utils.findRequiredView(source, R.id.start_empty_layout, "field 'startEmptyLayout' and method 'Click'");
    // castView checks that the found view is a LinearLayout before assigning it; the same object
    // is then stored as startEmptyLayoutView.
    target.startEmptyLayout = Utils.castView(view, R.id.start_empty_layout, "field 'startEmptyLayout'", LinearLayout.class);
    startEmptyLayoutView = view;
    // Every listener calls the same Click, which must branch on the view id. The debouncing
    // listener drops repeat taps that come too fast.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_set_layout, "field 'speed_set_layout' and method 'Click'");
    target.speed_set_layout = Utils.castView(view, R.id.speed_set_layout, "field 'speed_set_layout'", LinearLayout.class);
    speedSetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.startEmptyTxt = Utils.findRequiredViewAsType(source, R.id.start_empty_txt, "field 'startEmptyTxt'", TextView.class);
    // The field addtimrTitleTxt is bound to the id add_time_title_txt, so renaming either one
    // means changing both sides.
    target.addtimrTitleTxt = Utils.findRequiredViewAsType(source, R.id.add_time_title_txt, "field 'addtimrTitleTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_time_layout, "field 'addTimeLayout' and method 'Click'");
    target.addTimeLayout = Utils.castView(view, R.id.add_time_layout, "field 'addTimeLayout'", LinearLayout.class);
    addTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.addTimeTxt = Utils.findRequiredViewAsType(source, R.id.add_time_txt, "field 'addTimeTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_start_layout, "field 'addStartLayout' and method 'Click'");
    target.addStartLayout = Utils.castView(view, R.id.add_start_layout, "field 'addStartLayout'", LinearLayout.class);
    addStartLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.addStartTxt = Utils.findRequiredViewAsType(source, R.id.add_start_txt, "field 'addStartTxt'", TextView.class);
    target.addLiveTimeTxt = Utils.findRequiredViewAsType(source, R.id.add_live_time_txt, "field 'addLiveTimeTxt'", TextView.class);
    // editText is bound as an EditText, while ediTxt is a separate TextView.
    target.editText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'editText'", EditText.class);
    target.ediTxt = Utils.findRequiredViewAsType(source, R.id.edit_txt, "field 'ediTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cali_btn, "field 'caliBtn' and method 'Click'");
    // The calibration button is the only click target cast to Button.
    target.caliBtn = Utils.castView(view, R.id.cali_btn, "field 'caliBtn'", Button.class);
    caliBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rotate_layout, "field 'rotateLayout' and method 'Click'");
    target.rotateLayout = Utils.castView(view, R.id.rotate_layout, "field 'rotateLayout'", LinearLayout.class);
    rotateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.rotateTxt = Utils.findRequiredViewAsType(source, R.id.rotate_txt, "field 'rotateTxt'", TextView.class);
    target.rotateNameTxt = Utils.findRequiredViewAsType(source, R.id.rotate_name_txt, "field 'rotateNameTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    FlowCaliChannelActivity target = this.target;
    // target is nulled just below, so a second call throws here instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views; after this, any read from the activity's fields gets
    // null.
    target.tv_sub_title = null;
    target.tv_title = null;
    target.tv_third = null;
    target.speedSet = null;
    target.speedSetTxt = null;
    target.startEmptyLayout = null;
    target.speed_set_layout = null;
    target.startEmptyTxt = null;
    target.addtimrTitleTxt = null;
    target.addTimeLayout = null;
    target.addTimeTxt = null;
    target.addStartLayout = null;
    target.addStartTxt = null;
    target.addLiveTimeTxt = null;
    target.editText = null;
    target.ediTxt = null;
    target.caliBtn = null;
    target.rotateLayout = null;
    target.rotateTxt = null;
    target.rotateNameTxt = null;

    // Listeners are removed through the private copies because the activity's fields are already
    // null by this point.
    startEmptyLayoutView.setOnClickListener(null);
    startEmptyLayoutView = null;
    speedSetLayoutView.setOnClickListener(null);
    speedSetLayoutView = null;
    addTimeLayoutView.setOnClickListener(null);
    addTimeLayoutView = null;
    addStartLayoutView.setOnClickListener(null);
    addStartLayoutView = null;
    caliBtnView.setOnClickListener(null);
    caliBtnView = null;
    rotateLayoutView.setOnClickListener(null);
    rotateLayoutView = null;
  }
}
