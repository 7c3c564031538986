package com.sysato.f4_plus.sp04;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.common.FlowCaliChannelActivity;
import com.sysato.f4_plus.activity.sp04.Sp04EmptyActivity;
import com.sysato.f4_plus.activity.sp04.Sp04HomeActivity;
import com.sysato.f4_plus.activity.sp04.Sp04SetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devicestandin.Sp04Pump;

/** S9: the SP04 settings lead to emptying the pump tubes and to calibrating a channel's flow. */
@RunWith(RobolectricTestRunner.class)
public class Sp04SetTest extends Sp04TestBase {

    private Sp04SetActivity openSettings() {
        Sp04HomeActivity home = openHome(FOUR);
        // The home screen's done button leads to the settings screen.
        home.findViewById(R.id.btn_done).performClick();
        Sp04SetActivity set = app.follow(home, Sp04SetActivity.class, 3000);
        // Lets the settings screen bind its rows before the tests read them.
        AppTestSupport.idle(100);
        return set;
    }

    @Test
    public void emptiesThePumpTubes() throws Exception {
        Sp04SetActivity set = openSettings();
        set.findViewById(R.id.empty_pump_txt).performClick();
        Sp04EmptyActivity empty = app.follow(set, Sp04EmptyActivity.class, 3000);
        // The empty screen shows a loading dialog while it waits for the channel states; row texts
        // are read only after it closes.
        replied(empty);
        assertEquals("Pump 2", rowText(empty, 1, R.id.nick_txt));
        assertEquals(string(R.string.empty), rowText(empty, 1, R.id.empty_btn));

        // Row 1 stands for pump.channels[1], which the screen names "Pump 2".
        row(empty, 1, R.id.empty_btn).performClick();
        replied(empty);
        Sp04Pump.Channel c = pump.channels[1];
        assertEquals(1, c.pumpState);
        // A run time of 0 means the pump runs until it is stopped, not for a set time.
        assertEquals(0, c.runOutMs);
        assertEquals(30f, c.runOutSpeed, 0f);
        // Only the channel whose row was tapped starts.
        assertEquals(0, pump.channels[0].pumpState);
        assertEquals(string(R.string.stop), rowText(empty, 1, R.id.empty_btn));

        // The same button now reads stop, and a second tap stops the channel.
        row(empty, 1, R.id.empty_btn).performClick();
        replied(empty);
        assertEquals(0, c.pumpState);
        assertEquals(string(R.string.empty), rowText(empty, 1, R.id.empty_btn));
    }

    @Test
    public void calibratesAChannelsFlow() throws Exception {
        Sp04SetActivity set = openSettings();
        assertEquals("Pump 2", rowText(set, 1, R.id.nick_txt));
        row(set, 1, R.id.nick_txt).performClick();
        FlowCaliChannelActivity cali = app.follow(set, FlowCaliChannelActivity.class, 3000);
        // The calibration screen is shared with other pumps; this extra and the rate below are how
        // it knows it serves an SP04 channel at 0.5 ml a turn.
        assertTrue(cali.getIntent().getBooleanExtra("is_from_sp04", false));
        assertEquals(0.5f, cali.getIntent().getFloatExtra("rate", 0), 0f);
        assertEquals("Pump 2", text(cali, R.id.tv_sub_title));
        // the screen opens showing the speed and time that a run uses
        assertEquals("60.0rpm", text(cali, R.id.rotate_txt));
        assertEquals("10s", text(cali, R.id.add_time_txt));
        Sp04Pump.Channel c = pump.channels[1];

        // Emptying the tube first runs the pump at 350 rpm until stopped.
        tap(cali, R.id.start_empty_layout);
        AppTestSupport.waitFor("the emptying", 3000, () -> c.pumpState == 1);
        assertEquals(2, c.runOutSpeedMode);
        assertEquals(350f, c.runOutSpeed, 0f);
        // A run time of 0 keeps the pump emptying until the second tap.
        assertEquals(0, c.runOutMs);
        tap(cali, R.id.start_empty_layout);
        AppTestSupport.waitFor("the emptying to stop", 3000, () -> c.pumpState == 0);

        // A 5 s run at 60 rpm, then the measured 5 ml: 5 * 60 / 5 / 60 = 1 ml a turn.
        tap(cali, R.id.add_time_layout);
        // Wheel row 4 shows as 5s.
        pick(4);
        assertEquals("5s", text(cali, R.id.add_time_txt));
        // Calibration stays disabled until a timed run has finished.
        assertFalse(cali.findViewById(R.id.cali_btn).isEnabled());
        tap(cali, R.id.add_start_layout);
        AppTestSupport.waitFor("the run", 3000, () -> c.pumpState == 1);
        // The 5 s chosen arrives as 5000 ms, at the channel's 60 rpm.
        assertEquals(5000, c.runOutMs);
        assertEquals(60f, c.runOutSpeed, 0f);
        // The wait is twice the 5 s run, so the button has time to come back on after the run
        // ends.
        AppTestSupport.waitFor("the run's end", 10000, () -> cali.findViewById(R.id.cali_btn).isEnabled());

        ((EditText) cali.findViewById(R.id.edittext)).setText("5");
        tap(cali, R.id.cali_btn);
        // The screen closes once the device accepts the calibration.
        AppTestSupport.waitFor("the calibration", 5000, cali::isFinishing);
        assertEquals(1f, c.rate, 0f);
        // Calibrating channel 2 leaves channel 1's rate unchanged.
        assertEquals(0.5f, pump.channels[0].rate, 0f);
        toast(string(R.string.cali_success));
    }
}
