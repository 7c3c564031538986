/*
 * Finds the views of a Sp04ChannelActivity layout by resource ID, stores each one in a field of
 * the activity, and sends clicks on fifteen of them to the activity's single Click(View) method
 * through debouncing listeners. The second constructor does every lookup and listener registration
 * at once, so the layout must already be inflated when it runs. The binder keeps its own reference
 * to the activity and to each clickable view, and unbind uses those references to clear the
 * activity's 34 view fields and detach the fifteen listeners. Binding must happen before unbind,
 * and unbind may succeed only once.
 */
package com.sysato.f4_plus.activity.sp04;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.view.RxProgressBar;

/**
 * Implements Unbinder so the activity can hold this object and release all view references through
 * one unbind call when its views go away.
 */
public class Sp04ChannelActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; set to null by unbind, which is also how a second unbind
   * call is detected.
   */
  private Sp04ChannelActivity target;

  /**
   * Each ...ClickView field keeps the exact view that got a click listener, so unbind can remove
   * that listener even after the activity's own field has been nulled.
   */
  private View copyVolumeImgClickView;

  private View circleDirImgClickView;

  private View volumeRotateSpeedLayoutClickView;

  private View volumeVelocityLayoutClickView;

  private View volumeValueTxtClickView;

  private View volumeTimeTxtClickView;

  private View totalWorkTimesLayoutClickView;

  private View cycleTimesLayoutClickView;

  private View btnRestartClickView;

  private View btnVolumeStartClickView;

  private View manualWorkTimeTxtClickView;

  private View manualRotateSpeedLayoutClickView;

  private View manualVelocityLayoutClickView;

  private View switchTimeOrVolumeImgClickView;

  private View selectModeLayoutClickView;

  /**
   * Uses the window's decor view as the search root, which reaches every view in the activity's
   * content, so it needs setContentView to have run already.
   */
  public Sp04ChannelActivity_ViewBinding(Sp04ChannelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the ID is absent from source, and each cast throws if the view
   * has a different class, so a layout change that drops or retypes a view fails here at bind
   * time.
   */
  public Sp04ChannelActivity_ViewBinding(final Sp04ChannelActivity target, View source) {
    this.target = target;

    View view;
    // The quoted string names the field only for the error message thrown when the view cannot be
    // found or cast.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.modenameTxt = Utils.findRequiredViewAsType(source, R.id.mode_name_txt, "field 'modenameTxt'", TextView.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'imgArrow'", ImageView.class);
    // For clickable views the lookup and the cast are split so the untyped View can be kept for
    // the listener, and the message names both the field and Click so a failure points at both
    // uses.
    view = Utils.findRequiredView(source, R.id.copy_volume_img, "field 'copyVolumeImg' and method 'Click'");
    target.copyVolumeImg = Utils.castView(view, R.id.copy_volume_img, "field 'copyVolumeImg'", LinearLayout.class);
    // Stored before the listener is attached so unbind has the same instance that carries the
    // listener.
    copyVolumeImgClickView = view;
    // The debouncing listener suppresses a rapid repeat click, so a quick double tap on any of
    // these views calls Click once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All fifteen listeners call the same method with the tapped view, so Click must tell the
        // sources apart, presumably by v.getId().
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_direction_img, "field 'circleDirImg' and method 'Click'");
    target.circleDirImg = Utils.castView(view, R.id.circle_direction_img, "field 'circleDirImg'", ImageView.class);
    circleDirImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.volume_rotate_speed_layout, "field 'volumeRotateSpeedLayout' and method 'Click'");
    target.volumeRotateSpeedLayout = Utils.castView(view, R.id.volume_rotate_speed_layout, "field 'volumeRotateSpeedLayout'", LinearLayout.class);
    volumeRotateSpeedLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.volume_velocity_layout, "field 'volumeVelocityLayout' and method 'Click'");
    target.volumeVelocityLayout = Utils.castView(view, R.id.volume_velocity_layout, "field 'volumeVelocityLayout'", LinearLayout.class);
    volumeVelocityLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    // Plain field bindings like this one get no listener; the view is only made available to the
    // activity's code.
    target.volumeLayout = Utils.findRequiredViewAsType(source, R.id.volume_layout, "field 'volumeLayout'", LinearLayout.class);
    // Bound as the project's own RxProgressBar, so the view in the layout must be that class or a
    // subclass for the cast to pass.
    target.volumeProgressBar = Utils.findRequiredViewAsType(source, R.id.volume_processbar, "field 'volumeProgressBar'", RxProgressBar.class);
    view = Utils.findRequiredView(source, R.id.volume_value_txt, "field 'volumeValueTxt' and method 'Click'");
    target.volumeValueTxt = Utils.castView(view, R.id.volume_value_txt, "field 'volumeValueTxt'", TextView.class);
    volumeValueTxtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    target.volumeUnit = Utils.findRequiredViewAsType(source, R.id.volume_value_unit, "field 'volumeUnit'", TextView.class);
    target.volumeValueDesTxt = Utils.findRequiredViewAsType(source, R.id.volume_value_des_txt, "field 'volumeValueDesTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.volume_time_txt, "field 'volumeTimeTxt' and method 'Click'");
    target.volumeTimeTxt = Utils.castView(view, R.id.volume_time_txt, "field 'volumeTimeTxt'", TextView.class);
    volumeTimeTxtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.total_work_times_layout, "field 'totalWorkTimesLayout' and method 'Click'");
    target.totalWorkTimesLayout = Utils.castView(view, R.id.total_work_times_layout, "field 'totalWorkTimesLayout'", LinearLayout.class);
    totalWorkTimesLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    // The activity field is cycletimesLayout with a lower-case t, while the binder's own field is
    // cycleTimesLayoutClickView; both refer to the view found here.
    view = Utils.findRequiredView(source, R.id.cycle_times_layout, "field 'cycletimesLayout' and method 'Click'");
    target.cycletimesLayout = Utils.castView(view, R.id.cycle_times_layout, "field 'cycletimesLayout'", LinearLayout.class);
    cycleTimesLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    target.totalWorkTimesTxt = Utils.findRequiredViewAsType(source, R.id.cumulative_work_times_txt, "field 'totalWorkTimesTxt'", TextView.class);
    target.volumeRotateSppedTxt = Utils.findRequiredViewAsType(source, R.id.volume_rotate_speed_txt, "field 'volumeRotateSppedTxt'", TextView.class);
    target.volumeVelocityVlueTxt = Utils.findRequiredViewAsType(source, R.id.volume_velocity_value, "field 'volumeVelocityVlueTxt'", TextView.class);
    target.setworkTimesTxt = Utils.findRequiredViewAsType(source, R.id.set_work_times_txt, "field 'setworkTimesTxt'", TextView.class);
    target.volumeCycleNumTxt = Utils.findRequiredViewAsType(source, R.id.volume_cycles_num_txt, "field 'volumeCycleNumTxt'", TextView.class);
    // btnRestart and btnVolumeStart further down must be Button instances in the layout, not just
    // any clickable view.
    view = Utils.findRequiredView(source, R.id.btn_restart, "field 'btnRestart' and method 'Click'");
    target.btnRestart = Utils.castView(view, R.id.btn_restart, "field 'btnRestart'", Button.class);
    btnRestartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    // circleImg is bound as a ProgressBar even though its ID and name suggest an image, so the
    // layout element must be a ProgressBar.
    target.circleImg = Utils.findRequiredViewAsType(source, R.id.circle_Img, "field 'circleImg'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_volume_start, "field 'btnVolumeStart' and method 'Click'");
    target.btnVolumeStart = Utils.castView(view, R.id.btn_volume_start, "field 'btnVolumeStart'", Button.class);
    btnVolumeStartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    target.manualLayout = Utils.findRequiredViewAsType(source, R.id.manual_layout, "field 'manualLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.manual_work_time_txt, "field 'manualWorkTimeTxt' and method 'Click'");
    target.manualWorkTimeTxt = Utils.castView(view, R.id.manual_work_time_txt, "field 'manualWorkTimeTxt'", TextView.class);
    manualWorkTimeTxtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    target.manualAddVolumeTxt = Utils.findRequiredViewAsType(source, R.id.manual_add_volume_txt, "field 'manualAddVolumeTxt'", TextView.class);
    target.manualRotateSpeedTxt = Utils.findRequiredViewAsType(source, R.id.manual_rotating_speed_value, "field 'manualRotateSpeedTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.manual_rotate_speed_layout, "field 'manualRotateSpeedLayout' and method 'Click'");
    target.manualRotateSpeedLayout = Utils.castView(view, R.id.manual_rotate_speed_layout, "field 'manualRotateSpeedLayout'", LinearLayout.class);
    manualRotateSpeedLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    // The activity field manualVelocitySpeedLayout and the binder field
    // manualVelocityLayoutClickView both hold the view with ID manual_velocity_layout.
    view = Utils.findRequiredView(source, R.id.manual_velocity_layout, "field 'manualVelocitySpeedLayout' and method 'Click'");
    target.manualVelocitySpeedLayout = Utils.castView(view, R.id.manual_velocity_layout, "field 'manualVelocitySpeedLayout'", LinearLayout.class);
    manualVelocityLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    // An ImageView with the ID manual_switch_time_volume; its clicks reach Click like the others,
    // so any toggle logic lives in the activity.
    view = Utils.findRequiredView(source, R.id.manual_switch_time_volume, "field 'switchTimeOrVolumeImg' and method 'Click'");
    target.switchTimeOrVolumeImg = Utils.castView(view, R.id.manual_switch_time_volume, "field 'switchTimeOrVolumeImg'", ImageView.class);
    switchTimeOrVolumeImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    target.manualVelocityTxt = Utils.findRequiredViewAsType(source, R.id.manual_velocity_value, "field 'manualVelocityTxt'", TextView.class);
    target.buttomLayout = Utils.findRequiredViewAsType(source, R.id.buttom_layout, "field 'buttomLayout'", LinearLayout.class);
    // Kept as a plain View with no cast, so any view class in the layout is accepted for
    // cover_view.
    target.coverView = Utils.findRequiredView(source, R.id.cover_view, "field 'coverView'");
    // Bound last; with this line every one of the activity's 34 view fields has been set by the
    // time the constructor returns.
    view = Utils.findRequiredView(source, R.id.select_mode_layout, "field 'selectModeLayout' and method 'Click'");
    target.selectModeLayout = Utils.castView(view, R.id.select_mode_layout, "field 'selectModeLayout'", LinearLayout.class);
    selectModeLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
  }

  /**
   * Clears the activity's references to the views and detaches the listeners, so neither the views
   * nor the binder keep the activity reachable after unbind.
   */
  @Override
  public void unbind() {
    // Copied into a local before this.target is nulled, so the nulling below can still reach the
    // activity's fields.
    Sp04ChannelActivity target = this.target;
    // A second call finds target already null and throws; for example, binding then calling unbind
    // twice succeeds once and then raises IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, in the same order, so after unbind the activity must
    // not touch any of these views.
    target.toolbar = null;
    target.modenameTxt = null;
    target.imgArrow = null;
    target.copyVolumeImg = null;
    target.circleDirImg = null;
    target.volumeRotateSpeedLayout = null;
    target.volumeVelocityLayout = null;
    target.volumeLayout = null;
    target.volumeProgressBar = null;
    target.volumeValueTxt = null;
    target.volumeUnit = null;
    target.volumeValueDesTxt = null;
    target.volumeTimeTxt = null;
    target.totalWorkTimesLayout = null;
    target.cycletimesLayout = null;
    target.totalWorkTimesTxt = null;
    target.volumeRotateSppedTxt = null;
    target.volumeVelocityVlueTxt = null;
    target.setworkTimesTxt = null;
    target.volumeCycleNumTxt = null;
    target.btnRestart = null;
    target.circleImg = null;
    target.btnVolumeStart = null;
    target.manualLayout = null;
    target.manualWorkTimeTxt = null;
    target.manualAddVolumeTxt = null;
    target.manualRotateSpeedTxt = null;
    target.manualRotateSpeedLayout = null;
    target.manualVelocitySpeedLayout = null;
    target.switchTimeOrVolumeImg = null;
    target.manualVelocityTxt = null;
    target.buttomLayout = null;
    target.coverView = null;
    target.selectModeLayout = null;

    // Each listener is removed before its stored view reference is dropped; without this the view
    // would keep a listener that still refers to the activity.
    copyVolumeImgClickView.setOnClickListener(null);
    copyVolumeImgClickView = null;
    circleDirImgClickView.setOnClickListener(null);
    circleDirImgClickView = null;
    volumeRotateSpeedLayoutClickView.setOnClickListener(null);
    volumeRotateSpeedLayoutClickView = null;
    volumeVelocityLayoutClickView.setOnClickListener(null);
    volumeVelocityLayoutClickView = null;
    volumeValueTxtClickView.setOnClickListener(null);
    volumeValueTxtClickView = null;
    volumeTimeTxtClickView.setOnClickListener(null);
    volumeTimeTxtClickView = null;
    totalWorkTimesLayoutClickView.setOnClickListener(null);
    totalWorkTimesLayoutClickView = null;
    cycleTimesLayoutClickView.setOnClickListener(null);
    cycleTimesLayoutClickView = null;
    btnRestartClickView.setOnClickListener(null);
    btnRestartClickView = null;
    btnVolumeStartClickView.setOnClickListener(null);
    btnVolumeStartClickView = null;
    manualWorkTimeTxtClickView.setOnClickListener(null);
    manualWorkTimeTxtClickView = null;
    manualRotateSpeedLayoutClickView.setOnClickListener(null);
    manualRotateSpeedLayoutClickView = null;
    manualVelocityLayoutClickView.setOnClickListener(null);
    manualVelocityLayoutClickView = null;
    switchTimeOrVolumeImgClickView.setOnClickListener(null);
    switchTimeOrVolumeImgClickView = null;
    // Last listener removed; after this the binder holds no view or activity and cannot be reused.
    selectModeLayoutClickView.setOnClickListener(null);
    selectModeLayoutClickView = null;
  }
}
