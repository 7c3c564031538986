/*
 * Opens the change-water unit's screen through the base class helpers and checks each Auto-tab
 * feature end to end. Each test performs a user action on a view or dialog, then checks that the
 * command reached the unit, the unit's new state, and what the screen shows afterwards. Sent
 * commands are checked by their keys in unit.received(), or awaited with waitSent, and the values
 * the unit keeps are read from unit's fields. Tests that open a further screen follow it from
 * X2CWActivity and hand its result back with returnResult before checking the Auto tab again.
 */
package com.sysato.f4_plus.changewater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.changewater.CWTimeSetNewActivity;
import com.sysato.f4_plus.activity.changewater.ChangeWaterCheckActivity;
import com.sysato.f4_plus.activity.changewater.PlanAlarmProblemActivity;
import com.sysato.f4_plus.activity.changewater.WeeklyPlanActivity;
import com.sysato.f4_plus.activity.changewater.X2CWActivity;
import com.sysato.f4_plus.fragment.changewater.CWAutoFragment;
import com.sysato.f4_plus.fragment.changewater.CWContainerFragment;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.view.AlarmDialog;
import com.sysato.f4_plus.view.ChoosePickerDialog;
import com.sysato.f4_plus.view.CycleModelDialog;
import com.sysato.f4_plus.view.RxDialogEditSureCancel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** X2-X8: the Auto tab of the change-water unit and the screens behind it. */
@RunWith(RobolectricTestRunner.class)
public class AutoTabTest extends ChangeWaterTestBase {

    @Test
    public void statusPlanAndSlotsAreShown() {
        X2CWActivity x2 = open();
        assertTrue(unit.received().containsAll(List.of("1/2", "8/25")));
        assertEquals("100.0L", text(x2, R.id.cylinder_volume_txt));
        assertEquals("10.0L", text(x2, R.id.change_water_amount_txt));
        assertEquals("10.0%", text(x2, R.id.change_water_scale_txt));
        assertEquals("1", text(x2, R.id.change_water_cycle_txt));
        assertEquals(str(R.string.edge_out), text(x2, R.id.change_water_mode_txt));
        // The 00:00 slot is expected in white and the 02:00 slot in grey_txt; the slot test below
        // expects 04:00 to turn white once it is switched on.
        assertEquals(Color.WHITE, ((TextView) x2.findViewById(R.id.time00_txt)).getCurrentTextColor());
        assertEquals(x2.getColor(R.color.grey_txt), ((TextView) x2.findViewById(R.id.time02_txt)).getCurrentTextColor());
        // the twelve slots sit on a circle, 00:00 at the top and 12:00 at the bottom
        View top = x2.findViewById(R.id.time00_txt), right = x2.findViewById(R.id.time06_txt);
        View bottom = x2.findViewById(R.id.time12_txt);
        assertTrue(top.getTop() < right.getTop() && right.getTop() < bottom.getTop());
        assertTrue(top.getLeft() < right.getLeft() && top.getLeft() == bottom.getLeft());

        // Marking the first pump as running, then switching tabs away and back, must make the Auto
        // tab query the unit again. Either of the two running texts is accepted on the status
        // line.
        unit.running[0] = 1;
        tab(x2, R.id.line_manual);
        tab(x2, R.id.line_auto);
        assertTrue(unit.received().contains("8/32"));
        String des = text(x2, R.id.des_txt);
        assertTrue(des, des.equals(str(R.string.on_change_water)) || des.equals(str(R.string.pump_is_run)));
    }

    @Test
    public void tankAmountAndPercentageAreSet() {
        X2CWActivity x2 = open();
        // Entries in litres reach the unit multiplied by 1000, so 200 is stored as 200000 and 20
        // as 20000.
        click(x2, R.id.cylinder_volume_txt);
        enter(dialog(RxDialogEditSureCancel.class), "200");
        waitSent("8/26");
        assertEquals(200000, unit.cylinder);
        assertToast(R.string.set_success);
        assertEquals("200.0L", text(x2, R.id.cylinder_volume_txt));

        click(x2, R.id.change_water_amount_txt);
        enter(dialog(RxDialogEditSureCancel.class), "20");
        waitSent("8/27");
        assertEquals(20000, unit.amount);
        assertEquals("20.0L", text(x2, R.id.change_water_amount_txt));
        // 20 L of the now 200 L tank is still 10.0 %, the same ratio as 10 L of 100 L before.
        assertEquals("10.0%", text(x2, R.id.change_water_scale_txt));

        click(x2, R.id.change_water_scale_txt);
        enter(dialog(RxDialogEditSureCancel.class), "25");
        // A percentage entry changes the unit's amount: 25 % of 200 L is 50 L, stored as 50000.
        // The amount text is awaited separately because it updates only after the unit has
        // answered.
        AppTestSupport.waitFor("the percentage", 6000, () -> unit.amount == 50000);
        AppTestSupport.waitFor("the amount", 6000, () -> text(x2, R.id.change_water_amount_txt).equals("50.0L"));
        assertEquals("25.0%", text(x2, R.id.change_water_scale_txt));
    }

    @Test
    public void cycleIsSetByWeekdays() {
        X2CWActivity x2 = open();
        click(x2, R.id.change_water_cycle_txt);
        dialog(CycleModelDialog.class).findViewById(R.id.line_week).performClick();
        WeeklyPlanActivity weekly = follow(x2, WeeklyPlanActivity.class);
        RecyclerView days = weekly.findViewById(R.id.lv_weekly);
        // Sunday comes checked from the day cycle's 1; Monday and Wednesday instead
        click(days.getChildAt(0));
        click(days.getChildAt(1));
        click(days.getChildAt(3));
        click(weekly, R.id.btn_done);
        waitSent("8/33");
        assertEquals(2, unit.cycleKind);
        // Rows map to bits by position, with Sunday at bit 0, so Monday is bit 1 and Wednesday is
        // bit 3, which gives 0b1010. A cycleKind of 2 goes with the weekday choice, where the day
        // cycle showed 1 at the start.
        assertEquals(0b1010, unit.cycleParam);
        assertTrue(weekly.isFinishing());
        returnResult(x2, weekly);
        // The Auto tab formats the returned mask with the same AppUtil.week call that this line
        // expects.
        assertEquals(AppUtil.week(0b1010), text(x2, R.id.change_water_cycle_txt));
    }

    @Test
    public void changeStyleIsChosen() {
        X2CWActivity x2 = open();
        click(x2, R.id.change_water_mode_layout);
        // Index 1 of the picker sets changeMode to 1 and shows first_come_out, where the initial
        // state showed edge_out.
        choose(dialog(ChoosePickerDialog.class), 1);
        waitSent("8/29");
        assertEquals(1, unit.changeMode);
        assertToast(R.string.set_success);
        assertEquals(str(R.string.first_come_out), text(x2, R.id.change_water_mode_txt));
    }

    @Test
    public void slotsAreChosenAndReturnedToTheAutoTab() {
        X2CWActivity x2 = open();
        click(x2, R.id.time04_txt);
        CWTimeSetNewActivity slots = follow(x2, CWTimeSetNewActivity.class);
        assertEquals("10.0L", text(slots, R.id.tv_singe_volume));
        RecyclerView rows = slots.findViewById(R.id.recyclerView);
        // Row 2 is the 04:00 slot, at two hours per row. Switching it on adds bit 2 to bit 0,
        // which was already on, giving 0b101. The test then expects the 10 L change amount split
        // over two slots, 5.0 L each.
        click(rows.getChildAt(2).findViewById(R.id.tgb));
        waitSent("8/28");
        assertEquals(0b101, unit.slots);
        assertEquals("5.0L", text(slots, R.id.tv_singe_volume));
        assertTrue(text(rows.getChildAt(2), R.id.time_txt).startsWith("04:00 ~ "));

        slots.onBackPressed();
        // Only after the result is handed back does the Auto tab show the new slot, so the colour
        // check must follow returnResult.
        returnResult(x2, slots);
        assertEquals(Color.WHITE, ((TextView) x2.findViewById(R.id.time04_txt)).getCurrentTextColor());
    }

    @Test
    public void aChangeIsCheckedAgainstAMeasurement() {
        X2CWActivity x2 = open();
        click(x2, R.id.line_check);
        ChangeWaterCheckActivity check = follow(x2, ChangeWaterCheckActivity.class);
        // Starting the check must send its command, set planTest to 1 and relabel the button with
        // the running text.
        click(check, R.id.tv_start_water);
        waitSent("8/40");
        assertEquals(1, unit.planTest);
        assertEquals(str(R.string.on_change_water), text(check, R.id.tv_start_water));
        ((TextView) check.findViewById(R.id.et_volume)).setText("500.5");
        click(check, R.id.tv_complete);
        waitSent("8/15");
        // 10.5005 L measured where 10 L were planned: the right pump moves 5.005 % more
        assertEquals(1050.05f, unit.flow[1], 0.01f);
        assertTrue(check.isFinishing());
    }

    @Test
    public void leavingWhileAPullRefreshesIsSafe() throws Exception {
        X2CWActivity x2 = open();
        // The Container tab is opened first so that its fragment has a view below, which lets its
        // refresh listener be called as well.
        tab(x2, R.id.line_container);
        // what a pull on the Auto and the Container tab starts once the spinner is in place (its
        // animation needs frames that are not drawn here)
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        for (Fragment tab : List.of(fragment(x2, CWAutoFragment.class), fragment(x2, CWContainerFragment.class))) {
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.getView().findViewById(R.id.refresh))).onRefresh();
        }
        // Back press and close take the screen down as leaving does; the test passes as long as
        // nothing throws while the delayed refresh work runs after that.
        x2.onBackPressed();
        app.close(x2);
        // the refresh's 3 s wait ends after the screen is gone
        AppTestSupport.idle(3500);
    }

    @Test
    public void aPlanAlarmLeadsToItsHelpAndIsCleared() {
        // The plan alarm is set before the screen opens, so the alarm dialog must already be
        // showing when open returns.
        unit.planAlarm = 2;
        X2CWActivity x2 = open();
        AlarmDialog alarm = dialog(AlarmDialog.class);
        assertEquals(str(R.string.x2s_water_plan_alert), text(alarm.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(str(R.string.x2s_letf_pump_run), text(alarm.getWindow().getDecorView(), R.id.tv_content));
        click(alarm.findViewById(R.id.tv_go));
        PlanAlarmProblemActivity help = follow(x2, PlanAlarmProblemActivity.class);
        assertEquals(str(R.string.x2s_right), text(help, R.id.tv_pump));
        // Clearing the alarm from the help screen must send its command and bring the unit's
        // planAlarm back to 0.
        click(help, R.id.tv_alarm);
        waitSent("8/37");
        assertEquals(0, unit.planAlarm);
    }
}
