/*
 * Tests a five-pump device's flow calibration screen, reached from the settings tab's pump dialog
 * or from the speed page. The pump held by FiveTestBase records each channel's rpm, calibrated
 * flow and calibration runs. pumpList opens the dialog, and calibrate picks a row and follows to
 * the calibration screen. Each test checks both what the screen shows and what the pump recorded,
 * including the checks that keep the complete button from sending anything.
 */
package com.sysato.f4_plus.five;

import static com.sysato.f4_plus.AppTestSupport.idle;
import static com.sysato.f4_plus.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.contrarywind.view.WheelView;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.common.FiveFlowCalibrationActivity;
import com.sysato.f4_plus.activity.common.FiveSpeedSetActivity;
import com.sysato.f4_plus.fragment.common.SetFragment;
import com.sysato.f4_plus.model.FivePumpFlow;
import com.sysato.f4_plus.view.FivePumpFlowDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** P3: a pump's flow calibration, from the settings' pump list or from the speed page. */
@RunWith(RobolectricTestRunner.class)
public class FiveCalibrationTest extends FiveTestBase {

    /** Settings, flow calibration: the list of pumps with their rpm and flow. */
    private ListView pumpList() {
        // The dialog may not show at once, so the wait checks both its type and that it is showing
        // before the list is read.
        click(tab(R.id.tab_set, SetFragment.class).getView().findViewById(R.id.flow_cali_layout));
        waitFor("the pump list", 5000, () -> ShadowDialog.getLatestDialog() instanceof FivePumpFlowDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().findViewById(R.id.lv_day);
    }

    private FiveFlowCalibrationActivity calibrate(int position) {
        ListView list = pumpList();
        // performItemClick needs a row view, so one is built from the adapter for that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The calibration screen is followed from home, the activity behind the dialog.
        return app.follow(home, FiveFlowCalibrationActivity.class, 3000);
    }

    @Test
    public void pumpFlowIsCalibrated() {
        // Channel 1 is the second pump, listed as "Pump 2". Its rpm and flow are set before open
        // so the list shows them.
        pump.channels[1].rpm = 30f;
        pump.channels[1].calibratedFlow = 12f;
        open();
        ListView list = pumpList();
        assertEquals(5, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Pump 2", text(row, R.id.tv_device_name));
        assertEquals("Speed: 30.0rmp    12.0ml/min", text(row, R.id.tv_content));
        Dialog pumps = ShadowDialog.getLatestDialog();
        list.performItemClick(row, 1, 1);
        FiveFlowCalibrationActivity cali = app.follow(home, FiveFlowCalibrationActivity.class, 3000);
        assertFalse(pumps.isShowing());
        assertEquals("Pump 2", text(cali.findViewById(R.id.tv_sub_title)));
        assertEquals("30.0rpm", text(cali.findViewById(R.id.speed_set_txt)));
        View complete = cali.findViewById(R.id.tv_complete);
        // Complete stays disabled until the tube has been emptied.
        assertFalse(complete.isEnabled());

        click(cali.findViewById(R.id.rotational_set));
        enter("25");
        assertEquals("25rpm", text(cali.findViewById(R.id.speed_set_txt)));

        click(cali.findViewById(R.id.start_empty));
        // Emptying runs at 350 rpm, not the set 25. The second tap stops it, and only then is
        // complete enabled.
        waitFor("the tube emptying", 3000,
                () -> pump.channels[1].calibrationRunning && pump.channels[1].calibrationRpm == 350f);
        click(cali.findViewById(R.id.start_empty));
        waitFor("the emptying to stop", 3000, () -> !pump.channels[1].calibrationRunning);
        assertTrue(complete.isEnabled());

        // a 2 s run at the set speed, which stops by itself
        click(cali.findViewById(R.id.rl_add_time));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.options1)).setCurrentItem(1);
        click(picker.findViewById(R.id.btnSubmit));
        assertEquals("2s", text(cali.findViewById(R.id.tv_time)));
        click(cali.findViewById(R.id.tv_add_start));
        waitFor("the add run", 3000,
                () -> pump.channels[1].calibrationRunning && pump.channels[1].calibrationRpm == 25f);
        // Complete is disabled while the run goes on. It is enabled again once the pump stops by
        // itself, within 4 s.
        assertFalse(complete.isEnabled());
        waitFor("the add run to stop", 4000, () -> !pump.channels[1].calibrationRunning);
        assertTrue(complete.isEnabled());

        ((EditText) cali.findViewById(R.id.et_volume)).setText("3");
        click(complete);
        waitForToast(string(R.string.cali_success), 5000);
        assertTrue(cali.isFinishing());
        assertEquals(25f, pump.channels[1].rpm, 0f);
        // 3 ml over the 2 s run gives 3 / 2 × 60 = 90 ml/min. This is stored with the new 25 rpm
        // and shown again in the list.
        assertEquals(90f, pump.channels[1].calibratedFlow, 0.001f);
        list = pumpList();
        assertEquals("Speed: 25.0rmp    90.0ml/min",
                text(list.getAdapter().getView(1, null, list), R.id.tv_content));
    }

    @Test
    public void speedPageCarriesItsSpeedIntoCalibration() {
        open();
        FivePumpFlow flow = new FivePumpFlow();
        flow.setIndex(3);
        flow.setRmp(20f);
        flow.setFlow(10f);
        // The speed page is launched directly with a FivePumpFlow for index 3, which it shows as
        // "Pump 4".
        FiveSpeedSetActivity page = app.launch(FiveSpeedSetActivity.class,
                new Intent(home, FiveSpeedSetActivity.class).putExtra("fivePump", flow).putExtra("position", 3));
        assertEquals(string(R.string.speed_set), text(page.findViewById(R.id.tv_title)));
        assertEquals("Pump 4", text(page.findViewById(R.id.tv_sub_title)));
        assertEquals("Flow: 10.0ml/min", text(page.findViewById(R.id.tv_flow)));
        assertEquals("20.0rpm", text(page.findViewById(R.id.tv_speed)));
        click(page.findViewById(R.id.rl_set_flow));
        // The speed entered here, 40, is carried into calibration in place of the flow's 20.
        enter("40");
        assertEquals("40rpm", text(page.findViewById(R.id.tv_speed)));

        click(page.findViewById(R.id.tv_calibrate));
        FiveFlowCalibrationActivity cali = app.follow(page, FiveFlowCalibrationActivity.class, 3000);
        assertEquals("Pump 4", text(cali.findViewById(R.id.tv_sub_title)));
        assertEquals("40.0rpm", text(cali.findViewById(R.id.speed_set_txt)));
        click(cali.findViewById(R.id.tv_add_start));
        waitFor("the add run at 40 rpm", 3000,
                () -> pump.channels[3].calibrationRunning && pump.channels[3].calibrationRpm == 40f);
        // A second tap on the add start stops the run without waiting for its time.
        click(cali.findViewById(R.id.tv_add_start));
        waitFor("the add run to stop", 3000, () -> !pump.channels[3].calibrationRunning);
    }

    @Test
    public void completeNeedsAVolumeAndTheDevicesConsent() {
        open();
        FiveFlowCalibrationActivity cali = calibrate(0);
        // The two taps empty and then stop, which enables complete.
        click(cali.findViewById(R.id.start_empty));
        click(cali.findViewById(R.id.start_empty));
        View complete = cali.findViewById(R.id.tv_complete);
        assertTrue(complete.isEnabled());
        EditText volume = cali.findViewById(R.id.et_volume);
        click(complete);
        // Empty, ".5" and "0.0" are each refused with their own toast. None of them reaches the
        // device, which records no "11/15".
        assertEquals(string(R.string.value_is_null), toast());
        volume.setText(".5");
        click(complete);
        assertEquals(string(R.string.format_error), toast());
        volume.setText("0.0");
        click(complete);
        assertEquals(string(R.string.value_is_zero_), toast());
        assertFalse(pump.received().contains("11/15"));

        // a device that is busy does not take the calibration: the screen stays open
        pump.on(11, 15, p -> new byte[]{6, 0});
        volume.setText("4");
        click(complete);
        waitFor("the device's answer", 3000, () -> pump.received().contains("11/15"));
        idle(500);
        assertFalse(cali.isFinishing());
        assertFalse(string(R.string.cali_success).equals(toast()));
        // Channel 0 keeps rpm 20, since nothing was saved.
        assertEquals(20f, pump.channels[0].rpm, 0f);
    }
}
