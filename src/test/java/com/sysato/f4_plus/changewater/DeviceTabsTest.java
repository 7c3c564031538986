/*
 * Walks the unit's flow-sensor help, Container, Manual and hydration screens, checking each step
 * against the commands the unit received and its state fields. Each test sets fields of the shared
 * unit, opens the change-water screen, then moves on by tapping views and following the screen
 * that was started. waitSent and waitFor hold each step until the unit's reply has been handled,
 * before the next tap or assertion.
 */
package com.sysato.f4_plus.changewater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.changewater.HydrationFuncActivity;
import com.sysato.f4_plus.activity.changewater.ManualDetectionActivity;
import com.sysato.f4_plus.activity.changewater.PlanAlarmProblemActivity;
import com.sysato.f4_plus.activity.changewater.SetContainerActivity;
import com.sysato.f4_plus.activity.changewater.X2CWActivity;
import com.sysato.f4_plus.activity.changewater.X2sEvaporationDetailActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.fragment.changewater.CWContainerFragment;
import com.sysato.f4_plus.fragment.changewater.CWManualFragment;
import com.sysato.f4_plus.view.AlarmDialog;
import com.sysato.f4_plus.view.RxDialogEditSureCancel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** X9-X12: flow sensors, containers, manual pumps and the hydration settings. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabsTest extends ChangeWaterTestBase {

    @Test
    public void eachPumpsFlowSensorIsTestedByHand() {
        // A plan alarm together with the right pump's sensor state brings up the AlarmDialog,
        // whose tv_go leads to a help screen showing x2s_left_right.
        unit.planAlarm = 1;
        unit.sensor[1] = 3;
        X2CWActivity x2 = open();
        click(dialog(AlarmDialog.class).findViewById(R.id.tv_go));
        PlanAlarmProblemActivity help = follow(x2, PlanAlarmProblemActivity.class);
        assertEquals(str(R.string.x2s_left_right), text(help, R.id.tv_pump));
        click(help, R.id.tv_problem);
        ManualDetectionActivity detect = follow(help, ManualDetectionActivity.class);
        // Opening the detection screen sends 8/34 before any pump is started.
        waitSent("8/34");
        click(detect, R.id.tv_left_run);
        // The left run starts pump 0, and its result text is waited for because it arrives with a
        // later reply.
        AppTestSupport.waitFor("the left result", 6000, () -> text(detect, R.id.tv_detection_left).equals("正常"));
        assertEquals(1, unit.running(0));
        click(detect, R.id.tv_right_run);
        // the running left pump is still polled, so a reply sent before the start may come first
        AppTestSupport.waitFor("the right pump", 6000, () -> unit.running(1) == 1);
        AppTestSupport.waitFor("the right result", 6000, () -> text(detect, R.id.tv_detection_right).equals("未连接")
                && text(detect, R.id.tv_right_run).equals(str(R.string.Stop)));
        // Starting the right pump leaves the left one running, so both pumps run at once.
        assertEquals(1, unit.running(0));
    }

    @Test
    public void containersShowTheirLevelsAndAreSetUp() {
        // 18000 ml left in the waste container shows as 18.0L and 90%, and container 1 switched
        // off shows as closed.
        unit.remaining[0] = 18000;
        unit.containerOn[1] = 0;
        X2CWActivity x2 = open();
        tab(x2, R.id.line_container);
        View tanks = fragment(x2, CWContainerFragment.class).getView();
        AppTestSupport.waitFor("the levels", 3000, () -> text(tanks, R.id.tv_waste_progress).equals("90%"));
        // 90 % waste is the warning level
        assertEquals(Color.WHITE, ((TextView) tanks.findViewById(R.id.tv_waste_progress)).getCurrentTextColor());
        assertEquals("18.0L", text(tanks, R.id.tv_waste_water));
        assertEquals(str(R.string.x2s_close), text(tanks, R.id.tv_hydration2));

        // Setting the waste capacity to 30 sends 8/38 and the unit stores 30000 ml; the new total
        // appears only after the reply.
        click(tanks.findViewById(R.id.fl_waste_water));
        enter(dialog(RxDialogEditSureCancel.class), "30");
        waitSent("8/38");
        assertEquals(30000f, unit.capacity[0], 0f);
        AppTestSupport.waitFor("the new capacity", 3000, () -> text(tanks, R.id.tv_total_waste).equals("30.0L"));

        click(x2, R.id.btn_done);
        SetContainerActivity operate = follow(x2, SetContainerActivity.class);
        ToggleButton waste = operate.findViewById(R.id.tgb);
        assertTrue(waste.isChecked());
        // The toggle is set pressed before the click, as a finger would leave it. Switching it off
        // turns the waste container off at the unit, and 8/37 is also received.
        waste.setPressed(true);
        click(waste);
        AppTestSupport.waitFor("the waste container off", 6000, () -> unit.containerOn[0] == 0);
        waitSent("8/37");
    }

    @Test
    public void wasteIsDrainedByHand() {
        X2CWActivity x2 = open();
        tab(x2, R.id.line_manual);
        TextView out = fragment(x2, CWManualFragment.class).getView().findViewById(R.id.out_water_btn);
        // The first tap starts pump 0 at speed 300 through 8/42 and turns the text white; the
        // second tap stops it and restores colorPrimary.
        click(out);
        waitSent("8/42");
        assertEquals(1, unit.running(0));
        assertEquals(300f, unit.speed[0], 0f);
        assertEquals(Color.WHITE, out.getCurrentTextColor());
        click(out);
        AppTestSupport.waitFor("the pump to stop", 6000, () -> unit.running(0) == 0);
        AppTestSupport.waitFor("the stopped colour", 6000, () -> out.getCurrentTextColor() == x2.getColor(R.color.colorPrimary));
    }

    @Test
    public void autoTopUpIsSwitchedOnAndEvaporationIsCompensated() {
        X2CWActivity x2 = open();
        tab(x2, R.id.line_set);
        click(x2, R.id.ll_hydration_mode);
        HydrationFuncActivity hydration = follow(x2, HydrationFuncActivity.class);
        waitSent("8/35");
        assertEquals(str(R.string.x2s_refill_pump), text(hydration, R.id.mode_name_txt));
        ToggleButton on = hydration.findViewById(R.id.tb_switch);
        // Pressed as by a finger, then clicked: after 8/36 both the unit's switch and
        // MyApplication.checkSwitch are 1.
        on.setPressed(true);
        click(on);
        waitSent("8/36");
        assertEquals(1, unit.hydrationSwitch);
        assertEquals(1, MyApplication.checkSwitch);

        click(hydration, R.id.select_mode_layout);
        ((ListPopupWindow) ReflectionHelpers.getField(hydration, "listPopupWindow")).performItemClick(1);
        waitSent("8/47");
        assertEquals(1, unit.hydrationMode);
        assertEquals(View.VISIBLE, hydration.findViewById(R.id.line_evaporation).getVisibility());
        assertEquals("100.0", text(hydration, R.id.et_evaporation));
        click(hydration, R.id.tv_attention);
        // The detail screen is started but not used; the test carries on with the hydration
        // screen.
        follow(hydration, X2sEvaporationDetailActivity.class);
        ((TextView) hydration.findViewById(R.id.et_evaporation)).setText("80");
        // Confirming 80 sends 8/46, and on success the screen shows a toast and closes.
        click(hydration, R.id.tv_ok);
        waitSent("8/46");
        assertEquals(80f, unit.evaporation, 0f);
        assertToast(R.string.success);
        assertTrue(hydration.isFinishing());
    }
}
