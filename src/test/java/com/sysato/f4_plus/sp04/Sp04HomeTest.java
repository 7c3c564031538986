package com.sysato.f4_plus.sp04;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.sp04.Sp04HomeActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import devicestandin.Sp04Pump;

/** S1, S2: the SP04 home screen lists the channels as the device reports them, and renames them. */
@RunWith(RobolectricTestRunner.class)
public class Sp04HomeTest extends Sp04TestBase {

    /** Drags the list down past the refresh header and lets go. */
    private static void pullToRefresh(Sp04HomeActivity home) {
        // Events go straight to the refresh layout's dispatchTouchEvent, so the gesture reaches it
        // without any window input.
        View refresh = home.findViewById(R.id.refreshLayout);
        // Every event shares the down time t, and each event time grows with the distance moved,
        // so the gesture appears to last 700 ms.
        long t = SystemClock.uptimeMillis();
        float x = 200, y = 100;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Fifteen moves of 40 px each (40 up to 600) carry the finger 600 px below where it went
        // down.
        for (int dy = 40; dy <= 600; dy += 40) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        }
        // The up comes 100 ms after the last move, at the same y, and it releases the pull.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y + 600, 0));
    }

    @Test
    public void seesEveryChannelAndRefreshesByPulling() throws Exception {
        // openHome returns only once all four channel rows are bound and laid out.
        Sp04HomeActivity home = openHome(FOUR);
        assertEquals("Pump 1", rowText(home, 0, R.id.nick_txt));
        assertEquals("Pump 4", rowText(home, 3, R.id.nick_txt));
        // flow 30 ml/min at 0.5 ml a turn: 60 rpm
        assertEquals("60.0", rowText(home, 0, R.id.rotating_speed_txt));
        assertEquals("30.0", rowText(home, 0, R.id.velocity_txt));
        assertEquals(string(R.string.single_mode), rowText(home, 0, R.id.manual_time_txt));

        // Meanwhile channel 3 is cycling by time (2 of 5 done) and channel 2 runs at 100 rpm.
        Sp04Pump.Channel c3 = pump.channels[2];
        c3.workmode = 3;
        c3.runMs = 3600000;
        c3.timed.target = 5;
        c3.timed.worked = 2;
        pump.handle(9, 0x0a, new byte[]{2, 3, 1, 0});
        pump.channels[1].speedMode = 2;
        pump.channels[1].speed = 100f;
        // The refresh is asynchronous, so the test waits for channel 3's worked/target pair before
        // it checks the other rows.
        pullToRefresh(home);
        AppTestSupport.waitFor("the refreshed list", 5000, () -> "2/5".equals(rowText(home, 2, R.id.current_process_value_txt)));
        assertEquals(string(R.string.current_process), rowText(home, 2, R.id.current_process_txt));
        assertEquals("100.0", rowText(home, 1, R.id.rotating_speed_txt));
        // 100 rpm at 0.5 ml a turn gives 50 ml/min.
        assertEquals("50.0", rowText(home, 1, R.id.velocity_txt));
        // The refresh replaces the rows and does not append to them, so there are still four.
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void renamesAChannelWithAtLeastTwoCharacters() throws Exception {
        Sp04HomeActivity home = openHome(FOUR);
        // The pencil on row 1 opens the edit dialog, which is filled with that channel's current
        // name.
        row(home, 1, R.id.nick_set).performClick();
        assertEquals("Pump 2", ((com.sysato.f4_plus.view.RxDialogEditSureCancel) ShadowDialog.getLatestDialog())
                .getEditText().getText().toString());
        // The three characters include spaces, yet the input is still rejected as too short, so
        // the spaces do not count toward the two.
        enter(" A ");
        toast(string(R.string.name_is_too_short));
        // An empty entry gets its own message and not the too-short one.
        enter("");
        toast(string(R.string.value_is_null));
        // Neither rejected entry changed the row.
        assertEquals("Pump 2", rowText(home, 1, R.id.nick_txt));

        enter("Calcium");
        assertEquals("Calcium", rowText(home, 1, R.id.nick_txt));
        // The name is stored per device: the key ends with the serial of the device that is open.
        String sn = MyApplication.getInstance().getDeviceBean().getSn();
        // Row position 1 is stored as channel 2, so the stored numbers start at one.
        assertEquals("Calcium", new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "sp_name")
                .getString("channel_nick-2-" + sn, ""));
        // Renaming one channel leaves the other rows as they were.
        assertEquals("Pump 1", rowText(home, 0, R.id.nick_txt));
    }

    /** The one-channel status is 30 bytes; a shorter answer is dropped and the list stays empty. */
    @Test
    public void ignoresAStatusShorterThanOneChannel() throws Exception {
        Sp04Pump one = app.devices.device(ONE, Sp04Pump.class);
        // Answers command 9/1 with the normal status cut to 29 bytes.
        one.on(9, 1, p -> Arrays.copyOf(one.status(p), 29));
        // openHome would wait for channels that never arrive, so the test uses the variant that
        // does not wait.
        Sp04HomeActivity home = openHomeWithoutChannels(ONE);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // received() records each request as "command/sub"; the wait ends once the app has asked
        // for the status.
        AppTestSupport.waitFor("the status query", 5000, () -> one.received().contains("9/1"));
        // Gives the short reply time to be handled, so the zero count below is not read too early.
        AppTestSupport.idle(500);
        assertEquals(0, list.getAdapter().getItemCount());

        // Restores the full-length status reply, so the next pull can fill the list.
        one.on(9, 1, one::status);
        pullToRefresh(home);
        AppTestSupport.waitFor("the refreshed list", 5000, () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Pump 1", rowText(home, 0, R.id.nick_txt));
    }
}
