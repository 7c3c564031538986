/*
 * Exercises one channel's schedule screen, PlanModeChannelActivity, and the screens it starts:
 * cycle and speed pickers, StandradEditPlanActivity for the standard plan, AddPlanActivity for
 * custom times and CopyParamActivity. Each test prepares the pump's channel fields and opens a
 * channel from the home screen. It then drives the pickers with choose, wheels and enter, and
 * hands child results back with returnResult before checking the pump. Volumes are in hundredths
 * of a millilitre, and with autoMode 2 the tests read custom times from recyclerView_custom
 * instead of the standard dose list.
 */
package com.sysato.f4_plus.dosing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.common.AddPlanActivity;
import com.sysato.f4_plus.activity.common.CopyParamActivity;
import com.sysato.f4_plus.activity.common.HomeActivity;
import com.sysato.f4_plus.activity.common.PlanModeChannelActivity;
import com.sysato.f4_plus.activity.common.StandradEditPlanActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.view.CheckPickerDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import devicestandin.DosingPump;

/** F6-F9: one channel's schedule on PlanModeChannelActivity and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class PlanChannelTest extends DosingScreens {

    @Test
    public void settingTheCycleAndPlanSpeed() throws Exception {
        start("dosing");
        // Wait for the 8/9 read so the screen holds the pump's plan before anything is changed.
        PlanModeChannelActivity plan = openChannel(openHome(), 0);
        waitSent("8/9", 1);
        tap(plan.findViewById(R.id.cycle_layout));
        // Option 0 is the every-N-days cycle; wheel index 2 picks 3 days, stored as cycleMode 1
        // with cycleParam 3.
        choose(0);
        wheels(0, 2);
        waitToast(string(R.string.set_success));
        assertEquals(1, pump.channels[0].cycleMode);
        assertEquals(3, pump.channels[0].cycleParam);
        assertEquals(string(R.string.cycle_time) + "  " + string(R.string.every) + " 3 " + string(R.string.day_s),
                text(plan, R.id.cycle_mode_txt));

        ShadowToast.reset();
        tap(plan.findViewById(R.id.cycle_layout));
        // Option 1 is the weekday cycle, picked in a CheckPickerDialog whose rows run Sunday
        // first.
        choose(1);
        Dialog days = ShadowDialog.getLatestDialog();
        assertTrue(days instanceof CheckPickerDialog);
        RecyclerView week = days.findViewById(R.id.recyclerView);
        // the mask of the 3-day cycle shows Sunday and Monday checked
        tap(row(week, 0, R.id.layout));
        tap(row(week, 5, R.id.layout));
        tap(days.findViewById(R.id.btnSubmit));
        waitToast(string(R.string.set_success));
        // Monday and Friday: bits 1 and 5, Sunday first
        assertEquals(2, pump.channels[0].cycleMode);
        // 0b100010 is 34: bit 1 for Monday plus bit 5 for Friday.
        assertEquals(0b100010, pump.channels[0].cycleParam);
        assertEquals(AppUtil.getWeekDays(0b100010), text(plan, R.id.cycle_time_txt));

        ShadowToast.reset();
        tap(plan.findViewById(R.id.speed_set_layout));
        // The second speed item stores gear 3, shown as Fast.
        choose(1);
        waitToast(string(R.string.set_success));
        assertEquals(3, pump.channels[0].gear);
        assertEquals(string(R.string.Fast), text(plan, R.id.speed_txt));

        // saving the standard plan keeps the new speed and the typed total to the hundredth
        tap(plan.findViewById(R.id.btn_done));
        StandradEditPlanActivity edit = app.follow(plan, StandradEditPlanActivity.class, 3000);
        tap(edit.findViewById(R.id.total_add_layout));
        enter("16.3");
        tap(edit.findViewById(R.id.btn_done));
        // The edit screen finishes once the save succeeds, so waiting on isFinishing replaces a
        // fixed sleep.
        AppTestSupport.waitFor("saved", 8000, edit::isFinishing);
        assertEquals(1630, pump.channels[0].planTotal);
        assertEquals(3, pump.channels[0].gear);
    }

    /** "+" on the channel screen, the time and amount chosen on AddPlanActivity, handed back. */
    private AddPlanActivity addPlan(PlanModeChannelActivity plan, View opener, int hour, int minute) {
        // The opener is either the screen's "+" button, for a new time, or a row's layout, for
        // editing that time.
        tap(opener);
        AddPlanActivity add = app.follow(plan, AddPlanActivity.class, 3000);
        tap(add.findViewById(R.id.start_time_layout));
        // Wheels 3 and 4 of the time picker take the hour and minute; the activity is returned
        // still open so the caller can set an amount or just tap done.
        wheels(3, hour, 4, minute);
        return add;
    }

    @Test
    public void addingEditingAndDeletingCustomTimes() throws Exception {
        start("dosing");
        // Custom mode with no times, so the channel screen shows its no-plan text.
        pump.autoMode = 2;
        PlanModeChannelActivity plan = openChannel(openHome(), 0);
        waitSent("8/13", 1);
        // Idle after the 8/13 read so its result is drawn before the no-plan text is checked.
        AppTestSupport.idle(300);
        assertEquals(View.VISIBLE, plan.findViewById(R.id.no_plan_txt).getVisibility());

        AddPlanActivity add = addPlan(plan, plan.findViewById(R.id.btn_switch), 7, 30);
        tap(add.findViewById(R.id.add_amount_layout));
        // 2.1 ml is stored as amount 210.
        enter("2.1");
        tap(add.findViewById(R.id.btn_done));
        // AddPlanActivity only collects the choice; the add toast comes after the result is handed
        // back to the channel screen.
        returnResult(plan, add);
        waitToast(string(R.string.add_success));
        DosingPump.Channel channel = pump.channels[0];
        assertEquals(1, channel.plans.size());
        assertEquals(7, channel.plans.get(0).hour);
        assertEquals(30, channel.plans.get(0).minute);
        assertEquals(210, channel.plans.get(0).amount);
        SwipeMenuRecyclerView list = plan.findViewById(R.id.recyclerView_custom);
        assertShows("07:30", list, 0, R.id.start_time_txt);
        assertShows("2.1", list, 0, R.id.dose_value_txt);
        assertEquals("A total of 1 plan(s)", text(plan, R.id.total_plan_num_txt));

        // a second plan at the same time is refused
        add = addPlan(plan, plan.findViewById(R.id.btn_switch), 7, 30);
        tap(add.findViewById(R.id.btn_done));
        returnResult(plan, add);
        assertEquals(string(R.string.time_is_exist), toast());
        AppTestSupport.idle(300);
        // The duplicate is refused before any send: the 8/12 count stays at the first add and the
        // list still has one row.
        assertEquals(1, sent("8/12"));
        assertEquals(1, list.getAdapter().getItemCount());

        // Starting from a row edits that plan in place: the time moves to 08:15 and its amount of
        // 210 is kept.
        add = addPlan(plan, row(list, 0, R.id.layout), 8, 15);
        tap(add.findViewById(R.id.btn_done));
        returnResult(plan, add);
        waitToast(string(R.string.set_success));
        assertEquals(8, channel.plans.get(0).hour);
        assertEquals(15, channel.plans.get(0).minute);
        assertEquals(210, channel.plans.get(0).amount);
        assertShows("08:15", list, 0, R.id.start_time_txt);

        // swipe the row open and tap its delete item
        list.smoothOpenRightMenu(0, 0);
        SwipeMenuLayout swiped = (SwipeMenuLayout) list.findViewHolderForLayoutPosition(0).itemView;
        // Computing the scroll once settles the zero-duration open so the menu is laid out before
        // its item is tapped.
        swiped.computeScroll();
        tap(menu(swiped).getChildAt(0));
        waitToast(string(R.string.delete_success));
        // Deleting the only plan brings back the no-plan text.
        assertEquals(0, channel.plans.size());
        assertEquals(View.VISIBLE, plan.findViewById(R.id.no_plan_txt).getVisibility());
    }

    /**
     * Searches the row's direct children for the first SwipeMenuView that holds items, passing
     * over an empty one; a row without such a child fails the test with an AssertionError.
     */
    private static SwipeMenuView menu(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof SwipeMenuView && ((SwipeMenuView) child).getChildCount() > 0) return (SwipeMenuView) child;
        }
        throw new AssertionError("no swipe menu");
    }

    @Test
    public void editingTheStandardPlan() throws Exception {
        start("dosing");
        PlanModeChannelActivity plan = openChannel(openHome(), 1);
        RecyclerView doses = plan.findViewById(R.id.recyclerView_standard);
        // The dose list fills only after the plan read, so wait for all 24 rows.
        AppTestSupport.waitFor("24 doses", 8000, () -> doses.getAdapter().getItemCount() == 24);
        // channel 2 waits its 5 anti-chemical minutes after each hour
        assertShows("00:05", doses, 0, R.id.start_time_txt);
        assertShows("1.0", doses, 0, R.id.dose_value_txt);

        tap(plan.findViewById(R.id.btn_done));
        StandradEditPlanActivity edit = app.follow(plan, StandradEditPlanActivity.class, 3000);
        tap(edit.findViewById(R.id.start_time_layout));
        // wheels(0, 8) sets the start hour to 8; the end wheel at 11 is stored as 11:59, the end
        // minute being 59.
        wheels(0, 8);
        tap(edit.findViewById(R.id.end_time_layout));
        wheels(0, 11);
        tap(edit.findViewById(R.id.add_times_layout));
        // 08:00 to 11:59 splits into 1, 2 or 4 doses
        wheels(0, 2);
        tap(edit.findViewById(R.id.total_add_layout));
        enter("8");
        // 8 ml over 4 doses shows 2.0ml for each single dose.
        assertEquals(string(R.string.single_add_) + " 2.0ml", text(edit, R.id.single_add_txt));
        tap(edit.findViewById(R.id.btn_done));
        AppTestSupport.waitFor("saved", 8000, edit::isFinishing);
        DosingPump.Channel channel = pump.channels[1];
        assertEquals(8, channel.startHour);
        assertEquals(0, channel.startMinute);
        assertEquals(11, channel.endHour);
        assertEquals(59, channel.endMinute);
        assertEquals(4, channel.addTimes);
        // 8 ml is stored as planTotal 800.
        assertEquals(800, channel.planTotal);

        // Handing the edit result back makes the channel screen read its plan again, the second
        // 8/9, and redraw the dose list.
        returnResult(plan, edit);
        waitSent("8/9", 2);
        AppTestSupport.waitFor("4 doses", 8000, () -> doses.getAdapter().getItemCount() == 4);
        assertShows("08:05", doses, 0, R.id.start_time_txt);
        // Four doses across the four hours fall one an hour, each 5 minutes after the hour: 08:05,
        // 09:05, 10:05, 11:05.
        assertShows("11:05", doses, 3, R.id.start_time_txt);
        assertShows("2.0", doses, 3, R.id.dose_value_txt);
    }

    @Test
    public void copyingAPlanFromAnotherChannel() throws Exception {
        start("dosing");
        DosingPump.Channel source = pump.channels[0];
        // Channel 1 gets a distinctive plan so the copy into channel 3 can be checked field by
        // field.
        source.addTimes = 4;
        source.planTotal = 800;
        source.startHour = 8;
        source.endHour = 11;
        source.gear = 3;
        PlanModeChannelActivity plan = openChannel(openHome(), 2);
        waitSent("8/9", 1);
        tap(plan.findViewById(R.id.btn_copy));
        CopyParamActivity copy = app.follow(plan, CopyParamActivity.class, 3000);
        RecyclerView list = copy.findViewById(R.id.recyclerView);
        // The copy list leaves out the channel being edited, so channel 3 sees Pump 1, 2 and 4.
        assertEquals(3, list.getAdapter().getItemCount());
        assertShows("Pump 1", list, 0, R.id.nick_txt);
        assertShows("Pump 2", list, 1, R.id.nick_txt);
        assertShows("Pump 4", list, 2, R.id.nick_txt);
        tap(row(list, 0, R.id.mLayout));
        // The pick goes back to the channel screen, which writes the source's plan to channel 3
        // and then finishes.
        returnResult(plan, copy);
        waitToast(string(R.string.copy_success));
        assertTrue(plan.isFinishing());
        DosingPump.Channel target = pump.channels[2];
        assertEquals(4, target.addTimes);
        assertEquals(800, target.planTotal);
        assertEquals(8, target.startHour);
        assertEquals(11, target.endHour);
        assertEquals(3, target.gear);
        // The app's own model of channel 3 changes too; its daily volume equals the copied plan
        // total of 800.
        assertEquals(800, MyApplication.getInstance().getDeviceBean().getChannelBeans().get(2).getcDayVol(), 0);
    }

    @Test
    public void customPlanLimits() throws Exception {
        start("dosing");
        pump.autoMode = 2;
        // Fill channel 1 with 24 custom times, one each hour at 1.0 ml (100 hundredths).
        for (int i = 0; i < 24; i++) {
            DosingPump.Plan p = new DosingPump.Plan();
            p.index = i;
            p.hour = i;
            p.amount = 100;
            pump.channels[0].plans.add(p);
        }
        PlanModeChannelActivity plan = openChannel(openHome(), 0);
        SwipeMenuRecyclerView list = plan.findViewById(R.id.recyclerView_custom);
        AppTestSupport.waitFor("24 plans", 8000, () -> list.getAdapter().getItemCount() == 24);
        // at most 24 times a channel
        tap(plan.findViewById(R.id.btn_switch));
        assertEquals(string(R.string.plan_num_limit_24), toast());
        // The limit toast comes instead of opening AddPlanActivity, so no activity was started.
        assertNull(shadowOf(plan).getNextStartedActivity());

        // a single dose of this pump type is at most 9999.9 ml
        tap(row(list, 0, R.id.layout));
        AddPlanActivity add = app.follow(plan, AddPlanActivity.class, 3000);
        tap(add.findViewById(R.id.add_amount_layout));
        // 10000 is over the 9999.9 cap, so the dialog stays open and the amount keeps its 1.0ml.
        Dialog dialog = enter("10000");
        assertEquals(string(R.string.value_is_large_then_) + " 9999.9", toast());
        assertTrue(dialog.isShowing());
        assertEquals("1.0ml", text(add, R.id.add_amount_txt));
    }

    @Test
    public void standardPlanChecks() throws Exception {
        start("dosing");
        // 24 hours do not split into 5 equal doses
        pump.channels[0].addTimes = 5;
        PlanModeChannelActivity plan = openChannel(openHome(), 0);
        waitSent("8/9", 1);
        AppTestSupport.idle(300);
        tap(plan.findViewById(R.id.btn_done));
        StandradEditPlanActivity edit = app.follow(plan, StandradEditPlanActivity.class, 3000);
        // With 5 doses the save is refused on the edit screen before any write.
        tap(edit.findViewById(R.id.btn_done));
        assertEquals(string(R.string.please_suitable_time), toast());

        // the start may not come after the end
        tap(edit.findViewById(R.id.end_time_layout));
        wheels(0, 5);
        tap(edit.findViewById(R.id.start_time_layout));
        // A start of 08:00 after an end of 05:00 is refused at once, and the start text stays at
        // 00:00.
        wheels(0, 8);
        assertEquals(string(R.string.starttime_lessthan_endtime), toast());
        assertEquals("00:00", text(edit, R.id.start_time_txt));
        AppTestSupport.idle(300);
        // Neither refusal made an 8/8 write, and the pump still holds 5 doses.
        assertEquals(0, sent("8/8"));
        assertEquals(5, pump.channels[0].addTimes);
    }
}
