/*
 * Drives the Settings tab's calibration, mode switch and factory reset, and checks what the unit
 * stores afterwards. Calibration goes through one helper: pick a pump, run an add of one second at
 * speed 20, type the measured volume and send it. The unit then holds a flow derived as the test
 * comments work out. A calibration that makes the plan's slots too long leads on to the slot
 * screen, and the mode switch is followed through a new search.
 */
package com.sysato.f4_plus.changewater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.changewater.CWTimeSetNewActivity;
import com.sysato.f4_plus.activity.changewater.X2CWActivity;
import com.sysato.f4_plus.activity.common.FlowCaliChannelActivity;
import com.sysato.f4_plus.activity.common.HomeActivity;
import com.sysato.f4_plus.view.ChoosePickerDialog;
import com.sysato.f4_plus.view.RxDialogSureCancel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** X13-X15: pump calibration, mode switch and factory reset from the Settings tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest extends ChangeWaterTestBase {

    /** Settings tab, flow, the pump at row, then a one-second add run and the measured ml. */
    private FlowCaliChannelActivity calibrate(X2CWActivity x2, int row, String ml) {
        tab(x2, R.id.line_set);
        // Waits until the flows have been read and the left pump's default 1000.0ml/min is on
        // screen, before the picker opens.
        AppTestSupport.waitFor("the flows", 3000, () -> text(x2, R.id.left_pump_flow_txt).equals("1000.0ml/min"));
        click(x2, R.id.flow_layout);
        choose(dialog(ChoosePickerDialog.class), row);
        FlowCaliChannelActivity cali = follow(x2, FlowCaliChannelActivity.class);
        click(cali, R.id.add_time_layout);
        // The time picker is submitted at its first value, 1 s.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
        assertEquals("1s", text(cali, R.id.add_time_txt));
        click(cali, R.id.add_start_layout);
        waitSent("8/42");
        // The add run uses speed 20 on the chosen pump, and the calibrate button is enabled only
        // after the run ends.
        assertEquals(1, unit.running(row));
        assertEquals(20f, unit.speed[row], 0f);
        AppTestSupport.waitFor("the add run", 4000, () -> cali.findViewById(R.id.cali_btn).isEnabled());
        ((TextView) cali.findViewById(R.id.edittext)).setText(ml);
        click(cali, R.id.cali_btn);
        // Calibrating sends 8/15, and the unit stores the new flow.
        waitSent("8/15");
        return cali;
    }

    @Test
    public void theLeftPumpIsCalibrated() {
        X2CWActivity x2 = open();
        FlowCaliChannelActivity cali = calibrate(x2, 0, "5");
        // 5 ml in 1 s at the add speed 20 is 300 ml/min, times 360/20 at the running speed
        assertEquals(5400f, unit.flow[0], 0.01f);
        // The pump has stopped, and the screen closes with the success toast.
        assertEquals(0, unit.running(0));
        assertToast(R.string.cali_success);
        assertTrue(cali.isFinishing());
    }

    @Test
    public void aCalibrationThatMakesSlotsOverlapSendsToTheSlotScreen() {
        // 100 L of water to change, spread over two slots.
        unit.amount = 100000;
        unit.slots = 0b11;
        X2CWActivity x2 = open();
        FlowCaliChannelActivity cali = calibrate(x2, 1, "0.3");
        // 0.3 ml in 1 s is 18 ml/min, and times 360/20 that gives 324.
        assertEquals(324f, unit.flow[1], 0.01f);
        RxDialogSureCancel overlap = dialog(RxDialogSureCancel.class);
        assertEquals(str(R.string.x2s_cw_overlapping), text(overlap.getWindow().getDecorView(), R.id.tv_content));
        // The slot cut is sent as 8/28, leaving only the first slot.
        waitSent("8/28");
        assertEquals(1, unit.slots);
        click(overlap.getSureView());
        // Confirming the overlap dialog closes the calibration screen and opens the slot screen,
        // where the first slot stays on and the second is off.
        assertTrue(cali.isFinishing());
        CWTimeSetNewActivity slots = follow(cali, CWTimeSetNewActivity.class);
        RecyclerView rows = slots.findViewById(R.id.recyclerView);
        assertTrue(((ToggleButton) rows.getChildAt(0).findViewById(R.id.tgb)).isChecked());
        assertTrue(!((ToggleButton) rows.getChildAt(1).findViewById(R.id.tgb)).isChecked());
        // 100 L at 324 ml/min in and out: 10 h 17 min, not the division by a flow of 0
        assertTrue(text(slots, R.id.tv_singe_time), text(slots, R.id.tv_singe_time).startsWith("10h 17min"));
    }

    @Test
    public void switchingToDosingModeMakesTheUnitADosingPump() {
        X2CWActivity x2 = open();
        tab(x2, R.id.line_set);
        // After 8/30 for picker row 1, the unit's workType is 0, a toast confirms it and the
        // change-water screen closes.
        click(x2, R.id.switch_mode_layout);
        choose(dialog(ChoosePickerDialog.class), 1);
        waitSent("8/30");
        assertEquals(0, unit.workType);
        assertToast(R.string.switch_success);
        assertTrue(x2.isFinishing());

        // A new search runs, and btn_search is disabled until it ends, so the row is read again
        // under the unit's new type.
        click(main, R.id.btn_search);
        AppTestSupport.waitFor("a new search", 6000, () -> main.findViewById(R.id.btn_search).isEnabled());
        AppTestSupport.waitForDevices(main, app.devices.devices().size());
        tapRow();
        // the unit answers as a two-channel dosing pump
        HomeActivity home = follow(main, HomeActivity.class);
        AppTestSupport.waitFor("the channels", 8000, () -> home.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
    }

    @Test
    public void factoryResetRestoresTheDefaults() {
        // Non-default values are set here, 30 L and mode 1, so the reset has something to undo.
        unit.amount = 30000;
        unit.changeMode = 1;
        X2CWActivity x2 = open();
        tab(x2, R.id.line_set);
        click(x2, R.id.reset_layout);
        click(dialog(RxDialogSureCancel.class).getSureView());
        // The reset is sent as 1/6, after which the unit is back at 10000 ml and mode 0, and the
        // screen shows a toast and closes.
        waitSent("1/6");
        assertEquals(10000, unit.amount);
        assertEquals(0, unit.changeMode);
        assertToast(R.string.reset_success);
        assertTrue(x2.isFinishing());
    }
}
