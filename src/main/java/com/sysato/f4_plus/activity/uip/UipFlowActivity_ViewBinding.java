/*
 * Connects UipFlowActivity's view fields and click handling to a view tree using ButterKnife
 * helpers, and undoes that in unbind. The constructor finds each field by resource id and wires
 * five clickable views to the activity's Click method through debouncing listeners. Those five
 * views are kept in fields so that unbind can detach their listeners after it clears the
 * activity's view fields. Each binding can be unbound only once.
 */
package com.sysato.f4_plus.activity.uip;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class UipFlowActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private UipFlowActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view; the other ClickView fields below
   * work the same way.
   */
  private View startEmptyLayoutClickView;

  private View flowSetLayoutClickView;

  private View addTimeLayoutClickView;

  private View addStartLayoutClickView;

  private View caliBtnClickView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public UipFlowActivity_ViewBinding(UipFlowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id, or a view of another class, throws with the quoted
   * field name in the message, so the layout must contain all of these ids.
   */
  public UipFlowActivity_ViewBinding(final UipFlowActivity target, View source) {
    this.target = target;

    target.nickTxt = Utils.findRequiredViewAsType(source, R.id.device_nick_txt, "field 'nickTxt'", TextView.class);
    View view;
    // One lookup serves both the field, after a checked cast to LinearLayout, and the click
    // listener attached below.
    view = Utils.findRequiredView(source, R.id.start_empty_layout, "field 'startEmptyLayout' and method 'Click'");
    target.startEmptyLayout = Utils.castView(view, R.id.start_empty_layout, "field 'startEmptyLayout'", LinearLayout.class);
    startEmptyLayoutClickView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, then passes the clicked view to Click, which can tell the five sources apart by
    // that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.startEmptyTxt = Utils.findRequiredViewAsType(source, R.id.start_empty_txt, "field 'startEmptyTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.flow_set_layout, "field 'flowSetLayout' and method 'Click'");
    target.flowSetLayout = Utils.castView(view, R.id.flow_set_layout, "field 'flowSetLayout'", LinearLayout.class);
    flowSetLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.flowNameTxt = Utils.findRequiredViewAsType(source, R.id.flow_name_txt, "field 'flowNameTxt'", TextView.class);
    target.rotateTxt = Utils.findRequiredViewAsType(source, R.id.rotate_txt, "field 'rotateTxt'", TextView.class);
    target.flowTxt = Utils.findRequiredViewAsType(source, R.id.flow_txt, "field 'flowTxt'", TextView.class);
    target.addtimrTitleTxt = Utils.findRequiredViewAsType(source, R.id.add_time_title_txt, "field 'addtimrTitleTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_time_layout, "field 'addTimeLayout' and method 'Click'");
    target.addTimeLayout = Utils.castView(view, R.id.add_time_layout, "field 'addTimeLayout'", LinearLayout.class);
    addTimeLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.addTimeTxt = Utils.findRequiredViewAsType(source, R.id.add_time_txt, "field 'addTimeTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_start_layout, "field 'addStartLayout' and method 'Click'");
    target.addStartLayout = Utils.castView(view, R.id.add_start_layout, "field 'addStartLayout'", LinearLayout.class);
    addStartLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.addStartTxt = Utils.findRequiredViewAsType(source, R.id.add_start_txt, "field 'addStartTxt'", TextView.class);
    target.addLiveTimeTxt = Utils.findRequiredViewAsType(source, R.id.add_live_time_txt, "field 'addLiveTimeTxt'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'editText'", EditText.class);
    target.ediTxt = Utils.findRequiredViewAsType(source, R.id.edit_txt, "field 'ediTxt'", TextView.class);
    // This view is cast to Button, not LinearLayout, so changing its type in the layout makes this
    // cast throw.
    view = Utils.findRequiredView(source, R.id.cali_btn, "field 'caliBtn' and method 'Click'");
    target.caliBtn = Utils.castView(view, R.id.cali_btn, "field 'caliBtn'", Button.class);
    caliBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local before nulling the field lets the method both clear the
    // activity's fields and reject a later call.
    UipFlowActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the old view tree.
    target.nickTxt = null;
    target.startEmptyLayout = null;
    target.startEmptyTxt = null;
    target.flowSetLayout = null;
    target.flowNameTxt = null;
    target.rotateTxt = null;
    target.flowTxt = null;
    target.addtimrTitleTxt = null;
    target.addTimeLayout = null;
    target.addTimeTxt = null;
    target.addStartLayout = null;
    target.addStartTxt = null;
    target.addLiveTimeTxt = null;
    target.editText = null;
    target.ediTxt = null;
    target.caliBtn = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    startEmptyLayoutClickView.setOnClickListener(null);
    startEmptyLayoutClickView = null;
    flowSetLayoutClickView.setOnClickListener(null);
    flowSetLayoutClickView = null;
    addTimeLayoutClickView.setOnClickListener(null);
    addTimeLayoutClickView = null;
    addStartLayoutClickView.setOnClickListener(null);
    addStartLayoutClickView = null;
    caliBtnClickView.setOnClickListener(null);
    caliBtnClickView = null;
  }
}
