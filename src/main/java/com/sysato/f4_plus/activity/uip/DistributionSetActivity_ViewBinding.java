/*
 * Connects a DistributionSetActivity to its layout. The constructor looks up each required view by
 * id and stores it in the activity's fields. It also routes clicks on seven of the layouts to the
 * activity's single Click method through a debouncing listener. Those seven views are kept in this
 * object as well, so unbind can later detach their listeners. unbind works once: afterwards the
 * activity's view fields are null, and a second call throws.
 */
package com.sysato.f4_plus.activity.uip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class DistributionSetActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, which is how a repeated unbind is detected.
     */
    private DistributionSetActivity target;

    /**
     * Each of these clickable views is the same object as the matching activity field. They are
     * held only so unbind can remove their click listeners.
     */
    private View runModeLayoutView;
    private View workVolumeLayoutView;
    private View unknownLayoutView;
    private View flowLayoutView;
    private View pauseTimeLayoutView;
    private View cycleLayoutView;
    private View clearRunNumLayoutView;

    public DistributionSetActivity_ViewBinding(DistributionSetActivity target) {
        // The search starts from the window's decor view, so the activity's content view must
        // already be set. Otherwise every required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    public DistributionSetActivity_ViewBinding(final DistributionSetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception carrying this description if the id is not in the
        // layout. A renamed or removed id therefore fails at bind time, not later as a null field.
        view = Utils.findRequiredView(source, R.id.run_mode_layout, "field 'runmodeLayout' and method 'Click'");
        target.runmodeLayout = Utils.castView(view, R.id.run_mode_layout, "field 'runmodeLayout'", LinearLayout.class);
        runModeLayoutView = view;
        // The debouncing listener ignores a click that arrives right after another, so a rapid
        // double tap reaches Click once. All seven listeners call the same Click, which must tell
        // the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        // The text views get no listener; they are only looked up and cast to TextView, which
        // throws if the view under that id has another type.
        target.runmodeTxt = Utils.findRequiredViewAsType(source, R.id.run_mode_txt, "field 'runmodeTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.work_volume_layout, "field 'workvolumeLayout' and method 'Click'");
        target.workvolumeLayout = Utils.castView(view, R.id.work_volume_layout, "field 'workvolumeLayout'", LinearLayout.class);
        workVolumeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        target.workvolumeTxt = Utils.findRequiredViewAsType(source, R.id.work_volume_txt, "field 'workvolumeTxt'", TextView.class);
        // The id and the field are used exactly as spelled here, so they must match the layout
        // resource and the activity field character for character.
        view = Utils.findRequiredView(source, R.id.unoknown_layout, "field 'unkonwnLayout' and method 'Click'");
        target.unkonwnLayout = Utils.castView(view, R.id.unoknown_layout, "field 'unkonwnLayout'", LinearLayout.class);
        unknownLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.flow_layout, "field 'flowLayoit' and method 'Click'");
        target.flowLayoit = Utils.castView(view, R.id.flow_layout, "field 'flowLayoit'", LinearLayout.class);
        flowLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        target.rotateTxt = Utils.findRequiredViewAsType(source, R.id.rotate_txt, "field 'rotateTxt'", TextView.class);
        target.flowTxt = Utils.findRequiredViewAsType(source, R.id.flow_txt, "field 'flowTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pause_time_layout, "field 'pauseTimeLayout' and method 'Click'");
        target.pauseTimeLayout = Utils.castView(view, R.id.pause_time_layout, "field 'pauseTimeLayout'", LinearLayout.class);
        pauseTimeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        target.pausetimeTxt = Utils.findRequiredViewAsType(source, R.id.pause_time_txt, "field 'pausetimeTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cycle_layout, "field 'cycleLayout' and method 'Click'");
        target.cycleLayout = Utils.castView(view, R.id.cycle_layout, "field 'cycleLayout'", LinearLayout.class);
        cycleLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        target.cycleTxt = Utils.findRequiredViewAsType(source, R.id.cycle_txt, "field 'cycleTxt'", TextView.class);
        // line is bound as a plain View with no cast, so any view type under buttom_line is
        // accepted.
        target.line = Utils.findRequiredView(source, R.id.buttom_line, "field 'line'");
        target.arrowImg = Utils.findRequiredViewAsType(source, R.id.arrow_img, "field 'arrowImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.clear_runs_num_layout, "field 'clearRunNumLayout' and method 'Click'");
        target.clearRunNumLayout = Utils.castView(view, R.id.clear_runs_num_layout, "field 'clearRunNumLayout'", LinearLayout.class);
        clearRunNumLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is cleared before anything else. A second
        // unbind then sees null and throws IllegalStateException instead of running twice.
        DistributionSetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point every bound field in the activity reads null, so activity code that
        // touches these views after unbind gets a NullPointerException.
        target.runmodeLayout = null;
        target.runmodeTxt = null;
        target.workvolumeLayout = null;
        target.workvolumeTxt = null;
        target.unkonwnLayout = null;
        target.flowLayoit = null;
        target.rotateTxt = null;
        target.flowTxt = null;
        target.pauseTimeLayout = null;
        target.pausetimeTxt = null;
        target.cycleLayout = null;
        target.cycleTxt = null;
        target.line = null;
        target.arrowImg = null;
        target.clearRunNumLayout = null;

        // Each listener is removed before its reference is dropped, so the views stop calling
        // Click on the activity.
        runModeLayoutView.setOnClickListener(null);
        runModeLayoutView = null;
        workVolumeLayoutView.setOnClickListener(null);
        workVolumeLayoutView = null;
        unknownLayoutView.setOnClickListener(null);
        unknownLayoutView = null;
        flowLayoutView.setOnClickListener(null);
        flowLayoutView = null;
        pauseTimeLayoutView.setOnClickListener(null);
        pauseTimeLayoutView = null;
        cycleLayoutView.setOnClickListener(null);
        cycleLayoutView = null;
        clearRunNumLayoutView.setOnClickListener(null);
        clearRunNumLayoutView = null;
    }
}
