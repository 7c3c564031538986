/*
 * Drives the dosing pump's home screen under Robolectric. Each test starts a simulated pump with
 * start, opens HomeActivity, and acts on tab fragments and their rows through the inherited tap,
 * enter, choose and row helpers. It then checks both the pump's stored fields and the text the
 * screen shows. Pump volumes are kept in hundredths of a millilitre, so 1630 reads as 16.3ml and
 * 210 as 2.1ml. Request counts from sent and waitSent, keyed by strings such as "8/11", show which
 * reads and writes the app made and that refused input made none.
 */
package com.sysato.f4_plus.dosing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.changewater.X2CWActivity;
import com.sysato.f4_plus.activity.common.HomeActivity;
import com.sysato.f4_plus.fragment.common.BottleFragment;
import com.sysato.f4_plus.fragment.common.ManualFragment;
import com.sysato.f4_plus.fragment.common.PlanFragment;
import com.sysato.f4_plus.fragment.common.SetFragment;
import com.sysato.f4_plus.utils.SharePreferenceUtil;
import com.sysato.f4_plus.view.RxDialogSureCancel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** F1-F5, F13, F14: the dosing pump's home screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends DosingScreens {

    /**
     * Every tab fragment keeps its rows in a RecyclerView with the id recyclerView; the fragment
     * must already have a view, so call this only after its tab is shown.
     */
    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void eachChannelShowsItsReservoir() throws Exception {
        start("dosing");
        // Set before openHome so the first read already carries it: 1000 hundredths shows as
        // 10.0ml in row 2.
        pump.channels[2].remaining = 1000;
        HomeActivity home = openHome();
        Fragment bottles = shown(home);
        assertEquals(BottleFragment.class, bottles.getClass());
        RecyclerView list = list(bottles);
        // The bottle tab is the one shown first, with one row per channel, four for this pump.
        assertEquals(4, list.getAdapter().getItemCount());
        assertShows("Pump 1", list, 0, R.id.nick_txt);
        assertShows("(Total:500.0ml)", list, 0, R.id.total_txt);
        assertShows("400.0ml", list, 0, R.id.remain_txt);
        assertShows("24.0ml", list, 0, R.id.daily_add_txt);
        // Days left is the remaining volume over the daily dose, rounded down: 400 / 24 = 16.67
        // gives 16.
        assertShows("16", list, 0, R.id.day_left_txt);
        assertShows("Pump 3", list, 2, R.id.nick_txt);
        assertShows("10.0ml", list, 2, R.id.remain_txt);
        assertShows("0", list, 2, R.id.day_left_txt);
    }

    @Test
    public void tabsShowInTheContentFrameAndStartOnce() throws Exception {
        start("dosing");
        HomeActivity home = openHome();
        // Each tab call switches the shown fragment; the plan tab shows the toolbar's switch
        // button and the settings tab hides it.
        assertEquals(ManualFragment.class, tab(home, R.id.tab_manual).getClass());
        assertEquals(PlanFragment.class, tab(home, R.id.tab_plan).getClass());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_switch).getVisibility());
        assertEquals(SetFragment.class, tab(home, R.id.tab_set).getClass());
        assertEquals(View.GONE, home.findViewById(R.id.btn_switch).getVisibility());
        assertEquals(BottleFragment.class, tab(home, R.id.tab_bottle).getClass());
        // The second round of visits to the manual and plan tabs checks that coming back to a tab
        // does not repeat its first query.
        assertEquals(ManualFragment.class, tab(home, R.id.tab_manual).getClass());
        assertEquals(PlanFragment.class, tab(home, R.id.tab_plan).getClass());
        waitSent("8/3", 1);
        waitSent("8/11", 1);
        // Idle after the waits so any late duplicate request would have arrived before the counts
        // are checked.
        AppTestSupport.idle(500);
        // each fragment's lazy start (its first query) ran once
        assertEquals(1, sent("8/3"));
        assertEquals(1, sent("8/11"));
        assertEquals(1, sent("8/1"));
    }

    @Test
    public void settingAReservoirVolume() throws Exception {
        start("dosing");
        HomeActivity home = openHome();
        RecyclerView list = list(shown(home));
        // Row 1 starts 80% full.
        assertShows("80%", list, 1, R.id.percet_txt);
        tap(row(list, 1, R.id.set_btn));
        // 16.3 ml is stored as 1630 hundredths, and both total and remaining take the new value.
        enter("16.3");
        waitToast(string(R.string.set_success));
        assertEquals(1630, pump.channels[1].total);
        assertEquals(1630, pump.channels[1].remaining);
        assertShows("(Total:16.3ml)", list, 1, R.id.total_txt);
        assertShows("16.3ml", list, 1, R.id.remain_txt);
        // the new bottle is full
        AppTestSupport.idle(100);
        assertShows("100%", list, 1, R.id.percet_txt);

        // this pump type takes at most 50000 ml
        tap(row(list, 1, R.id.set_btn));
        // The rejected value leaves the dialog open and sends nothing: the 8/22 count stays at the
        // one from the first set and the total keeps 1630.
        Dialog dialog = enter("50000.5");
        assertEquals(string(R.string.value_is_large_then_) + " 50000", toast());
        assertTrue(dialog.isShowing());
        AppTestSupport.idle(300);
        assertEquals(1, sent("8/22"));
        assertEquals(1630, pump.channels[1].total);
    }

    @Test
    public void dosingByHand() throws Exception {
        start("dosing");
        // Channel 4 gets a manual volume of zero so its start button can be checked for refusal at
        // the end.
        pump.channels[3].manualVolume = 0;
        HomeActivity home = openHome();
        RecyclerView list = list(tab(home, R.id.tab_manual));
        AppTestSupport.waitFor("manual rows", 8000, () -> list.getAdapter().getItemCount() == 4);
        assertShows("10.0", list, 0, R.id.manual_value_txt);
        tap(row(list, 0, R.id.manual_value_txt));
        // A lone "." has no number, so the same dialog stays open and the next enter types 2.1
        // into it.
        Dialog dialog = enter(".");
        assertEquals(string(R.string.value_is_null), toast());
        assertTrue(dialog.isShowing());
        enter("2.1");
        assertShows("2.1", list, 0, R.id.manual_value_txt);
        tap(row(list, 0, R.id.speed_layout));
        // Picking the second speed item stores gear 3, shown as Fast.
        choose(1);
        waitToast(string(R.string.set_success));
        assertEquals(3, pump.channels[0].manualGear);
        assertShows(string(R.string.Speed_) + string(R.string.Fast), list, 0, R.id.glear_txt);

        // Start sends the row's 2.1 ml as 210 hundredths together with the chosen gear, and the
        // button flips to Stop; a second tap stops the run.
        tap(row(list, 0, R.id.btn_volume_start));
        waitToast(string(R.string.success));
        assertEquals(1, pump.channels[0].manualRunning);
        assertEquals(210, pump.channels[0].manualVolume);
        assertEquals(3, pump.channels[0].manualGear);
        assertShows(string(R.string.Stop), list, 0, R.id.btn_volume_start);
        // Clear old toasts so the second success toast is the one waited for.
        ShadowToast.reset();
        tap(row(list, 0, R.id.btn_volume_start));
        waitToast(string(R.string.success));
        assertEquals(0, pump.channels[0].manualRunning);
        assertShows(string(R.string.Start), list, 0, R.id.btn_volume_start);

        // a channel with no volume does not start
        tap(row(list, 3, R.id.btn_volume_start));
        assertEquals(string(R.string.value_is_zero_), toast());
        AppTestSupport.idle(300);
        // The two 8/2 requests are the start and the stop of channel 1; the refused channel added
        // none.
        assertEquals(2, sent("8/2"));
        assertShows(string(R.string.Start), list, 3, R.id.btn_volume_start);
    }

    @Test
    public void choosingCustomMode() throws Exception {
        start("dosing");
        HomeActivity home = openHome();
        RecyclerView list = list(tab(home, R.id.tab_plan));
        AppTestSupport.waitFor("plan rows", 8000, () -> list.getAdapter().getItemCount() == 4);
        // The toolbar title names the pump's current mode, and in Automatic mode channel 1 has a
        // plan.
        assertEquals(string(R.string.Automatic), text(home, R.id.maintoolbar_title));
        assertEquals(View.GONE, row(list, 0, R.id.no_plan_txt).getVisibility());
        tap(home.findViewById(R.id.btn_switch));
        // Item 1 of the mode popup is Custom, stored as autoMode 2.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        waitToast(string(R.string.set_success));
        assertEquals(2, pump.autoMode);
        assertEquals(string(R.string.Custom), text(home, R.id.maintoolbar_title));
        // the plans are read again: in Custom mode with no custom times a channel has no plan
        waitSent("8/11", 2);
        AppTestSupport.waitFor("no plan", 5000, () -> row(list, 0, R.id.no_plan_txt).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aModeChangeTheDeviceRefusesShowsItsError() throws Exception {
        start("dosing");
        // Overrides the pump's reply to the request keyed 8 and 6 with a fixed two-byte answer, so
        // the mode write ends in the busy toast.
        pump.on(8, 6, p -> new byte[]{6, 0});
        HomeActivity home = openHome();
        tab(home, R.id.tab_plan);
        waitSent("8/11", 1);
        tap(home.findViewById(R.id.btn_switch));
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        waitToast(string(R.string.reveive_cmd_busy));
        AppTestSupport.idle(500);
        // The refusal leaves autoMode at 1, and the plans are not read a second time.
        assertEquals(1, pump.autoMode);
        assertEquals(1, sent("8/11"));
    }

    @Test
    public void turningAScheduleOff() throws Exception {
        start("dosing");
        HomeActivity home = openHome();
        RecyclerView list = list(tab(home, R.id.tab_plan));
        AppTestSupport.waitFor("plan rows", 8000, () -> list.getAdapter().getItemCount() == 4);
        ToggleButton toggle = row(list, 0, R.id.toggleBtn);
        // Channel 1's schedule starts on; one tap clears planOn for that channel alone, while
        // channel 2 keeps its 1.
        assertTrue(toggle.isChecked());
        tap(toggle);
        waitToast(string(R.string.set_success));
        assertEquals(0, pump.channels[0].planOn);
        assertEquals(1, pump.channels[1].planOn);
        assertFalse(((ToggleButton) row(list, 0, R.id.toggleBtn)).isChecked());
    }

    @Test
    public void factoryReset() throws Exception {
        start("dosing");
        // Non-default mode and total are set before opening so the reset's effect is visible: both
        // return to autoMode 1 and 50000 hundredths (500 ml).
        pump.autoMode = 2;
        pump.channels[0].total = 100000;
        HomeActivity home = openHome();
        tab(home, R.id.tab_set);
        // only the X2S can switch modes
        assertEquals(View.GONE, home.findViewById(R.id.switch_mode_layout).getVisibility());
        tap(home.findViewById(R.id.reset_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RxDialogSureCancel);
        // Confirming the sure/cancel dialog sends the reset; on success the home screen finishes.
        tap(dialog.findViewById(R.id.tv_sure));
        waitToast(string(R.string.reset_success));
        assertTrue(home.isFinishing());
        assertEquals(1, pump.autoMode);
        assertEquals(50000, pump.channels[0].total);
    }

    @Test
    public void switchingTheX2sToChangeWaterMode() throws Exception {
        start("x2s-dosing");
        HomeActivity home = openHome();
        // The x2s-dosing setup has two channels, as its bottle list shows.
        assertEquals(2, list(shown(home)).getAdapter().getItemCount());
        tab(home, R.id.tab_set);
        tap(home.findViewById(R.id.switch_mode_layout));
        // The first option of the mode picker stores workType 1 and closes the home screen.
        choose(0);
        waitToast(string(R.string.switch_success));
        assertTrue(home.isFinishing());
        assertEquals(1, pump.workType);

        // the next search reports the new mode, so the device opens as a change-water unit and answers as one
        new SharePreferenceUtil(main, "sp_name").putBoolean("guide", true);
        tap(main.findViewById(R.id.btn_search));
        // Wait until the list shows as many devices as the app knows, then open the pump's row by
        // its host address.
        AppTestSupport.waitForDevices(main, app.devices.devices().size());
        tapRow(main, pump.address.getHostAddress());
        X2CWActivity x2 = app.follow(main, X2CWActivity.class, 10000);
        TextView cylinder = x2.findViewById(R.id.cylinder_volume_txt);
        // The change-water screen shows the device now answers as that unit once its cylinder
        // reads 100.0L.
        AppTestSupport.waitFor("the change-water state", 8000, () -> cylinder.getText().toString().equals("100.0L"));
    }
}
