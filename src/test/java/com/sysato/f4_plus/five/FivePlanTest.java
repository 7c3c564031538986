package com.sysato.f4_plus.five;

import static com.sysato.f4_plus.AppTestSupport.idle;
import static com.sysato.f4_plus.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.common.PlanModeChannelActivity;
import com.sysato.f4_plus.activity.common.StandradEditPlanActivity;
import com.sysato.f4_plus.fragment.common.PlanFragment;
import com.sysato.f4_plus.view.CheckPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The five pumps' plans: F5 on/off, F6 cycle, F8 standard plan with its flow, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class FivePlanTest extends FiveTestBase {

    /**
     * The app's fixed toast when one dose would run too long. It is compared as literal text
     * because it does not come from a resource.
     */
    private static final String DOSE_TOO_LONG = "单次滴定量不能大于12分钟";

    private RecyclerView plans() {
        RecyclerView list = tab(R.id.tab_plan, PlanFragment.class).getView().findViewById(R.id.recyclerView);
        // Each call re-enters the tab and the adapter fills later, so the test waits for all five
        // pumps before any row is read.
        waitFor("the five plans", 5000, () -> list.getAdapter().getItemCount() == 5);
        return list;
    }

    /** The plan tab's row for the pump at position: its standard plan page, once read. */
    private PlanModeChannelActivity channel(int position) {
        click(row(plans(), position, R.id.relayout));
        PlanModeChannelActivity page = app.follow(home, PlanModeChannelActivity.class, 3000);
        RecyclerView doses = page.findViewById(R.id.recyclerView_standard);
        // The page fills its dose list only after reading the plan, so a non-empty list marks it
        // ready.
        waitFor("the doses", 5000, () -> doses.getAdapter().getItemCount() > 0);
        return page;
    }

    private StandradEditPlanActivity edit(PlanModeChannelActivity page) {
        click(page.findViewById(R.id.btn_done));
        return app.follow(page, StandradEditPlanActivity.class, 3000);
    }

    /** Taps row i of the choice dialog just opened. */
    private static void choose(int i) {
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.content_layout);
        // The choice rows sit at even child indexes of the content layout, so choice i is child 2
        // * i.
        click(rows.getChildAt(2 * i));
    }

    /** Turns the first wheel of the picker just opened and submits. */
    private static void pick(int item) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.options1)).setCurrentItem(item);
        click(picker.findViewById(R.id.btnSubmit));
    }

    @Test
    public void scheduleIsSwitchedOffAndOn() {
        // Set before open() so the list reads them: 36 ml a day at 3 ml/min.
        pump.channels[2].planTotal = 36f;
        pump.channels[2].planFlow = 3f;
        open();
        RecyclerView list = plans();
        assertEquals(string(R.string.plan_tab), text(home.findViewById(R.id.maintoolbar_title)));
        assertEquals("Pump 3", text(row(list, 2, R.id.chanel_nick)));
        assertEquals("36.0", text(row(list, 2, R.id.daily_add_amount)));
        assertEquals("3.0ml/min", text(row(list, 2, R.id.glear_txt)));
        assertEquals("Every 1day(s)  Runs today", text(row(list, 2, R.id.cycle_txt)));
        // This pump's plan starts switched on with a cycle that runs every day.
        assertTrue(((ToggleButton) row(list, 2, R.id.toggleBtn)).isChecked());

        click(row(list, 2, R.id.toggleBtn));
        waitForToast(string(R.string.set_success), 5000);
        assertEquals(0, pump.channels[2].planOn);
        assertFalse(((ToggleButton) row(list, 2, R.id.toggleBtn)).isChecked());
        click(row(list, 2, R.id.toggleBtn));
        waitFor("the plan on again", 5000, () -> pump.channels[2].planOn == 1);
        assertTrue(((ToggleButton) row(list, 2, R.id.toggleBtn)).isChecked());
    }

    @Test
    public void cycleIsSetByDaysAndByWeekdays() {
        open();
        PlanModeChannelActivity page = channel(2);
        RecyclerView doses = page.findViewById(R.id.recyclerView_standard);
        // The plan page lists 24 hourly doses of 1.0 ml each.
        assertEquals(24, doses.getAdapter().getItemCount());
        // the third pump doses 24 minutes after the first
        assertEquals("00:24", text(row(doses, 0, R.id.start_time_txt)));
        assertEquals("01:24", text(row(doses, 1, R.id.start_time_txt)));
        assertEquals("1.0", text(row(doses, 1, R.id.dose_value_txt)));
        // The speed row is hidden on this page.
        assertEquals(View.GONE, page.findViewById(R.id.line_speed).getVisibility());

        click(page.findViewById(R.id.cycle_layout));
        choose(0);
        // Choice 0 is the day cycle, and wheel item 2 gives every 3 days, stored as mode 1 with
        // parameter 3.
        pick(2);
        waitForToast(string(R.string.set_success), 5000);
        assertEquals(1, pump.channels[2].cycleMode);
        assertEquals(3, pump.channels[2].cycleParam);
        assertEquals("Cycle:  Every 3 day(s)", text(page.findViewById(R.id.cycle_mode_txt)));

        click(page.findViewById(R.id.cycle_layout));
        // Choice 1 is the weekday cycle, whose picker starts from the current parameter read as a
        // bit mask.
        choose(1);
        CheckPickerDialog weekdays = (CheckPickerDialog) ShadowDialog.getLatestDialog();
        RecyclerView days = weekdays.findViewById(R.id.recyclerView);
        // the list starts from the bits of the cycle value, 3: Sunday and Monday
        click(row(days, 1, R.id.layout));
        // Tapping row 1 clears Monday and row 3 sets Wednesday, so 0b0011 becomes 0b1001. It is
        // stored as mode 2 and shown as Sun Wed.
        click(row(days, 3, R.id.layout));
        click(weekdays.findViewById(R.id.btnSubmit));
        waitFor("the weekly cycle", 5000, () -> pump.channels[2].cycleMode == 2);
        assertEquals(0b1001, pump.channels[2].cycleParam);
        assertEquals("Sun Wed ", text(page.findViewById(R.id.cycle_time_txt)));
    }

    @Test
    public void standardPlanIsEditedWithItsFlow() {
        open();
        PlanModeChannelActivity page = channel(1);
        StandradEditPlanActivity edit = edit(page);
        // The editor starts from the pump's plan: 10 ml/min and 24 doses making 24 ml.
        assertEquals("10.0ml/min", text(edit.findViewById(R.id.tv_rotation)));
        assertEquals("Rotation speed:20.0rpm", text(edit.findViewById(R.id.tv_rotation2)));
        assertEquals("Anti-chemical interval:12min", text(edit.findViewById(R.id.anti_time_txt)));
        assertEquals("24", text(edit.findViewById(R.id.add_times_txt)));
        assertEquals("24.0ml", text(edit.findViewById(R.id.total_add_txt)));

        click(edit.findViewById(R.id.line_rotation));
        enter("2");
        // The new flow shows as typed, and the rotation is recomputed at once at twice the flow, 4
        // rpm.
        assertEquals("2ml/min", text(edit.findViewById(R.id.tv_rotation)));
        assertEquals("Rotation speed:4.0rpm", text(edit.findViewById(R.id.tv_rotation2)));
        click(edit.findViewById(R.id.total_add_layout));
        enter("48");
        click(edit.findViewById(R.id.add_times_layout));
        // Wheel item 6 gives 12 doses, and 48 ml over 12 doses is 4.0 ml each.
        pick(6);
        assertEquals("12", text(edit.findViewById(R.id.add_times_txt)));
        assertEquals("Single dose: 4.0ml", text(edit.findViewById(R.id.single_add_txt)));

        click(edit.findViewById(R.id.btn_done));
        waitFor("the editor to close", 5000, edit::isFinishing);
        assertEquals(48f, pump.channels[1].planTotal, 0f);
        assertEquals(2f, pump.channels[1].planFlow, 0f);
        assertEquals(12, pump.channels[1].addTimes);
        assertEquals(23, pump.channels[1].eh);
        // the plan page reads the saved plan back
        shadowOf(page).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        RecyclerView doses = page.findViewById(R.id.recyclerView_standard);
        waitFor("12 doses", 5000, () -> doses.getAdapter().getItemCount() == 12);
        // Twelve doses a day fall two hours apart, and this pump's doses begin 12 minutes into the
        // hour, so the second one is at 02:12.
        assertEquals("02:12", text(row(doses, 1, R.id.start_time_txt)));
        assertEquals("4.0", text(row(doses, 1, R.id.dose_value_txt)));
    }

    @Test
    public void aDoseMayLastTwelveMinutesAtMost() {
        open();
        StandradEditPlanActivity edit = edit(channel(0));
        click(edit.findViewById(R.id.line_rotation));
        // Zero and values above 40000000 are refused, and 1 ml/min is then accepted.
        enter("0");
        assertEquals(string(R.string.value_is_zero_), toast());
        enter("40000001");
        assertEquals(string(R.string.value_is_large_then_) + " 40000000", toast());
        enter("1");
        // 24 doses of 12.5 ml at 1 ml/min
        click(edit.findViewById(R.id.total_add_layout));
        // 300 ml over 24 doses is 12.5 ml, which takes 12.5 minutes at 1 ml/min, half a minute
        // over the limit.
        enter("300");
        click(edit.findViewById(R.id.btn_done));
        assertEquals(DOSE_TOO_LONG, toast());
        idle(300);
        // The refusal keeps the editor open and sends nothing; idle first gives any stray request
        // time to arrive.
        assertFalse(edit.isFinishing());
        assertFalse(pump.received().contains("11/8"));
        // 24 doses of 12 ml
        click(edit.findViewById(R.id.total_add_layout));
        // 288 ml over 24 doses is 12 ml, exactly 12 minutes at 1 ml/min, so the limit is inclusive
        // and the plan is saved.
        enter("288");
        click(edit.findViewById(R.id.btn_done));
        waitFor("the editor to close", 5000, edit::isFinishing);
        assertEquals(288f, pump.channels[0].planTotal, 0f);
        assertEquals(1f, pump.channels[0].planFlow, 0f);
    }

    @Test
    public void planHoursMustHoldTheDoses() {
        // five doses cannot share 24 hours evenly
        pump.channels[0].addTimes = 5;
        open();
        StandradEditPlanActivity edit = edit(channel(0));
        // With the default hours, five doses are refused at once, before any time is changed.
        click(edit.findViewById(R.id.btn_done));
        assertEquals(string(R.string.please_suitable_time), toast());
        // an end before the start is refused
        click(edit.findViewById(R.id.end_time_layout));
        // Wheel item 5 sets the end to 05:59.
        pick(5);
        assertEquals("05:59", text(edit.findViewById(R.id.end_time_txt)));
        click(edit.findViewById(R.id.start_time_layout));
        // The start chosen here lies after that end, so it is refused and the start stays at
        // 00:00.
        pick(6);
        assertEquals(string(R.string.starttime_lessthan_endtime), toast());
        assertEquals("00:00", text(edit.findViewById(R.id.start_time_txt)));
        idle(300);
        // None of the refusals in this test sent the plan request.
        assertFalse(pump.received().contains("11/8"));
    }
}
