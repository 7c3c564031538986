/*
 * Binds the edit-plan screen's views to fields of StandradEditPlanActivity and routes clicks on
 * six of them to its Click method. The constructor looks up each view by id under a root view and
 * stores it in the activity. For each clickable view it also keeps a private reference, so unbind
 * can later detach that view's listener. unbind may run only once; it nulls every activity field
 * and listener reference so the activity no longer holds views after teardown.
 */
package com.sysato.f4_plus.activity.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class StandradEditPlanActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled. unbind sets it to null, which is how a second unbind call is detected.
   */
  private StandradEditPlanActivity target;

  /**
   * Private references to the six clickable views. They let unbind remove the listeners even after
   * the activity's own fields are cleared.
   */
  private View doneView;
  private View startTimeLayoutView;
  private View endTimeLayoutView;
  private View addTimesLayoutView;
  private View totalAddLayoutView;
  private View lineRotationView;

  public StandradEditPlanActivity_ViewBinding(StandradEditPlanActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public StandradEditPlanActivity_ViewBinding(final StandradEditPlanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent, and puts the quoted
    // field and method description into the message. castView then checks that the view is a
    // TextView.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnSaveTxt' and method 'Click'");
    target.btnSaveTxt = Utils.castView(view, R.id.btn_done, "field 'btnSaveTxt'", TextView.class);
    doneView = view;
    // A debouncing listener drops further clicks until the main thread has posted back after an
    // accepted one. All such listeners share that gate, so a quick double tap on Done reaches
    // Click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_time_layout, "field 'startTimeLayout' and method 'Click'");
    target.startTimeLayout = Utils.castView(view, R.id.start_time_layout, "field 'startTimeLayout'", LinearLayout.class);
    startTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    // Display-only text views are looked up and cast in one call and get no listener.
    target.startTimeTxt = Utils.findRequiredViewAsType(source, R.id.start_time_txt, "field 'startTimeTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.end_time_layout, "field 'endtimeLayout' and method 'Click'");
    target.endtimeLayout = Utils.castView(view, R.id.end_time_layout, "field 'endtimeLayout'", LinearLayout.class);
    endTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    target.stopTimeTxt = Utils.findRequiredViewAsType(source, R.id.end_time_txt, "field 'stopTimeTxt'", TextView.class);
    target.antiTimeTxt = Utils.findRequiredViewAsType(source, R.id.anti_time_txt, "field 'antiTimeTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_times_layout, "field 'addTimesLayout' and method 'Click'");
    target.addTimesLayout = Utils.castView(view, R.id.add_times_layout, "field 'addTimesLayout'", LinearLayout.class);
    addTimesLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.total_add_layout, "field 'totalAddLayout' and method 'Click'");
    target.totalAddLayout = Utils.castView(view, R.id.total_add_layout, "field 'totalAddLayout'", LinearLayout.class);
    totalAddLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    target.totalAddTxt = Utils.findRequiredViewAsType(source, R.id.total_add_txt, "field 'totalAddTxt'", TextView.class);
    target.addTimesTxt = Utils.findRequiredViewAsType(source, R.id.add_times_txt, "field 'addTimesTxt'", TextView.class);
    target.singleAddTxt = Utils.findRequiredViewAsType(source, R.id.single_add_txt, "field 'singleAddTxt'", TextView.class);
    // line_rotation is the last clickable view. All six listeners call the same Click method,
    // which must tell them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.line_rotation, "field 'line_rotation' and method 'Click'");
    target.line_rotation = Utils.castView(view, R.id.line_rotation, "field 'line_rotation'", LinearLayout.class);
    lineRotationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    target.tv_rotation = Utils.findRequiredViewAsType(source, R.id.tv_rotation, "field 'tv_rotation'", TextView.class);
    target.tv_rotation2 = Utils.findRequiredViewAsType(source, R.id.tv_rotation2, "field 'tv_rotation2'", TextView.class);
  }

  @Override
  public void unbind() {
    StandradEditPlanActivity target = this.target;
    // Guards against a second unbind: target is cleared right after this check, so a repeat call
    // finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSaveTxt = null;
    target.startTimeLayout = null;
    target.startTimeTxt = null;
    target.endtimeLayout = null;
    target.stopTimeTxt = null;
    target.antiTimeTxt = null;
    target.addTimesLayout = null;
    target.totalAddLayout = null;
    target.totalAddTxt = null;
    target.addTimesTxt = null;
    target.singleAddTxt = null;
    target.line_rotation = null;
    target.tv_rotation = null;
    target.tv_rotation2 = null;

    // Listeners are removed from the views themselves because the anonymous listeners capture
    // target. Otherwise they would keep the activity reachable from any view that outlives it.
    doneView.setOnClickListener(null);
    doneView = null;
    startTimeLayoutView.setOnClickListener(null);
    startTimeLayoutView = null;
    endTimeLayoutView.setOnClickListener(null);
    endTimeLayoutView = null;
    addTimesLayoutView.setOnClickListener(null);
    addTimesLayoutView = null;
    totalAddLayoutView.setOnClickListener(null);
    totalAddLayoutView = null;
    lineRotationView.setOnClickListener(null);
    lineRotationView = null;
  }
}
