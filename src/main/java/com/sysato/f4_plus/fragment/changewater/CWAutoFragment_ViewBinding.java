/*
 * Connects the widgets of a layout to fields of a CWAutoFragment and sends clicks from 22 of those
 * widgets to the fragment's one Click method. The constructor looks up each widget by resource id
 * under the source view, checks its type and stores it in the matching fragment field. For the
 * clickable widgets it also keeps a private reference and attaches a debouncing listener. unbind
 * undoes all of this: it clears the fragment's fields, detaches every listener and drops the
 * private references. It works once per instance, because a second call throws.
 */
package com.sysato.f4_plus.fragment.changewater;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.view.ControlPanelView;

public class CWAutoFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. It is set to null by unbind, so a null value here means the
   * bindings are already cleared.
   */
  private CWAutoFragment target;

  /**
   * Each of these 22 private fields holds a widget that received a click listener. unbind needs
   * them to detach the listeners after the fragment's own fields have been nulled. They are set
   * only for clickable widgets, never for display-only ones.
   */
  private View view2131296643;

  private View view2131296965;

  private View view2131296966;

  private View view2131296967;

  private View view2131296968;

  private View view2131296969;

  private View view2131296970;

  private View view2131296971;

  private View view2131296972;

  private View view2131296973;

  private View view2131296974;

  private View view2131296975;

  private View view2131296976;

  private View view2131296411;

  private View view2131296405;

  private View view2131296410;

  private View view2131296404;

  private View view2131296471;

  private View view2131296407;

  private View view2131296470;

  private View view2131296406;

  private View view2131296408;

  /**
   * source must be the root that contains every id used below. If any id is missing, or its widget
   * has the wrong type, the ButterKnife Utils call throws. The description string passed in only
   * names the field or method in that error message.
   */
  public CWAutoFragment_ViewBinding(final CWAutoFragment target, View source) {
    this.target = target;

    // One local is reused for every clickable widget, because the same found view is needed both
    // for the cast and for attaching its listener.
    View view;
    // line_check is both a field and a click source, so lookup and cast are two separate calls
    // here rather than one findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.line_check, "field 'line_check' and method 'Click'");
    target.line_check = Utils.castView(view, R.id.line_check, "field 'line_check'", LinearLayout.class);
    view2131296643 = view;
    // DebouncingOnClickListener passes a click to doClick only when no other debounced click is
    // pending. Rapid repeat taps are therefore suppressed instead of calling Click several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls the same target.Click(v). The fragment must
        // tell the widgets apart by the id of v.
        target.Click(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step. It is used for widgets that
    // get no listener and so need no private reference.
    target.donutProgress = Utils.findRequiredViewAsType(source, R.id.dountprogress, "field 'donutProgress'", DonutProgress.class);
    target.controlPanelView = Utils.findRequiredViewAsType(source, R.id.tt_view, "field 'controlPanelView'", ControlPanelView.class);
    // The twelve time text views, with id suffixes 00, 02 and so on up to 22, all follow the same
    // three steps. They bind the field, remember the view and forward clicks to Click. Adding a
    // new one means repeating all three steps here and undoing them in unbind.
    view = Utils.findRequiredView(source, R.id.time00_txt, "field 'time00Txt' and method 'Click'");
    target.time00Txt = Utils.castView(view, R.id.time00_txt, "field 'time00Txt'", TextView.class);
    view2131296965 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    // Same pattern as time00Txt. Only the id, the field and the private reference change.
    view = Utils.findRequiredView(source, R.id.time02_txt, "field 'time02Txt' and method 'Click'");
    target.time02Txt = Utils.castView(view, R.id.time02_txt, "field 'time02Txt'", TextView.class);
    view2131296966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time04_txt, "field 'time04Txt' and method 'Click'");
    target.time04Txt = Utils.castView(view, R.id.time04_txt, "field 'time04Txt'", TextView.class);
    view2131296967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time06_txt, "field 'time06Txt' and method 'Click'");
    target.time06Txt = Utils.castView(view, R.id.time06_txt, "field 'time06Txt'", TextView.class);
    view2131296968 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time08_txt, "field 'time08Txt' and method 'Click'");
    target.time08Txt = Utils.castView(view, R.id.time08_txt, "field 'time08Txt'", TextView.class);
    view2131296969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time10_txt, "field 'time10Txt' and method 'Click'");
    target.time10Txt = Utils.castView(view, R.id.time10_txt, "field 'time10Txt'", TextView.class);
    view2131296970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time12_txt, "field 'time12Txt' and method 'Click'");
    target.time12Txt = Utils.castView(view, R.id.time12_txt, "field 'time12Txt'", TextView.class);
    view2131296971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time14_txt, "field 'time14Txt' and method 'Click'");
    target.time14Txt = Utils.castView(view, R.id.time14_txt, "field 'time14Txt'", TextView.class);
    view2131296972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time16_txt, "field 'time16Txt' and method 'Click'");
    target.time16Txt = Utils.castView(view, R.id.time16_txt, "field 'time16Txt'", TextView.class);
    view2131296973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time18_txt, "field 'time18Txt' and method 'Click'");
    target.time18Txt = Utils.castView(view, R.id.time18_txt, "field 'time18Txt'", TextView.class);
    view2131296974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time20_txt, "field 'time20Txt' and method 'Click'");
    target.time20Txt = Utils.castView(view, R.id.time20_txt, "field 'time20Txt'", TextView.class);
    view2131296975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time22_txt, "field 'time22Txt' and method 'Click'");
    target.time22Txt = Utils.castView(view, R.id.time22_txt, "field 'time22Txt'", TextView.class);
    view2131296976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    // These three text views are display-only. The fragment can write to them, but tapping them
    // reaches no handler in this class.
    target.desTxt = Utils.findRequiredViewAsType(source, R.id.des_txt, "field 'desTxt'", TextView.class);
    target.runTimeTxt = Utils.findRequiredViewAsType(source, R.id.run_time_txt, "field 'runTimeTxt'", TextView.class);
    target.dayUnitTxt = Utils.findRequiredViewAsType(source, R.id.day_unit_txt, "field 'dayUnitTxt'", TextView.class);
    // Scale, amount, volume and cycle each come as a pair of text views, one with the suffix 1 and
    // one without. All eight are clickable and all go to the same Click method.
    view = Utils.findRequiredView(source, R.id.change_water_scale_txt1, "field 'changeWaterScaleTxt1' and method 'Click'");
    target.changeWaterScaleTxt1 = Utils.castView(view, R.id.change_water_scale_txt1, "field 'changeWaterScaleTxt1'", TextView.class);
    view2131296411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_water_amount_txt1, "field 'changeWaterAmountTxt1' and method 'Click'");
    target.changeWaterAmountTxt1 = Utils.castView(view, R.id.change_water_amount_txt1, "field 'changeWaterAmountTxt1'", TextView.class);
    view2131296405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_water_scale_txt, "field 'changeWaterScaleTxt' and method 'Click'");
    target.changeWaterScaleTxt = Utils.castView(view, R.id.change_water_scale_txt, "field 'changeWaterScaleTxt'", TextView.class);
    view2131296410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_water_amount_txt, "field 'changeWaterAmountTxt' and method 'Click'");
    target.changeWaterAmountTxt = Utils.castView(view, R.id.change_water_amount_txt, "field 'changeWaterAmountTxt'", TextView.class);
    view2131296404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    // The field is spelled cyleinderVolumeTxt1 while the id is cylinder_volume_txt1. The field
    // name must match the fragment's declaration exactly, or this line will not compile.
    view = Utils.findRequiredView(source, R.id.cylinder_volume_txt1, "field 'cyleinderVolumeTxt1' and method 'Click'");
    target.cyleinderVolumeTxt1 = Utils.castView(view, R.id.cylinder_volume_txt1, "field 'cyleinderVolumeTxt1'", TextView.class);
    view2131296471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_water_cycle_txt1, "field 'changeWaterCycleTxt1' and method 'Click'");
    target.changeWaterCycleTxt1 = Utils.castView(view, R.id.change_water_cycle_txt1, "field 'changeWaterCycleTxt1'", TextView.class);
    view2131296407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cylinder_volume_txt, "field 'cyleinderVolumeTxt' and method 'Click'");
    target.cyleinderVolumeTxt = Utils.castView(view, R.id.cylinder_volume_txt, "field 'cyleinderVolumeTxt'", TextView.class);
    view2131296470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_water_cycle_txt, "field 'changeWaterCycleTxt' and method 'Click'");
    target.changeWaterCycleTxt = Utils.castView(view, R.id.change_water_cycle_txt, "field 'changeWaterCycleTxt'", TextView.class);
    view2131296406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    // Clicks land on the whole mode layout. The mode text inside it, changeWaterModeTxt, is bound
    // further down without a listener.
    view = Utils.findRequiredView(source, R.id.change_water_mode_layout, "field 'changeWaterModeLayout' and method 'Click'");
    target.changeWaterModeLayout = Utils.castView(view, R.id.change_water_mode_layout, "field 'changeWaterModeLayout'", LinearLayout.class);
    view2131296408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    // The remaining widgets are display-only and carry no listener, so they have no private
    // reference.
    target.tv_sensor = Utils.findRequiredViewAsType(source, R.id.tv_sensor, "field 'tv_sensor'", TextView.class);
    target.changeWaterModeTxt = Utils.findRequiredViewAsType(source, R.id.change_water_mode_txt, "field 'changeWaterModeTxt'", TextView.class);
    target.desButtomLayout = Utils.findRequiredViewAsType(source, R.id.des_buttom_layout, "field 'desButtomLayout'", LinearLayout.class);
    // The progressBar field comes from the circle_Img id. The cast checks at bind time that this
    // widget is a ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.circle_Img, "field 'progressBar'", ProgressBar.class);
    // The SwipeRefreshLayout is bound last. The fragment attaches any refresh listener itself,
    // since this class sets none.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  /**
   * Releases everything the constructor bound. The owner should call it once, when the fragment's
   * view goes away, so the fragment stops holding widgets that no longer exist.
   */
  @Override
  public void unbind() {
    CWAutoFragment target = this.target;
    // Calling unbind twice is treated as an error rather than ignored. The check relies on target
    // having been nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before any other step, so even if a later line throws, a second
    // unbind still reports the bindings as cleared.
    this.target = null;

    // After these assignments, any fragment code that touches these fields without a null check
    // will fail. Code that runs after unbind must not use them.
    target.line_check = null;
    target.donutProgress = null;
    target.controlPanelView = null;
    target.time00Txt = null;
    target.time02Txt = null;
    target.time04Txt = null;
    target.time06Txt = null;
    target.time08Txt = null;
    target.time10Txt = null;
    target.time12Txt = null;
    target.time14Txt = null;
    target.time16Txt = null;
    target.time18Txt = null;
    target.time20Txt = null;
    target.time22Txt = null;
    target.desTxt = null;
    target.runTimeTxt = null;
    target.dayUnitTxt = null;
    target.changeWaterScaleTxt1 = null;
    target.changeWaterAmountTxt1 = null;
    target.changeWaterScaleTxt = null;
    target.changeWaterAmountTxt = null;
    target.cyleinderVolumeTxt1 = null;
    target.changeWaterCycleTxt1 = null;
    target.cyleinderVolumeTxt = null;
    target.changeWaterCycleTxt = null;
    target.changeWaterModeLayout = null;
    target.tv_sensor = null;
    target.changeWaterModeTxt = null;
    target.desButtomLayout = null;
    target.progressBar = null;
    target.refresh = null;

    // Setting the listener to null removes the anonymous listener, which holds the target it
    // captured. The private field is then dropped so this binder no longer references the widget.
    view2131296643.setOnClickListener(null);
    view2131296643 = null;
    view2131296965.setOnClickListener(null);
    view2131296965 = null;
    view2131296966.setOnClickListener(null);
    view2131296966 = null;
    view2131296967.setOnClickListener(null);
    view2131296967 = null;
    view2131296968.setOnClickListener(null);
    view2131296968 = null;
    view2131296969.setOnClickListener(null);
    view2131296969 = null;
    view2131296970.setOnClickListener(null);
    view2131296970 = null;
    view2131296971.setOnClickListener(null);
    view2131296971 = null;
    view2131296972.setOnClickListener(null);
    view2131296972 = null;
    view2131296973.setOnClickListener(null);
    view2131296973 = null;
    view2131296974.setOnClickListener(null);
    view2131296974 = null;
    view2131296975.setOnClickListener(null);
    view2131296975 = null;
    view2131296976.setOnClickListener(null);
    view2131296976 = null;
    // The same detach-then-drop step repeats for the eight scale, amount, volume and cycle text
    // views, in the order they were bound.
    view2131296411.setOnClickListener(null);
    view2131296411 = null;
    view2131296405.setOnClickListener(null);
    view2131296405 = null;
    view2131296410.setOnClickListener(null);
    view2131296410 = null;
    view2131296404.setOnClickListener(null);
    view2131296404 = null;
    view2131296471.setOnClickListener(null);
    view2131296471 = null;
    view2131296407.setOnClickListener(null);
    view2131296407 = null;
    view2131296470.setOnClickListener(null);
    view2131296470 = null;
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
    // The mode layout is the last of the 22 clickable widgets. After this line, no field of this
    // class refers to a widget or to the fragment.
    view2131296408.setOnClickListener(null);
    view2131296408 = null;
  }
}
