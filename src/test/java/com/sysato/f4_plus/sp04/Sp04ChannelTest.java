/*
 * Tests Sp04ChannelActivity for channel 0 of the four-channel SP04 against the Sp04Pump from
 * app.devices. A test may first change the channel's fields, then opens the channel screen in a
 * work mode. It taps, enters or picks a value and calls replied. It then checks both the pump's
 * stored fields, which show what the app sent, and the screen text. With the default rate the
 * numbers work out to 0.5 ml a turn, so ml/min is half the rpm. Refusals are shown by a toast and
 * by the pump's received list not growing.
 */
package com.sysato.f4_plus.sp04;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.sp04.Sp04ChannelActivity;
import com.sysato.f4_plus.activity.sp04.Sp04CopyVolumeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.time.Duration;

import devicestandin.Sp04Pump;

/** S3-S8: one channel's screen, in each work mode, against the stand-in's state. */
@RunWith(RobolectricTestRunner.class)
public class Sp04ChannelTest extends Sp04TestBase {

    /** Channel 0 of the four-channel SP04, put in this work mode before the app looks. */
    private Sp04ChannelActivity openChannel(int workmode) {
        // Work modes as the assertions show them: 1 is single_mode, 3 time_mode and 4 volume_mode.
        channel0().workmode = workmode;
        return openChannel(openHome(FOUR), 0);
    }

    private Sp04Pump.Channel channel0() {
        return app.devices.device(FOUR, Sp04Pump.class).channels[0];
    }

    private static float volume(Activity channel) {
        // Strips the ml unit before parsing, so "10.0ml" gives 10.0. Text without a number throws
        // NumberFormatException.
        return Float.parseFloat(text(channel, R.id.manual_work_time_txt).replace("ml", ""));
    }

    private static int background(View view) {
        // Returns the resource id the background drawable was created from, so the icon can be
        // compared with R.mipmap ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void changesTheWorkMode() throws Exception {
        Sp04ChannelActivity channel = openChannel(1);
        assertEquals(string(R.string.single_mode), text(channel, R.id.mode_name_txt));
        tap(channel, R.id.select_mode_layout);
        // Popup item 1 is time mode, which the pump stores as workmode 3. The cycle view then
        // shows its defaults of 10 cycles and one minute.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        replied(channel);
        assertEquals(3, pump.channels[0].workmode);
        assertEquals(string(R.string.time_mode), text(channel, R.id.mode_name_txt));
        assertEquals(View.VISIBLE, channel.findViewById(R.id.volume_layout).getVisibility());
        assertEquals(View.GONE, channel.findViewById(R.id.manual_layout).getVisibility());
        assertEquals("10", text(channel, R.id.volume_cycles_num_txt));
        assertEquals("00h 01min 00s", text(channel, R.id.volume_value_txt));
    }

    @Test
    public void setsTheDirection() throws Exception {
        Sp04ChannelActivity channel = openChannel(1);
        View icon = channel.findViewById(R.id.circle_direction_img);
        assertEquals(R.mipmap.clockwise_on, background(icon));
        tap(channel, R.id.circle_direction_img);
        pick(1);
        replied(channel);
        // Picking item 1 moves dir from 1 to 0 and switches the icon to counterclockwise_on.
        assertEquals(0, pump.channels[0].dir);
        assertEquals(R.mipmap.counterclockwise_on, background(icon));
        toast(string(R.string.set_success));
    }

    @Test
    public void runsASingleAmountByVolumeOrByTime() throws Exception {
        Sp04ChannelActivity channel = openChannel(1);
        Sp04Pump.Channel c = pump.channels[0];
        assertEquals("30.0", text(channel, R.id.manual_velocity_value));
        assertEquals("10.0ml", text(channel, R.id.manual_work_time_txt));

        // 20 ml/min (40 rpm at 0.5 ml a turn), 5 ml: 15 s.
        tap(channel, R.id.manual_velocity_layout);
        enter("20");
        replied(channel);
        assertEquals(20f, c.speed, 0f);
        // speedMode 1 marks a speed entered as flow and 2 one entered as rpm. runMode 2 follows an
        // entered volume and 1 an entered time.
        assertEquals(1, c.speedMode);
        assertEquals("40.0", text(channel, R.id.manual_rotating_speed_value));
        tap(channel, R.id.manual_work_time_txt);
        enter("5");
        replied(channel);
        assertEquals(5f, c.singleMl, 0f);
        assertEquals(2, c.runMode);
        assertEquals("00h 00min 15s", text(channel, R.id.manual_add_volume_txt));

        tap(channel, R.id.btn_volume_start);
        replied(channel);
        assertEquals(1, c.on);
        assertEquals(string(R.string.stop), text(channel, R.id.btn_volume_start));
        // The countdown takes 1/3 ml a second off what is left.
        float left = volume(channel);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After 3 s at 1/3 ml a second, one ml less is left; the 0.05 tolerance allows for tick
        // timing.
        assertEquals(left - 1f, volume(channel), 0.05f);
        // Another 15 s takes the total past the 15 s run, so the button reads start again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(string(R.string.start), text(channel, R.id.btn_volume_start));

        // 100 rpm (50 ml/min) for 1 min 30 s.
        tap(channel, R.id.manual_rotate_speed_layout);
        enter("100");
        replied(channel);
        assertEquals(2, c.speedMode);
        assertEquals(100f, c.speed, 0f);
        // 100 rpm at 0.5 ml a turn shows as 50.0 ml/min.
        assertEquals("50.0", text(channel, R.id.manual_velocity_value));
        tap(channel, R.id.manual_switch_time_volume);
        tap(channel, R.id.manual_work_time_txt);
        // pick takes hours, minutes and seconds. 0 h 1 min 30 s is stored as 90000 ms, and 1.5 min
        // at 50 ml/min adds 75.0 ml.
        pick(0, 1, 30);
        replied(channel);
        assertEquals(1, c.runMode);
        assertEquals(90000, c.singleMs);
        assertEquals("00h 01min 30s", text(channel, R.id.manual_work_time_txt));
        assertEquals("75.0ml", text(channel, R.id.manual_add_volume_txt));
    }

    @Test
    public void cyclesByTimeAndClearsTheCount() throws Exception {
        // The count starts at 7 before opening, so one finished cycle must show 8.
        channel0().timed.total = 7;
        Sp04ChannelActivity channel = openChannel(3);
        Sp04Pump.Channel c = pump.channels[0];
        assertEquals(string(R.string.time_mode), text(channel, R.id.mode_name_txt));

        // Runs of 1 s with pauses of 1 s, 3 times.
        tap(channel, R.id.volume_value_txt);
        // 0 h 0 min 1 s becomes a runMs of 1000.
        pick(0, 0, 1);
        replied(channel);
        assertEquals(1000, c.runMs);
        tap(channel, R.id.volume_time_txt);
        pick(0, 0, 1);
        replied(channel);
        assertEquals(1000, c.timed.pauseMs);
        tap(channel, R.id.cycle_times_layout);
        enter("3");
        replied(channel);
        assertEquals(3, c.timed.target);
        assertEquals("3", text(channel, R.id.volume_cycles_num_txt));

        tap(channel, R.id.btn_volume_start);
        replied(channel);
        assertEquals(1, c.on);
        // The screen shows 8, the earlier 7 plus the cycle just run, before the pump's counters
        // are checked.
        AppTestSupport.waitFor("the next status", 5000, () -> text(channel, R.id.cumulative_work_times_txt).equals("8"));
        pump.status(new byte[0]);
        assertEquals(1, c.timed.worked);
        assertEquals(8, c.timed.total);

        tap(channel, R.id.btn_volume_start);
        replied(channel);
        assertEquals(0, c.on);
        // Stopping while cycling pauses: the button reads carry_on and a restart button appears.
        // Restart resumes with worked back to 0.
        assertEquals(string(R.string.carry_on), text(channel, R.id.btn_volume_start));
        assertEquals(View.VISIBLE, channel.findViewById(R.id.btn_restart).getVisibility());
        tap(channel, R.id.btn_restart);
        replied(channel);
        assertEquals(1, c.on);
        assertEquals(0, c.timed.worked);

        tap(channel, R.id.btn_volume_start);
        replied(channel);
        // Clearing the total asks first. The confirm button of the RxDialogSureCancel sends the
        // reset, which zeroes total on the pump and on screen.
        tap(channel, R.id.total_work_times_layout);
        ((com.sysato.f4_plus.view.RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView().performClick();
        replied(channel);
        assertEquals(0, c.timed.total);
        assertEquals("0", text(channel, R.id.cumulative_work_times_txt));
    }

    @Test
    public void cyclesByVolume() throws Exception {
        Sp04ChannelActivity channel = openChannel(4);
        Sp04Pump.Channel c = pump.channels[0];
        assertEquals(string(R.string.volume_mode), text(channel, R.id.mode_name_txt));
        assertEquals("10.0", text(channel, R.id.volume_value_txt));

        tap(channel, R.id.volume_value_txt);
        enter("2.5");
        replied(channel);
        assertEquals(2.5f, c.cycleMl, 0f);
        assertEquals("2.5", text(channel, R.id.volume_value_txt));
        tap(channel, R.id.volume_velocity_layout);
        enter("60");
        replied(channel);
        assertEquals(60f, c.speed, 0f);
        // 60 ml/min shows as 120.0 rpm at 0.5 ml a turn.
        assertEquals("120.0", text(channel, R.id.volume_rotate_speed_txt));
        tap(channel, R.id.volume_time_txt);
        pick(0, 2, 0);
        replied(channel);
        // The 2 min pause goes to byVolume only, while timed keeps its 60000, so each mode holds
        // its own pause.
        assertEquals(120000, c.byVolume.pauseMs);
        assertEquals(60000, c.timed.pauseMs);
        tap(channel, R.id.cycle_times_layout);
        enter("4");
        replied(channel);
        assertEquals(4, c.byVolume.target);

        tap(channel, R.id.btn_volume_start);
        replied(channel);
        assertEquals(1, c.on);
        tap(channel, R.id.btn_volume_start);
        replied(channel);
        assertEquals(0, c.on);
        // The total is set directly on the pump, so the clear below is seen to change a non-zero
        // total.
        c.byVolume.total = 5;
        tap(channel, R.id.total_work_times_layout);
        ((com.sysato.f4_plus.view.RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView().performClick();
        replied(channel);
        assertEquals(0, c.byVolume.total);
    }

    @Test
    public void measuresAVolumeByRunningThePump() throws Exception {
        Sp04ChannelActivity channel = openChannel(4);
        Sp04Pump.Channel c = pump.channels[0];
        tap(channel, R.id.copy_volume_img);
        Sp04CopyVolumeActivity copy = app.follow(channel, Sp04CopyVolumeActivity.class, 3000);
        assertEquals("30.0", text(copy, R.id.manual_velocity_value));

        // btn_empty toggles the pump: one tap sets pumpState to 1, the next sets it back to 0.
        tap(copy, R.id.btn_empty);
        replied(copy);
        assertEquals(1, c.pumpState);
        tap(copy, R.id.btn_empty);
        replied(copy);
        assertEquals(0, c.pumpState);

        // 30 ml/min for 3 s: 1.5 ml.
        tap(copy, R.id.btn_volume_start);
        replied(copy);
        assertEquals(1, c.pumpState);
        assertEquals(1, c.runOutSpeedMode);
        assertEquals(30f, c.runOutSpeed, 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("1.5", text(copy, R.id.volume_txt));
        // Back is ignored while the pump runs and finishes the screen once it is stopped.
        copy.onBackPressed();
        assertFalse("no way back while it runs", copy.isFinishing());
        tap(copy, R.id.btn_volume_start);
        replied(copy);
        assertEquals(0, c.pumpState);
        copy.onBackPressed();
        assertTrue(copy.isFinishing());

        // receiveResult hands the copy screen's result intent to the channel screen. The channel
        // screen then takes the measured 1.5 ml as its cycle volume and 30.0 as its flow.
        shadowOf(channel).receiveResult(copy.getIntent(), Activity.RESULT_OK, shadowOf(copy).getResultIntent());
        assertEquals("1.5", text(channel, R.id.volume_value_txt));
        assertEquals("30.0", text(channel, R.id.volume_velocity_value));
    }

    /** Values out of range are refused before anything is sent; nothing but Stop works while running. */
    @Test
    public void refusesOutOfRangeValuesAndChangesWhileRunning() throws Exception {
        // At 2 ml a turn, the 350 rpm limit becomes 700 ml/min, so 701 is refused.
        channel0().rate = 2f;
        Sp04ChannelActivity channel = openChannel(1);
        Sp04Pump.Channel c = pump.channels[0];
        // Number of messages the pump had received before the refusals; it must be the same after
        // them.
        int sent = pump.received().size();
        String[][] refused = {
                {"351", string(R.string.value_is_large_then_) + "350"},
                {"0", string(R.string.value_is_zero_)}};
        for (String[] r : refused) {
            tap(channel, R.id.manual_rotate_speed_layout);
            enter(r[0]);
            toast(r[1]);
        }
        // At 2 ml a turn: 701 ml/min would be 350.5 rpm, 0.1 ml/min 0.05 rpm.
        tap(channel, R.id.manual_velocity_layout);
        enter("701");
        toast(string(R.string.value_is_large_then_) + "701");
        tap(channel, R.id.manual_velocity_layout);
        enter("0.1");
        toast(string(R.string.value_is_less_then_) + "0.1");
        // The short idle gives any message that was sent time to arrive before the count is
        // compared.
        AppTestSupport.idle(300);
        assertEquals(sent, pump.received().size());
        assertEquals(30f, c.speed, 0f);

        tap(channel, R.id.btn_volume_start);
        replied(channel);
        assertEquals(1, c.on);
        tap(channel, R.id.select_mode_layout);
        // While running, the mode popup does not open, and the next two taps open no new dialog,
        // so the latest dialog is still the earlier one.
        assertNull(ShadowListPopupWindow.getLatestListPopupWindow());
        Object dialog = ShadowDialog.getLatestDialog();
        tap(channel, R.id.manual_velocity_layout);
        tap(channel, R.id.circle_direction_img);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusesCyclingValuesOutOfRange() throws Exception {
        Sp04ChannelActivity channel = openChannel(4);
        Sp04Pump.Channel c = pump.channels[0];
        int sent = pump.received().size();
        tap(channel, R.id.volume_value_txt);
        // Limits: 1000000 ml a cycle, and a cycle count that fits in 32 unsigned bits. So
        // 4294967296 is one too many, and a 0 s pause is refused with a hint.
        enter("1000000.1");
        toast(string(R.string.value_is_large_then_) + "1000000");
        tap(channel, R.id.cycle_times_layout);
        enter("4294967296");
        toast(string(R.string.value_is_large_then_) + "4294967295");
        tap(channel, R.id.volume_time_txt);
        pick(0, 0, 0);
        toast(string(R.string.set_pause_times_hint));
        AppTestSupport.idle(300);
        assertEquals(sent, pump.received().size());
        assertEquals(10f, c.cycleMl, 0f);
        assertEquals(10, c.byVolume.target);

        tap(channel, R.id.cycle_times_layout);
        enter("4294967295");
        replied(channel);
        // The largest count is above Integer.MAX_VALUE, and the pump keeps it in full.
        assertEquals(4294967295L, c.byVolume.target);
        assertEquals("4294967295", text(channel, R.id.volume_cycles_num_txt));
    }

    /** A refusal from the device shows its message and the setting is not taken. */
    @Test
    public void showsTheDevicesRefusal() throws Exception {
        Sp04ChannelActivity channel = openChannel(1);
        // The handler given to pump.on answers with the bytes it returns. The app must show the
        // busy message, and the pump must keep dir at 1.
        pump.on(9, 0x02, p -> new byte[]{0x06, 0});
        tap(channel, R.id.circle_direction_img);
        pick(1);
        replied(channel);
        toast(string(R.string.reveive_cmd_busy));
        assertEquals(1, pump.channels[0].dir);
    }
}
