/*
 * Covers the Settings tab's screens: renaming a channel in NickSetActivity, setting each channel's
 * anti-chemical minutes in AntiChemicalActivity, and calibrating one channel's flow through
 * FlowCaliActivity and FlowCaliChannelActivity. Each test opens the tab from the home screen,
 * follows the started activity with app.follow, and checks the pump's fields alongside the shown
 * text.
 */
package com.sysato.f4_plus.dosing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.common.AntiChemicalActivity;
import com.sysato.f4_plus.activity.common.FlowCaliActivity;
import com.sysato.f4_plus.activity.common.FlowCaliChannelActivity;
import com.sysato.f4_plus.activity.common.HomeActivity;
import com.sysato.f4_plus.activity.common.NickSetActivity;
import com.sysato.f4_plus.view.RxDialogSureCancel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** F10-F12: the Settings tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends DosingScreens {

    @Test
    public void renamingAChannel() throws Exception {
        start("dosing");
        HomeActivity home = openHome();
        RecyclerView list = tab(home, R.id.tab_set).getView().findViewById(R.id.recyclerView);
        assertShows("Pump 2", list, 1, R.id.nick_txt);
        tap(row(list, 1, R.id.layout));
        NickSetActivity nick = app.follow(home, NickSetActivity.class, 3000);
        // The title numbers channels from 1, so row 1 reads Channel 2.
        assertEquals(string(R.string.Channel) + 2, text(nick, R.id.maintoolbar_title));
        EditText name = nick.findViewById(R.id.edittext);
        assertEquals("Pump 2", name.getText().toString());

        // at most 20 characters
        name.setText("abcdefghijklmnopqrstu");
        // The 21-letter name is refused with a toast and the screen stays open.
        tap(nick.findViewById(R.id.btn_done));
        assertEquals(string(R.string.txt_length_large_then_20), toast());
        assertFalse(nick.isFinishing());

        name.setText("Reef");
        tap(nick.findViewById(R.id.btn_done));
        // Handing the result back renames row 1 in both the settings list and the bottle tab,
        // while other rows keep their names.
        returnResult(home, nick);
        assertShows("Reef", list, 1, R.id.nick_txt);
        RecyclerView bottles = tab(home, R.id.tab_bottle).getView().findViewById(R.id.recyclerView);
        assertShows("Reef", bottles, 1, R.id.nick_txt);
        assertShows("Pump 1", bottles, 0, R.id.nick_txt);
    }

    @Test
    public void settingAntiChemicalMinutes() throws Exception {
        start("dosing");
        HomeActivity home = openHome();
        tab(home, R.id.tab_set);
        tap(home.findViewById(R.id.anti_chemical_layout));
        AntiChemicalActivity anti = app.follow(home, AntiChemicalActivity.class, 3000);
        RecyclerView list = anti.findViewById(R.id.recyclerView);
        // Wait until row 4 shows its 15min, which means the list has been read from the pump.
        AppTestSupport.waitFor("minutes", 8000, () -> "15min".equals(text(list, 3, R.id.anti_time_txt)));
        tap(row(list, 0, R.id.layout));
        // The wheel index is the minute value, so index 20 stores antiMinutes 20.
        wheels(0, 20);
        waitToast(string(R.string.set_success));
        assertEquals(20, pump.channels[0].antiMinutes);
        assertShows("20min", list, 0, R.id.anti_time_txt);

        // two channels may not share one value
        tap(row(list, 3, R.id.layout));
        // The clash brings a sure/cancel dialog instead of a write: 8/17 stays at one and channel
        // 4 keeps 15.
        wheels(0, 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RxDialogSureCancel);
        assertEquals(string(R.string.anti_time_is_same_), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        AppTestSupport.idle(300);
        assertEquals(1, sent("8/17"));
        assertEquals(15, pump.channels[3].antiMinutes);
        assertShows("15min", list, 3, R.id.anti_time_txt);
    }

    @Test
    public void calibratingAChannelsFlow() throws Exception {
        start("dosing");
        HomeActivity home = openHome();
        tab(home, R.id.tab_set);
        tap(home.findViewById(R.id.flow_cali_layout));
        FlowCaliActivity flows = app.follow(home, FlowCaliActivity.class, 3000);
        RecyclerView list = flows.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor("flows", 8000, () -> list.getAdapter().getItemCount() == 4);
        // Row 2 shows the medium rate of 30.0ml/min before calibration.
        assertShows(string(R.string.Medium) + ": 30.0ml/min", list, 1, R.id.medium_value_txt);
        tap(row(list, 1, R.id.layout));
        FlowCaliChannelActivity channel = app.follow(flows, FlowCaliChannelActivity.class, 3000);
        tap(channel.findViewById(R.id.speed_set_layout));
        // the picker checks the speed the screen holds, fast
        View fast = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content_layout)).getChildAt(2);
        assertEquals(View.VISIBLE, fast.findViewById(R.id.check_img).getVisibility());
        choose(0);

        // empty the tube, then stop
        tap(channel.findViewById(R.id.start_empty_layout));
        // The empty run is sent with calMs 0 and keeps going until the second tap stops it.
        waitSent("8/4", 1);
        assertEquals(1, pump.channels[1].calRunning);
        assertEquals(0, pump.channels[1].calMs);
        tap(channel.findViewById(R.id.start_empty_layout));
        waitSent("8/4", 2);
        assertEquals(0, pump.channels[1].calRunning);

        // a 50 s run at medium speed, then the measured 30 ml: 36 ml/min
        tap(channel.findViewById(R.id.add_time_layout));
        // Wheel index 49 is 50 seconds; the calibrate button stays disabled until a timed run has
        // finished.
        wheels(0, 49);
        assertFalse(channel.findViewById(R.id.cali_btn).isEnabled());
        tap(channel.findViewById(R.id.add_start_layout));
        waitSent("8/4", 3);
        assertEquals(1, pump.channels[1].calRunning);
        assertEquals(2, pump.channels[1].calGear);
        // The run carries gear 2 and 50000 ms.
        assertEquals(50000, pump.channels[1].calMs);
        // Advance the main looper's clock by the run's 50 s so the screen's timer ends and enables
        // the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        AppTestSupport.waitFor("run to end", 5000, () -> channel.findViewById(R.id.cali_btn).isEnabled());
        ((EditText) channel.findViewById(R.id.edittext)).setText("30");
        tap(channel.findViewById(R.id.cali_btn));
        waitToast(string(R.string.cali_success));
        assertTrue(channel.isFinishing());
        // 30 ml in 50 s is 30 × 60 / 50 = 36 ml/min, stored in flows[1], while flows[2] keeps its
        // 60.
        assertEquals(36f, pump.channels[1].flows[1], 0.01f);
        assertEquals(60f, pump.channels[1].flows[2], 0.01f);
    }
}
