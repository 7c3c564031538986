/*
 * Connects HydrationFuncActivity to its layout. The constructor looks up each required view by
 * resource id in a root view, checks its type and stores it in the activity's field. It gives the
 * two sensor images and the water-pump image click listeners that call the activity's Click method
 * with the tapped view. The three clickable views are also kept here, so unbind can detach their
 * listeners after clearing every activity field. Binding must run after the activity's layout
 * exists, and unbind works only once per binding.
 */
package com.sysato.f4_plus.activity.changewater;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.john.waveview.WaveView;
import com.sysato.f4_plus.R;

/**
 * Holds the target only between construction and unbind; a null target marks a binding that has
 * already been released.
 */
public class HydrationFuncActivity_ViewBinding implements Unbinder {
    private HydrationFuncActivity target;

    /**
     * These fields are kept only so unbind can remove the listeners it set: view7f0805ff holds the
     * first sensor image, view7f080602 the second and view7f080603 the pump image.
     */
    private View view7f080602;
    private View view7f080603;
    private View view7f0805ff;

    /**
     * Searches the window's decor view, so the activity's content view must already be set, or the
     * required lookups fail.
     */
    public HydrationFuncActivity_ViewBinding(HydrationFuncActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Any id absent from source, or bound to a view of another type, makes its lookup throw, so a
     * layout change that drops one of these ids fails at bind time rather than later.
     */
    public HydrationFuncActivity_ViewBinding(final HydrationFuncActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.select_mode_layout = Utils.findRequiredViewAsType(source, R.id.select_mode_layout, "field 'select_mode_layout'", LinearLayout.class);
        target.mode_name_txt = Utils.findRequiredViewAsType(source, R.id.mode_name_txt, "field 'mode_name_txt'", TextView.class);
        target.arrowImg = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrowImg'", ImageView.class);
        target.line_alarm = Utils.findRequiredViewAsType(source, R.id.line_alarm, "field 'line_alarm'", LinearLayout.class);
        // The found view is held in a local because the same instance gets the field, the listener
        // and the stored reference for unbind.
        view = Utils.findRequiredView(source, R.id.iv_sensor1, "field 'iv_sensor1' and method 'Click'");
        target.iv_sensor1 = Utils.castView(view, R.id.iv_sensor1, "field 'iv_sensor1'", ImageView.class);
        view7f0805ff = view;
        // Debouncing listeners drop rapid repeat taps; all three views share the activity's single
        // Click(View) handler, which receives the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sensor2, "field 'iv_sensor2' and method 'Click'");
        target.iv_sensor2 = Utils.castView(view, R.id.iv_sensor2, "field 'iv_sensor2'", ImageView.class);
        view7f080602 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_water_pump, "field 'iv_water_pump' and method 'Click'");
        target.iv_water_pump = Utils.castView(view, R.id.iv_water_pump, "field 'iv_water_pump'", ImageView.class);
        view7f080603 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
        target.wv_time_out = Utils.findRequiredViewAsType(source, R.id.wv_time_out, "field 'wv_time_out'", WaveView.class);
        target.tb_switch = Utils.findRequiredViewAsType(source, R.id.tb_switch, "field 'tb_switch'", ToggleButton.class);
        target.iv_status = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'iv_status'", ImageView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_help = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tv_help'", TextView.class);
        target.tv_time_out = Utils.findRequiredViewAsType(source, R.id.tv_time_out, "field 'tv_time_out'", TextView.class);
        target.line_common_problem = Utils.findRequiredViewAsType(source, R.id.line_common_problem, "field 'line_common_problem'", LinearLayout.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.line_help = Utils.findRequiredViewAsType(source, R.id.line_help, "field 'line_help'", LinearLayout.class);
        target.line_evaporation = Utils.findRequiredViewAsType(source, R.id.line_evaporation, "field 'line_evaporation'", LinearLayout.class);
        target.line_refill_pump = Utils.findRequiredViewAsType(source, R.id.line_refill_pump, "field 'line_refill_pump'", LinearLayout.class);
        target.et_evaporation = Utils.findRequiredViewAsType(source, R.id.et_evaporation, "field 'et_evaporation'", EditText.class);
        target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
        target.tv_attention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tv_attention'", TextView.class);
    }

    @Override
    public void unbind() {
        HydrationFuncActivity target = this.target;
        // A second call finds the target already null and throws instead of touching listener
        // fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the binding stops referring to the activity even if a later step fails.
        this.target = null;

        target.toolbar = null;
        target.select_mode_layout = null;
        target.mode_name_txt = null;
        target.arrowImg = null;
        target.line_alarm = null;
        target.iv_sensor1 = null;
        target.iv_sensor2 = null;
        target.iv_water_pump = null;
        target.wv_time_out = null;
        target.tb_switch = null;
        target.iv_status = null;
        target.tv_status = null;
        target.tv_content = null;
        target.tv_help = null;
        target.tv_time_out = null;
        target.line_common_problem = null;
        target.refresh = null;
        target.line_help = null;
        target.line_evaporation = null;
        target.line_refill_pump = null;
        target.et_evaporation = null;
        target.tv_ok = null;
        target.tv_attention = null;

        // Listeners are removed too, because each anonymous listener captures the activity and the
        // views could otherwise keep it reachable.
        view7f0805ff.setOnClickListener(null);
        view7f0805ff = null;
        view7f080602.setOnClickListener(null);
        view7f080602 = null;
        view7f080603.setOnClickListener(null);
        view7f080603 = null;
    }
}
