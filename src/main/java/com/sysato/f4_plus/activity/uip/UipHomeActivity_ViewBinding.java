/*
 * Binds the views of UipHomeActivity from a view hierarchy into the activity's fields and routes
 * clicks on thirteen of them to the single method target.Click(v). The constructor looks up each
 * view by resource id, casts it to the field's type and stores it in the activity. For each
 * clickable view it also keeps the raw view in one of its own view7f… fields and attaches a
 * debouncing listener. unbind() reverses all of this once: it nulls every activity field, detaches
 * each listener and drops the stored views, and any second call throws.
 */
package com.sysato.f4_plus.activity.uip;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

/**
 * Implements ButterKnife's Unbinder, so whoever creates the binding owns it and must call unbind()
 * when the activity's views are no longer used.
 */
public class UipHomeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() uses a null value here to detect that
     * the bindings were already cleared.
     */
    private UipHomeActivity target;

    /**
     * Each view7f… field holds one of the thirteen clickable views, assigned in the constructor
     * right after its cast, so unbind() can later remove that view's click listener without
     * looking it up again.
     */
    private View view7f09025e;

    private View view7f090081;

    private View view7f09007a;

    private View view7f0900d0;

    private View view7f090262;

    private View view7f090052;

    private View view7f0902f0;

    private View view7f090237;

    private View view7f0902a9;

    private View view7f0902aa;

    private View view7f09019f;

    private View view7f0901a0;

    private View view7f090083;

    /**
     * Uses the window's decor view as the root, so ids are searched across the whole window; this
     * only finds the views if it runs after the activity has set its content view, otherwise the
     * first required lookup fails.
     */
    public UipHomeActivity_ViewBinding(UipHomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Assigns fields in layout-lookup order; every lookup is required, so the first id missing
     * from source or of the wrong type aborts construction with an exception, and fields bound
     * before it stay set on target.
     */
    public UipHomeActivity_ViewBinding(final UipHomeActivity target, View source) {
        this.target = target;

        // Temporary reused for each clickable view: it is looked up once, cast into the activity
        // field, then kept in a view7f… field for unbind().
        View view;
        // findRequiredViewAsType combines the lookup and the cast; the quoted string is used only
        // in the exception message when the id is absent or the type does not match.
        target.toolbar=Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Clickable views take two steps, findRequiredView then castView, because the uncast View
        // is needed both for the listener and for the view7f… field.
        view = Utils.findRequiredView(source, R.id.select_mode_layout, "field 'selectModeLayout' and method 'Click'");
        target.selectModeLayout = Utils.castView(view, R.id.select_mode_layout, "field 'selectModeLayout'", LinearLayout.class);
        view7f09025e = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click's
        // handling has been released, so rapid double taps reach Click only once; since all
        // thirteen listeners forward to the same target.Click(v), that method must tell them apart
        // by v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
        target.arrowImg = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrowImg'", ImageView.class);
        target.modeNameTxt = Utils.findRequiredViewAsType(source, R.id.mode_name_txt, "field 'modeNameTxt'", TextView.class);
        // btnSet is typed as TextView here, so its layout element only has to be a TextView or a
        // subclass of it for the cast to succeed.
        view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSet' and method 'Click'");
        target.btnSet = Utils.castView(view, R.id.btn_setting, "field 'btnSet'", TextView.class);
        view7f090081 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
        // The four radio buttons and their group are bound for reading only; no listener is
        // attached to them in this class, so selection changes do not reach Click.
        target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.radio_btn1, "field 'radioButton1'", RadioButton.class);
        target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.radio_btn2, "field 'radioButton2'", RadioButton.class);
        target.radioButton3 = Utils.findRequiredViewAsType(source, R.id.radio_btn3, "field 'radioButton3'", RadioButton.class);
        target.radioButton4 = Utils.findRequiredViewAsType(source, R.id.radio_btn4, "field 'radioButton4'", RadioButton.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        target.disteibutionModeLayout = Utils.findRequiredViewAsType(source, R.id.distribution_mode_layout, "field 'disteibutionModeLayout'", LinearLayout.class);
        target.headProgressBar = Utils.findRequiredViewAsType(source, R.id.head_progressbar, "field 'headProgressBar'", ProgressBar.class);
        target.runPercentTxt = Utils.findRequiredViewAsType(source, R.id.run_percent_txt, "field 'runPercentTxt'", TextView.class);
        target.workVolumeTxt = Utils.findRequiredViewAsType(source, R.id.work_volume_txt, "field 'workVolumeTxt'", TextView.class);
        // btnEdit and btnVolumeStart are cast to Button; a layout element of another type at these
        // ids makes castView throw.
        view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'Click'");
        target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", Button.class);
        view7f09007a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
        target.pauseTimeLayout = Utils.findRequiredViewAsType(source, R.id.pause_time_layout, "field 'pauseTimeLayout'", LinearLayout.class);
        target.pauseTimeTxt = Utils.findRequiredViewAsType(source, R.id.pause_time_txt, "field 'pauseTimeTxt'", TextView.class);
        target.flowSetLayout = Utils.findRequiredViewAsType(source, R.id.flow_set_layout, "field 'flowSetLayout'", LinearLayout.class);
        target.flowRateTxt = Utils.findRequiredViewAsType(source, R.id.flow_rate_txt, "field 'flowRateTxt'", TextView.class);
        target.rotateSetLayout = Utils.findRequiredViewAsType(source, R.id.rotate_set_layout, "field 'rotateSetLayout'", LinearLayout.class);
        target.rotateTxt = Utils.findRequiredViewAsType(source, R.id.rotate_txt, "field 'rotateTxt'", TextView.class);
        target.continuousModeLayout = Utils.findRequiredViewAsType(source, R.id.continuous_mode_layout, "field 'continuousModeLayout'", LinearLayout.class);
        // cutSpeedBtn, setFlowTxt and addSpeedBtn each get their own listener, but because all
        // three call the same Click(v), speed changes are decided in the activity by view id.
        view = Utils.findRequiredView(source, R.id.cut_speed_btn, "field 'cutSpeedBtn' and method 'Click'");
        target.cutSpeedBtn = Utils.castView(view, R.id.cut_speed_btn, "field 'cutSpeedBtn'", ImageView.class);
        view7f0900d0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.set_flow_txt, "field 'setFlowTxt' and method 'Click'");
        target.setFlowTxt = Utils.castView(view, R.id.set_flow_txt, "field 'setFlowTxt'", TextView.class);
        view7f090262 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_speed_btn, "field 'addSpeedBtn' and method 'Click'");
        target.addSpeedBtn = Utils.castView(view, R.id.add_speed_btn, "field 'addSpeedBtn'", ImageView.class);
        view7f090052 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
        target.roatatetImg = Utils.findRequiredViewAsType(source, R.id.rotate_direct_img, "field 'roatatetImg'", ImageView.class);
        target.rotateSpeedLayout = Utils.findRequiredViewAsType(source, R.id.rotate_speed_layout, "field 'rotateSpeedLayout'", LinearLayout.class);
        target.rotateSpeedTxt = Utils.findRequiredViewAsType(source, R.id.rotate_speed_txt, "field 'rotateSpeedTxt'", TextView.class);
        target.alreadyRunLayout = Utils.findRequiredViewAsType(source, R.id.already_run_layout, "field 'alreadyRunLayout'", LinearLayout.class);
        target.alreadyRunTxt = Utils.findRequiredViewAsType(source, R.id.already_run_txt, "field 'alreadyRunTxt'", TextView.class);
        // Whole RelativeLayout rows (tubuler, rotate direction, temperature, liquid level) are
        // clickable, not just their text views, so taps anywhere in the row reach Click.
        view = Utils.findRequiredView(source, R.id.tubuler_set_layout, "field 'tubulerSetLayout' and method 'Click'");
        target.tubulerSetLayout = Utils.castView(view, R.id.tubuler_set_layout, "field 'tubulerSetLayout'", RelativeLayout.class);
        view7f0902f0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
        target.tubulerTxt = Utils.findRequiredViewAsType(source, R.id.tubler_txt, "field 'tubulerTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rotate_direct_layout, "field 'rotateDirectLayout' and method 'Click'");
        target.rotateDirectLayout = Utils.castView(view, R.id.rotate_direct_layout, "field 'rotateDirectLayout'", RelativeLayout.class);
        view7f090237 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
        target.rotateDirectTxt = Utils.findRequiredViewAsType(source, R.id.rotate_direct_txt, "field 'rotateDirectTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.temp_layout, "field 'tempLayout' and method 'Click'");
        target.tempLayout = Utils.castView(view, R.id.temp_layout, "field 'tempLayout'", RelativeLayout.class);
        view7f0902a9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
        target.tempTxt = Utils.findRequiredViewAsType(source, R.id.temp_txt, "field 'tempTxt'", TextView.class);
        // The refresh images for temperature and liquid level are separate clickable views from
        // their rows, so Click receives a different id for a row tap and for a refresh tap.
        view = Utils.findRequiredView(source, R.id.temp_refresh, "field 'tempRefreshImg' and method 'Click'");
        target.tempRefreshImg = Utils.castView(view, R.id.temp_refresh, "field 'tempRefreshImg'", ImageView.class);
        view7f0902aa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.liquid_level_layout, "field 'levelLayout' and method 'Click'");
        target.levelLayout = Utils.castView(view, R.id.liquid_level_layout, "field 'levelLayout'", RelativeLayout.class);
        view7f09019f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
        target.liquidLevelTxt = Utils.findRequiredViewAsType(source, R.id.liquid_level_txt, "field 'liquidLevelTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.liquid_level_refresh, "field 'levelRefreshImg' and method 'Click'");
        target.levelRefreshImg = Utils.castView(view, R.id.liquid_level_refresh, "field 'levelRefreshImg'", ImageView.class);
        view7f0901a0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
        // circleImgProcess is looked up with findRequiredViewAsType and gets no listener, so it is
        // display only.
        target.circleImgProcess = Utils.findRequiredViewAsType(source, R.id.circle_Img, "field 'circleImgProcess'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.btn_volume_start, "field 'btnVolumeStart' and method 'Click'");
        target.btnVolumeStart = Utils.castView(view, R.id.btn_volume_start, "field 'btnVolumeStart'", Button.class);
        view7f090083 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
    }

    /**
     * Must be called at most once; after it returns, target's bound fields are all null, so
     * activity code that touches them later gets a NullPointerException.
     */
    @Override
    public void unbind() {
        UipHomeActivity target = this.target;
        // A second call finds target already null and throws, which surfaces double unbinding
        // instead of silently ignoring it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields so that this binding no longer keeps the
        // activity reachable, even if a later step throws.
        this.target = null;

        // Every field set in the constructor is nulled here, including the read-only ones, so the
        // activity holds no view references after unbinding.
        target.toolbar = null;
        target.selectModeLayout = null;
        target.arrowImg = null;
        target.modeNameTxt = null;
        target.btnSet = null;
        target.radioButton1 = null;
        target.radioButton2 = null;
        target.radioButton3 = null;
        target.radioButton4 = null;
        target.radioGroup = null;
        target.disteibutionModeLayout = null;
        target.headProgressBar = null;
        target.runPercentTxt = null;
        target.workVolumeTxt = null;
        target.btnEdit = null;
        target.pauseTimeLayout = null;
        target.pauseTimeTxt = null;
        target.flowSetLayout = null;
        target.flowRateTxt = null;
        target.rotateSetLayout = null;
        target.rotateTxt = null;
        target.continuousModeLayout = null;
        target.cutSpeedBtn = null;
        target.setFlowTxt = null;
        target.addSpeedBtn = null;
        target.roatatetImg = null;
        target.rotateSpeedLayout = null;
        target.rotateSpeedTxt = null;
        target.alreadyRunLayout = null;
        target.alreadyRunTxt = null;
        target.tubulerSetLayout = null;
        target.tubulerTxt = null;
        target.rotateDirectLayout = null;
        target.rotateDirectTxt = null;
        target.tempLayout = null;
        target.tempTxt = null;
        target.tempRefreshImg = null;
        target.levelLayout = null;
        target.liquidLevelTxt = null;
        target.levelRefreshImg = null;
        target.circleImgProcess = null;
        target.btnVolumeStart = null;

        // Each listener is removed before its view reference is dropped; the listeners capture
        // target, so leaving them attached would let clicks on these views still reach the
        // activity.
        view7f09025e.setOnClickListener(null);
        view7f09025e = null;
        view7f090081.setOnClickListener(null);
        view7f090081 = null;
        view7f09007a.setOnClickListener(null);
        view7f09007a = null;
        view7f0900d0.setOnClickListener(null);
        view7f0900d0 = null;
        view7f090262.setOnClickListener(null);
        view7f090262 = null;
        view7f090052.setOnClickListener(null);
        view7f090052 = null;
        view7f0902f0.setOnClickListener(null);
        view7f0902f0 = null;
        view7f090237.setOnClickListener(null);
        view7f090237 = null;
        view7f0902a9.setOnClickListener(null);
        view7f0902a9 = null;
        view7f0902aa.setOnClickListener(null);
        view7f0902aa = null;
        view7f09019f.setOnClickListener(null);
        view7f09019f = null;
        view7f0901a0.setOnClickListener(null);
        view7f0901a0 = null;
        view7f090083.setOnClickListener(null);
        view7f090083 = null;
    }
}
