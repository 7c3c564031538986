package com.sysato.f4_plus.uip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.uip.DistributionSetActivity;
import com.sysato.f4_plus.activity.uip.LiquidLevelDetectActivity;
import com.sysato.f4_plus.activity.uip.MoreActivity;
import com.sysato.f4_plus.activity.uip.SelectTubulerActivity;
import com.sysato.f4_plus.activity.uip.SlowDownActivity;
import com.sysato.f4_plus.activity.uip.SlowDownSetActivity;
import com.sysato.f4_plus.activity.uip.UipCopyVolumeActivity;
import com.sysato.f4_plus.activity.uip.UipFlowActivity;
import com.sysato.f4_plus.activity.uip.UipFlowListActivity;
import com.sysato.f4_plus.activity.uip.UipHomeActivity;
import com.sysato.f4_plus.activity.uip.UipSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.Duration;
import java.util.Locale;

/** The UIP pump's jobs U1-U10 (jobs.md §6), from the app's start against the stand-in pump. */
@RunWith(RobolectricTestRunner.class)
public class UipJobsTest extends UipScreens {

    @Test
    public void u1StatusShowsTemperatureAndLevelAndWhenNoSensorIsThere() throws Exception {
        pump("uip");
        pump.temp = 763;
        pump.level = 1;
        UipHomeActivity home = home();
        assertEquals("26.3℃", text(home, R.id.temp_txt));
        assertEquals(string(R.string.alarm), text(home, R.id.liquid_level_txt));
        // The defaults are tube 15 in continuous mode at 30 ml/min, which is 60 rpm at 0.5 ml a
        // turn.
        assertEquals("15#", text(home, R.id.tubler_txt));
        assertEquals(string(R.string.clockwise), text(home, R.id.rotate_direct_txt));
        assertEquals(string(R.string.continuous_mode), text(home, R.id.mode_name_txt));
        assertEquals("30.0", text(home, R.id.set_flow_txt));
        assertEquals("60.0", text(home, R.id.rotate_speed_txt));

        // the refresh reads temperature and level again: below zero, then no sensors at all
        pump.temp = 450;
        pump.level = 0;
        // The temperature refresh reads the level again as well, since both texts change after
        // this one click.
        click(home, R.id.temp_refresh);
        awaitText(home, R.id.temp_txt, "-5.0℃");
        assertEquals(string(R.string.normal), text(home, R.id.liquid_level_txt));
        pump.temp = 65535;
        pump.level = 255;
        // The level refresh also updates the temperature text, which the await below relies on.
        click(home, R.id.liquid_level_refresh);
        awaitText(home, R.id.temp_txt, string(R.string.sensor_is_not_connect));
        assertEquals(string(R.string.sensor_is_not_connect), text(home, R.id.liquid_level_txt));
        // without a level sensor its detection screen does not open
        click(home, R.id.liquid_level_layout);
        // A null next started activity means that no screen was asked to open.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void u2SwitchesToDistributionMode() throws Exception {
        pump("uip");
        UipHomeActivity home = home();
        click(home, R.id.select_mode_layout);
        // Item 1 of the mode popup is distribution mode.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        awaitToast(string(R.string.set_success));
        assertEquals(2, pump.workmode);
        assertEquals(string(R.string.distribution_mode), text(home, R.id.mode_name_txt));
        assertTrue(shown(home, R.id.distribution_mode_layout));
        assertFalse(shown(home, R.id.continuous_mode_layout));
        // The count is shown as done/target, with a default target of 10.
        assertEquals(string(R.string.full_auto_operation) + " 0/10", text(home, R.id.run_percent_txt));
        assertEquals("5.0", text(home, R.id.work_volume_txt));
    }

    @Test
    public void u2CountsADistributionCycleAfterItsRunAndPause() throws Exception {
        pump("uip");
        pump.workmode = 2;
        pump.on = 1;
        // With the pump running in distribution mode, the cycle count advances by itself.
        pump.pause = 12;
        UipHomeActivity home = home();
        // Lets the first status reply settle before the clock is moved on.
        AppTestSupport.idle(500);
        // 5 ml at 30 ml/min run 10 s, then the pump pauses 12 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // 20 s is short of the 10 s run plus the 12 s pause, which is 22 s, so no cycle has been
        // counted yet.
        assertEquals(string(R.string.full_auto_operation) + " 0/10", text(home, R.id.run_percent_txt));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two more seconds reach 22 s, and the first cycle is counted.
        assertEquals(string(R.string.full_auto_operation) + " 1/10", text(home, R.id.run_percent_txt));
    }

    @Test
    public void u3PumpsAtASetFlowWithTheStepButtons() throws Exception {
        pump("uip");
        UipHomeActivity home = home();
        click(home, R.id.set_flow_txt);
        // 40 ml/min at 0.5 ml a turn gives 80 rpm.
        enter("40");
        awaitText(home, R.id.set_flow_txt, "40.0");
        assertEquals("80.0", text(home, R.id.rotate_speed_txt));
        assertEquals(40f, pump.flow, 0);
        // radio_btn3 sets a step of 5 (40 to 45); radio_btn2 then sets a step of 1 (45 to 44).
        click(home, R.id.radio_btn3);
        click(home, R.id.add_speed_btn);
        awaitText(home, R.id.set_flow_txt, "45.0");
        click(home, R.id.radio_btn2);
        click(home, R.id.cut_speed_btn);
        awaitText(home, R.id.set_flow_txt, "44.0");
        assertEquals(44f, pump.flow, 0);

        click(home, R.id.btn_volume_start);
        awaitText(home, R.id.btn_volume_start, string(R.string.stop));
        assertEquals(1, pump.on);
        // a second at 44 ml/min
        awaitText(home, R.id.already_run_txt, "0.7");
        click(home, R.id.btn_volume_start);
        awaitText(home, R.id.btn_volume_start, string(R.string.start));
        assertEquals(0, pump.on);
        assertTrue(pump.addedVolume > 0.7f);
    }

    @Test
    public void u4ChoosesTheTube() throws Exception {
        pump("uip");
        UipHomeActivity home = home();
        click(home, R.id.tubuler_set_layout);
        SelectTubulerActivity select = app.follow(home, SelectTubulerActivity.class, 3000);
        assertTrue(row(select, 1, R.id.image).isShown());
        assertEquals(string(R.string.tubuler) + " 17# (6.4*9.6)", rowText(select, 3, R.id.text_view));
        // Row 3 is tube 17, as its text above shows.
        clickRow(select, 3);
        // Hands the selection screen's result back to home, which then sends the tube to the pump.
        returnResult(home, select);
        awaitToast(string(R.string.set_success));
        awaitText(home, R.id.tubler_txt, "17#");
        assertEquals(17, pump.tube);
        // 30 ml/min with tube 17's 0.8 ml per turn
        assertEquals("37.5", text(home, R.id.rotate_speed_txt));
    }

    @Test
    public void u5SetsTheDirection() throws Exception {
        pump("uip");
        UipHomeActivity home = home();
        click(home, R.id.rotate_direct_layout);
        choose(1);
        awaitToast(string(R.string.set_success));
        assertEquals(string(R.string.counterclockwise), text(home, R.id.rotate_direct_txt));
        assertEquals(0, pump.dir);
    }

    @Test
    public void u6ConfiguresLiquidLevelDetection() throws Exception {
        pump("uip");
        UipHomeActivity home = home();
        click(home, R.id.liquid_level_layout);
        LiquidLevelDetectActivity detect = app.follow(home, LiquidLevelDetectActivity.class, 3000);
        // The sensor options stay hidden while detection is off.
        await("the detection setting", () -> !shown(detect, R.id.butom_layout));
        click(detect, R.id.toggle_btn);
        // Turning detection on writes switch 1 to the pump and shows the sensor options.
        await("detection on", () -> pump.levelSwitch == 1 && shown(detect, R.id.butom_layout));
        click(detect, R.id.check2_layout);
        // The second option is stored as type 1, so the types are counted from zero.
        await("sensor type 2", () -> pump.levelType == 1);
        assertTrue(shown(detect, R.id.check_img2));
        assertFalse(shown(detect, R.id.check_img1));

        // opened again, the screen shows what the pump kept
        detect.onBackPressedSupport();
        click(home, R.id.liquid_level_layout);
        LiquidLevelDetectActivity again = app.follow(home, LiquidLevelDetectActivity.class, 3000);
        // The check mark comes from the pump's reply and not from the earlier screen.
        await("the kept setting", () -> shown(again, R.id.check_img2));
        assertTrue(((android.widget.ToggleButton) again.findViewById(R.id.toggle_btn)).isChecked());
        assertTrue(shown(again, R.id.butom_layout));
    }

    @Test
    public void u7SetsUpDistributionRunsAndMeasuresAnUnknownVolume() throws Exception {
        pump("uip");
        pump.workmode = 2;
        pump.runCount = 4;
        UipHomeActivity home = home();
        // The seeded run count appears as the done part of 4/10.
        assertEquals(string(R.string.full_auto_operation) + " 4/10", text(home, R.id.run_percent_txt));
        click(home, R.id.btn_edit);
        DistributionSetActivity set = app.follow(home, DistributionSetActivity.class, 3000);
        assertEquals(string(R.string.full_auto), text(set, R.id.run_mode_txt));
        // The default pause shows as 10 seconds.
        assertEquals("00:00:10", text(set, R.id.pause_time_txt));

        click(set, R.id.cycle_layout);
        enter("20");
        awaitText(set, R.id.cycle_txt, "20");
        click(set, R.id.work_volume_layout);
        enter("7.5");
        awaitText(set, R.id.work_volume_txt, "7.5ml");
        click(set, R.id.flow_layout);
        enter("60");
        awaitText(set, R.id.flow_txt, "60.0ml/min");
        // 60 ml/min at 0.5 ml a turn gives 120 rpm.
        assertEquals(string(R.string.rotating_speed) + ": 120.0rpm", text(set, R.id.rotate_txt));
        click(set, R.id.pause_time_layout);
        // The three wheels are hours, minutes and seconds: 0, 1 and 30 make 90 s, which the pump
        // stores as its pause.
        pick(0, 1, 30);
        awaitText(set, R.id.pause_time_txt, "00:01:30");
        click(set, R.id.clear_runs_num_layout);
        // Confirming resets the pump's run count to 0.
        confirm();
        awaitToast(string(R.string.clear_zero_success));
        click(set, R.id.run_mode_layout);
        choose(1);
        awaitText(set, R.id.run_mode_txt, string(R.string.semi_auto));
        assertFalse(shown(set, R.id.cycle_layout));
        assertEquals(20, pump.target);
        assertEquals(7.5f, pump.workVolume, 0);
        assertEquals(60f, pump.flow, 0);
        assertEquals(90, pump.pause);
        assertEquals(0, pump.runCount);
        assertEquals(0, pump.autoMode);

        // the unknown volume: empty the tube, then run until the container is full
        click(set, R.id.unoknown_layout);
        UipCopyVolumeActivity copy = app.follow(set, UipCopyVolumeActivity.class, 3000);
        // The measuring screen runs at the 120 rpm that goes with the 60 ml/min just set.
        assertEquals("120.0", text(copy, R.id.rotate_txt));
        click(copy, R.id.btn_empty);
        awaitText(copy, R.id.btn_empty, string(R.string.stop_empty));
        assertTrue(pump.emptying);
        click(copy, R.id.btn_empty);
        awaitText(copy, R.id.btn_empty, string(R.string.empty));
        assertFalse(pump.emptying);
        click(copy, R.id.btn_volume_start);
        await("the measuring run", () -> pump.measuring);
        // Lets the measuring run go on for 1.5 s, so the volume is above zero.
        AppTestSupport.idle(1500);
        click(copy, R.id.btn_volume_start);
        await("the measured volume", () -> !pump.measuring);
        // Formats with US symbols to one decimal so the text matches the screen in any locale.
        String measured = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(pump.measured);
        awaitText(copy, R.id.volume_txt, measured);
        copy.onBackPressedSupport();
        // Waits for the pump's answers to be handled before the result goes back to the settings
        // screen.
        AppTestSupport.awaitAnswered();
        returnResult(set, copy);
        assertEquals(measured + "ml", text(set, R.id.work_volume_txt));
        // the pump measured it and keeps it as the work volume, which home reads back
        assertEquals(pump.measured, pump.workVolume, 0);
        set.onBackPressedSupport();
        returnResult(home, set);
        // In semi-auto the home screen shows only the count, with no target.
        awaitText(home, R.id.run_percent_txt, string(R.string.semi_auto_operation) + " 0");
        // Home shows the volume through Float's own string form, so the expected text is built the
        // same way.
        assertEquals(String.valueOf(Float.parseFloat(measured)), text(home, R.id.work_volume_txt));
        assertEquals("60.0", text(home, R.id.flow_rate_txt));
    }

    @Test
    public void u8CalibratesATubeThroughTheFlowList() throws Exception {
        pump("uip");
        UipHomeActivity home = home();
        click(home, R.id.btn_setting);
        UipSetActivity settings = app.follow(home, UipSetActivity.class, 3000);
        click(settings, R.id.line_flow);
        UipFlowListActivity list = app.follow(settings, UipFlowListActivity.class, 3000);
        // Waits for the flow list's loading dialog to close before a row is clicked.
        awaitReply(list);
        // Row 1 is tube 15.
        clickRow(list, 1);
        UipFlowActivity flow = app.follow(list, UipFlowActivity.class, 3000);
        // 120 ml/min over tube 15's 0.5 ml per turn
        assertEquals(string(R.string.rotating_speed) + ": 240.0rpm", text(flow, R.id.rotate_txt));

        click(flow, R.id.start_empty_layout);
        // Emptying runs the calibration at 350 rpm until it is stopped.
        await("emptying", () -> pump.calibrating && pump.calRpm == 350);
        click(flow, R.id.start_empty_layout);
        await("emptied", () -> !pump.calibrating);
        click(flow, R.id.add_time_layout);
        // Wheel row 1 shows as 2s.
        pick(1);
        assertEquals("2s", text(flow, R.id.add_time_txt));
        click(flow, R.id.add_start_layout);
        await("the timed run", () -> pump.calibrating);
        assertEquals(240f, pump.calRpm, 0);
        assertEquals(2, pump.calSeconds);
        // The timed run carries the screen's speed, its time and the tube it calibrates.
        assertEquals(15, pump.calTube);
        AppTestSupport.waitFor("the run's end", 4000, () -> flow.findViewById(R.id.cali_btn).isEnabled());
        // 5 ml in 2 s is 150 ml/min at 240 rpm
        ((EditText) flow.findViewById(R.id.edittext)).setText("5");
        // 150 ml/min divided by 240 rpm gives 0.625 ml a turn.
        click(flow, R.id.cali_btn);
        awaitToast("\"" + string(R.string.tubuler) + " 15#\"" + string(R.string.cali_success));
        assertTrue(flow.isFinishing());
        // The new factor is stored for tube 15 and, since the pump uses that tube, it is also the
        // pump's current rate.
        assertEquals(0.625f, pump.factors.get(15), 1e-5);
        assertEquals(0.625f, pump.rate, 1e-5);
    }

    @Test
    public void u9SetsASlowDownThreshold() throws Exception {
        pump("uip");
        UipHomeActivity home = home();
        click(home, R.id.btn_setting);
        UipSetActivity settings = app.follow(home, UipSetActivity.class, 3000);
        click(settings, R.id.line_slow);
        SlowDownActivity slow = app.follow(settings, SlowDownActivity.class, 3000);
        // The list has one threshold row for each of the 8 tubes.
        await("the thresholds", () -> laidOut(slow).getAdapter().getItemCount() == 8);
        assertEquals(string(R.string.tubuler) + " 16# (3.2*6.4)", rowText(slow, 2, R.id.text_view));
        assertEquals("5.0g", rowText(slow, 2, R.id.tv_slow));
        clickRow(slow, 2);
        SlowDownSetActivity edit = app.follow(slow, SlowDownSetActivity.class, 3000);
        assertEquals("5.0", text(edit, R.id.tv_thresh));
        click(edit, R.id.tv_more);
        // The More screen opens from the editor; the test goes on tapping the editor afterwards.
        app.follow(edit, MoreActivity.class, 3000);
        click(edit, R.id.line_thresh);
        enter("12.5");
        assertEquals("12.5", text(edit, R.id.tv_thresh));
        // Saving writes the threshold for tube 16 and closes the editor.
        click(edit, R.id.btn_done);
        await("the save", edit::isFinishing);
        assertEquals(12.5f, pump.slowDown.get(16), 0);
        returnResult(slow, edit);
        // Once the editor's result comes back, the list reloads and shows the new threshold.
        await("the reloaded list", () -> rowText(slow, 2, R.id.tv_slow).equals("12.5g"));
    }

    @Test
    public void u10FactoryResetClosesSettingsAndHome() throws Exception {
        pump("uip");
        // Every seeded value differs from its default, so the reset shows in each assertion below.
        pump.tube = 17;
        pump.dir = 0;
        pump.flow = 50;
        pump.levelSwitch = 1;
        pump.factors.put(15, 0.7f);
        UipHomeActivity home = home();
        assertEquals("17#", text(home, R.id.tubler_txt));
        click(home, R.id.btn_setting);
        UipSetActivity settings = app.follow(home, UipSetActivity.class, 3000);
        click(settings, R.id.reset_layout);
        confirm();
        awaitToast(string(R.string.reset_success));
        // The reset closes the settings screen, and once its result reaches home, home closes too.
        assertTrue(settings.isFinishing());
        returnResult(home, settings);
        assertTrue(home.isFinishing());
        // The defaults come back: tube 15, clockwise 1, 30 ml/min, detection off and 0.5 ml a turn
        // for tube 15.
        assertEquals(15, pump.tube);
        assertEquals(1, pump.dir);
        assertEquals(30f, pump.flow, 0);
        assertEquals(0, pump.levelSwitch);
        assertEquals(0.5f, pump.factors.get(15), 0);
    }
}
