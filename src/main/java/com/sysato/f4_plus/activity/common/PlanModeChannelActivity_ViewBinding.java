/*
 * Binds a PlanModeChannelActivity to its layout. The constructor finds each view by id, casts it
 * to its declared type and stores it in the activity's fields. Five of them (add, copy, edit,
 * speed-setting and cycle layouts) also get debouncing click listeners that all call the
 * activity's single Click method. Those five views are kept in this object so that unbind can
 * detach their listeners. The display-only views need no such bookkeeping. Lookups happen
 * immediately in the constructor, so the activity's layout must be inflated first. unbind nulls
 * the fields and can succeed only once.
 */
package com.sysato.f4_plus.activity.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class PlanModeChannelActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private PlanModeChannelActivity target;

  private View imageAddView;
  private View btnCopyView;
  private View btnEditView;
  private View speedSetLayoutView;
  private View cycleLayoutView;

  /**
   * Searches the window's decor view, so the content view must already be set, or the required
   * lookups throw.
   */
  public PlanModeChannelActivity_ViewBinding(PlanModeChannelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlanModeChannelActivity_ViewBinding(final PlanModeChannelActivity target, View source) {
    this.target = target;

    View view;
    // The field and id names differ here: imageAdd holds the btn_switch view. All five listeners
    // call the same Click, which can only tell them apart through the view passed in.
    view = Utils.findRequiredView(source, R.id.btn_switch, "field 'imageAdd' and method 'Click'");
    target.imageAdd = Utils.castView(view, R.id.btn_switch, "field 'imageAdd'", ImageView.class);
    imageAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy, "field 'btnCopy' and method 'Click'");
    target.btnCopy = Utils.castView(view, R.id.btn_copy, "field 'btnCopy'", ImageView.class);
    btnCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    // btnEdit holds the btn_done view and is declared as a TextView, so the layout element must be
    // a TextView or a subclass, or castView throws.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnEdit' and method 'Click'");
    target.btnEdit = Utils.castView(view, R.id.btn_done, "field 'btnEdit'", TextView.class);
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    // line_speed gets no listener, while speedSetLayout below is clickable. Only views whose
    // description names a method get a listener here.
    target.line_speed = Utils.findRequiredViewAsType(source, R.id.line_speed, "field 'line_speed'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.speed_set_layout, "field 'speedSetLayout' and method 'Click'");
    target.speedSetLayout = Utils.castView(view, R.id.speed_set_layout, "field 'speedSetLayout'", LinearLayout.class);
    speedSetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    target.speedTxt = Utils.findRequiredViewAsType(source, R.id.speed_txt, "field 'speedTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cycle_layout, "field 'cycleLayout' and method 'Click'");
    target.cycleLayout = Utils.castView(view, R.id.cycle_layout, "field 'cycleLayout'", LinearLayout.class);
    cycleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    // This and the following seven views are display-only, so unbind needs only to null their
    // fields and keeps no extra reference to them.
    target.cycleModeTxt = Utils.findRequiredViewAsType(source, R.id.cycle_mode_txt, "field 'cycleModeTxt'", TextView.class);
    target.noPlanTxt = Utils.findRequiredViewAsType(source, R.id.no_plan_txt, "field 'noPlanTxt'", TextView.class);
    target.cycleTimeTxt = Utils.findRequiredViewAsType(source, R.id.cycle_time_txt, "field 'cycleTimeTxt'", TextView.class);
    target.customLayout = Utils.findRequiredViewAsType(source, R.id.custom_layout, "field 'customLayout'", LinearLayout.class);
    target.totalPlanNumTxt = Utils.findRequiredViewAsType(source, R.id.total_plan_num_txt, "field 'totalPlanNumTxt'", TextView.class);
    // cRecyclerView must be the swipe-menu RecyclerView from the yanzhenjie library, while
    // sRecyclerView below is a plain RecyclerView. The layout types must match or the lookup
    // throws.
    target.cRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_custom, "field 'cRecyclerView'", SwipeMenuRecyclerView.class);
    target.standardLayout = Utils.findRequiredViewAsType(source, R.id.standard_view, "field 'standardLayout'", CardView.class);
    target.sRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_standard, "field 'sRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlanModeChannelActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of dereferencing views that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are all null, so any code that runs after teardown
    // must not use them.
    target.imageAdd = null;
    target.btnCopy = null;
    target.btnEdit = null;
    target.line_speed = null;
    target.speedSetLayout = null;
    target.speedTxt = null;
    target.cycleLayout = null;
    target.cycleModeTxt = null;
    target.noPlanTxt = null;
    target.cycleTimeTxt = null;
    target.customLayout = null;
    target.totalPlanNumTxt = null;
    target.cRecyclerView = null;
    target.standardLayout = null;
    target.sRecyclerView = null;

    // Each anonymous listener captured the activity, so removing them stops the five clickable
    // views from keeping it reachable.
    imageAddView.setOnClickListener(null);
    imageAddView = null;
    btnCopyView.setOnClickListener(null);
    btnCopyView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    speedSetLayoutView.setOnClickListener(null);
    speedSetLayoutView = null;
    cycleLayoutView.setOnClickListener(null);
    cycleLayoutView = null;
  }
}
