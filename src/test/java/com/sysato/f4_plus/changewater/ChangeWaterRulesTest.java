/*
 * Drives the change-water screen against the shared unit object and checks the limits and refusals
 * the app applies. Each test sets fields of the unit before open(), which goes through the device
 * list and waits until the unit's state is on screen. It then checks both the screen and the
 * commands the unit received, counted by their class/cmd string. Refusals are checked in two ways:
 * inputs the app rejects send nothing, while values the unit rejects are sent and then rolled back
 * on screen.
 */
package com.sysato.f4_plus.changewater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.changewater.CWTimeSetNewActivity;
import com.sysato.f4_plus.activity.changewater.ChangeWaterCheckActivity;
import com.sysato.f4_plus.activity.changewater.X2CWActivity;
import com.sysato.f4_plus.fragment.changewater.CWContainerFragment;
import com.sysato.f4_plus.fragment.changewater.CWManualFragment;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.view.AlarmDialog;
import com.sysato.f4_plus.view.RxDialogEditSureCancel;
import com.sysato.f4_plus.view.RxDialogSure;
import com.sysato.f4_plus.view.RxDialogSureCancel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rules the change-water jobs rest on: limits, slot overlap, alarm order, refusals. */
@RunWith(RobolectricTestRunner.class)
public class ChangeWaterRulesTest extends ChangeWaterTestBase {

    /**
     * Opens the field's edit dialog, types the value and expects a refusal toast whose text is the
     * string resource followed by the limit, or by "" when the message carries no limit.
     * Dismissing the dialog keeps only one edit dialog open, so the next field's dialog is the one
     * found showing.
     */
    private void set(X2CWActivity x2, int field, String value, int toast, String limit) {
        click(x2, field);
        Dialog edit = dialog(RxDialogEditSureCancel.class);
        enter(edit, value);
        assertEquals(str(toast) + limit, toast());
        edit.dismiss();
    }

    @Test
    public void tankAndAmountLimitsAreKept() {
        // Volumes are in ml (the default amount 10000 shows as 10.0L), so this is a 1000 L tank,
        // the same figure as the amount limit checked below.
        unit.cylinder = 1000000;
        // changes on Thursday, Friday and Saturday
        unit.cycleKind = 2;
        unit.cycleParam = 0b1110000;
        X2CWActivity x2 = open();
        set(x2, R.id.cylinder_volume_txt, "0", R.string.value_is_zero_, "");
        set(x2, R.id.cylinder_volume_txt, "5", R.string.value_is_less_then_, " 10.0");
        set(x2, R.id.change_water_amount_txt, "1001", R.string.value_is_large_then_, " 1000.0");
        // 800 L take the faster pump 800 minutes, more than 718
        set(x2, R.id.change_water_amount_txt, "800", R.string.single_change_water_time_beyond2, "");
        set(x2, R.id.change_water_scale_txt, "101", R.string.value_is_large_then_, " 100");
        // Every refusal above happened in the app: after the looper has run, neither 8/26 nor 8/27
        // reached the unit.
        AppTestSupport.idle(300);
        assertEquals(0, count("8/26") + count("8/27"));

        // the percentage has no time check of its own: the device refuses and the values roll back
        click(x2, R.id.change_water_scale_txt);
        // 80 % of the 1000 L tank is 800 L, the same amount the app refused above, but this input
        // goes to the unit as 8/27.
        enter(dialog(RxDialogEditSureCancel.class), "80");
        waitSent("8/27");
        assertToast(R.string.single_change_water_time_beyond2);
        // The refusal leaves the earlier values: 10000 ml, which is 1.0 % of 1000 L, and the same
        // three-day cycle.
        assertEquals(10000, unit.amount);
        assertEquals("10.0L", text(x2, R.id.change_water_amount_txt));
        assertEquals("1.0%", text(x2, R.id.change_water_scale_txt));
        assertEquals(AppUtil.week(0b1110000), text(x2, R.id.change_water_cycle_txt));
    }

    @Test
    public void overlappingSlotsAreRefused() {
        unit.cylinder = unit.amount = 300000;
        unit.slots = 0b11;
        X2CWActivity x2 = open();
        // 150 L per slot run 5 h: the device's plan is cut back to 00:00
        waitSent("8/28");
        // The app cuts the plan to its first slot and sends it while the screen is only opening,
        // so this 8/28 comes with no user action.
        assertEquals(1, unit.slots);
        RxDialogSureCancel overlap = dialog(RxDialogSureCancel.class);
        assertEquals(str(R.string.x2s_cw_overlapping), text(overlap.getWindow().getDecorView(), R.id.tv_content));
        // The second slot's time is greyed out because it is no longer in the plan.
        assertEquals(x2.getColor(R.color.grey_txt), ((TextView) x2.findViewById(R.id.time02_txt)).getCurrentTextColor());

        click(overlap.getSureView());
        CWTimeSetNewActivity slots = follow(x2, CWTimeSetNewActivity.class);
        // Row 1 is the slot that was cut, and its toggle is switched on directly.
        ToggleButton second = ((RecyclerView) slots.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.tgb);
        click(second);
        RxDialogSure refused = dialog(RxDialogSure.class);
        assertEquals(str(R.string.x2s_cw_exchange), text(refused.getWindow().getDecorView(), R.id.tv_content));
        // The app refuses this locally: the toggle springs back, 8/28 stays at its single send
        // from the opening, and the plan keeps one slot.
        AppTestSupport.idle(300);
        assertFalse(second.isChecked());
        assertEquals(1, count("8/28"));
        assertEquals(1, unit.slots);
    }

    @Test
    public void onlyTheFirstAlarmIsShownAndClosingClearsThem() {
        unit.overflowAlarm = 1;
        unit.planAlarm = 1;
        unit.refillAlarm = 3;
        unit.containerAlarm = 2;
        X2CWActivity x2 = open();
        // Four alarms are raised, yet only one AlarmDialog is shown, the overflow one, while the
        // sensor line shows x2s_water_other.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlarmDialog).count());
        AlarmDialog alarm = dialog(AlarmDialog.class);
        assertEquals(str(R.string.x2s_other_overflow), text(alarm.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(str(R.string.x2s_water_other), text(x2, R.id.tv_sensor));
        // Closing the dialog sends 8/37, after which all four alarms at the unit are cleared, not
        // just the one shown.
        click(alarm.findViewById(R.id.iv_close));
        waitSent("8/37");
        assertEquals(0, unit.overflowAlarm + unit.planAlarm + unit.refillAlarm + unit.containerAlarm);

        // a tank alarm alone is shown by the screen itself and leads to the Container tab
        unit.containerAlarm = 1;
        // main is already set, so this taps the same list's row again without restarting the app.
        tapRow();
        X2CWActivity again = shown(follow(main, X2CWActivity.class));
        AlarmDialog tank = dialog(AlarmDialog.class);
        assertEquals(str(R.string.x2s_tank_alert), text(tank.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(str(R.string.x2s_filling_bucket), text(tank.getWindow().getDecorView(), R.id.tv_content));
        // tv_go switches the new screen to its Container tab: the tab icon is selected and
        // btn_done is shown.
        click(tank.findViewById(R.id.tv_go));
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_done).getVisibility());
        assertTrue(again.findViewById(R.id.iv_container).isSelected());
        View tanks = fragment(again, CWContainerFragment.class).getView();
        // The wait is needed because the levels come from the tab's own queries after the switch.
        AppTestSupport.waitFor("the levels", 3000, () -> text(tanks, R.id.tv_waste_progress).equals("25%"));
    }

    @Test
    public void pumpsAreNotRunByHandWhileAutoTopUpIsOn() {
        unit.hydrationSwitch = 1;
        X2CWActivity x2 = open();
        tab(x2, R.id.line_manual);
        click(fragment(x2, CWManualFragment.class).getView().findViewById(R.id.in_water_btn));
        // A refusal dialog appears instead of a pump command: no 8/42 is sent and pump 1 stays
        // stopped.
        AppTestSupport.idle(400);
        assertEquals(str(R.string.please_turn_off), text(dialog(RxDialogSure.class).getWindow().getDecorView(), R.id.tv_content));
        assertEquals(0, count("8/42"));
        assertEquals(0, unit.running(1));
    }

    @Test
    public void aCorrectionThatMakesOneChangeTooLongClearsThePlan() {
        // first-come-out, 35 L: 17.5 min out at 2000 ml/min, 35 min in at 1000 ml/min
        unit.changeMode = 1;
        unit.flow[0] = 2000;
        unit.amount = 35000;
        X2CWActivity x2 = open();
        click(x2, R.id.line_check);
        ChangeWaterCheckActivity check = follow(x2, ChangeWaterCheckActivity.class);
        // nothing measured: the left pump takes the right pump's 1000 ml/min, 70 min in all
        ((TextView) check.findViewById(R.id.et_volume)).setText("0");
        // Completing the check with 0 sends 8/15, and after the unit's reply the plan has no slot
        // left.
        click(check, R.id.tv_complete);
        waitSent("8/15");
        assertEquals(0, unit.slots);
        RxDialogSure cleared = dialog(RxDialogSure.class);
        // The check screen stays open until the user confirms the cleared-plan dialog, and closes
        // only after that.
        assertFalse(check.isFinishing());
        click(cleared.getSureView());
        assertTrue(check.isFinishing());
    }
}
