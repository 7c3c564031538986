package com.sysato.f4_plus.five;

import static com.sysato.f4_plus.AppTestSupport.idle;
import static com.sysato.f4_plus.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.common.NickSetActivity;
import com.sysato.f4_plus.fragment.common.BottleFragment;
import com.sysato.f4_plus.fragment.common.SetFragment;
import com.sysato.f4_plus.view.FivePumpFlowDialog;
import com.sysato.f4_plus.view.RxDialogSureCancel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The five-pump's bottles and settings: F1, F2, P2, F10, F13. */
@RunWith(RobolectricTestRunner.class)
public class FiveHomeTest extends FiveTestBase {

    /**
     * Switching to the tab on each call makes sure the fragment found is the visible one, but its
     * list may still be empty, so callers wait for five rows.
     */
    private RecyclerView bottles() {
        return tab(R.id.tab_bottle, BottleFragment.class).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void reservoirsShowEachPumpsBottle() {
        // Set before open() so the first read picks it up. Pump 1's row shows remaining over total
        // as a percentage (400 / 500 = 80%) and remaining over daily dose as days left (400 / 10 =
        // 40). On the same totals, 20 ml gives 2 days and 4%.
        pump.channels[2].remaining = 20f;
        open();
        RecyclerView list = bottles();
        waitFor("five bottle rows", 3000, () -> list.getAdapter().getItemCount() == 5);
        // The percentages can bind after the row count, so the test waits on pump 3's value rather
        // than asserting at once.
        waitFor("the fill levels", 2000, () -> text(row(list, 2, R.id.percet_txt)).equals("4%"));
        assertEquals("Pump 1", text(row(list, 0, R.id.nick_txt)));
        assertEquals("(Total:500.0ml)", text(row(list, 0, R.id.total_txt)));
        assertEquals("400.0ml", text(row(list, 0, R.id.remain_txt)));
        assertEquals("10.0ml", text(row(list, 0, R.id.daily_add_txt)));
        assertEquals("40", text(row(list, 0, R.id.day_left_txt)));
        assertEquals("80%", text(row(list, 0, R.id.percet_txt)));
        assertEquals("Pump 3", text(row(list, 2, R.id.nick_txt)));
        assertEquals("20.0ml", text(row(list, 2, R.id.remain_txt)));
        assertEquals("2", text(row(list, 2, R.id.day_left_txt)));
        assertEquals("4%", text(row(list, 2, R.id.percet_txt)));
    }

    @Test
    public void reservoirVolumeIsSetOnThePump() {
        open();
        RecyclerView list = bottles();
        waitFor("five bottle rows", 3000, () -> list.getAdapter().getItemCount() == 5);
        click(row(list, 1, R.id.set_btn));
        // A fractional value checks that the volume reaches the pump unrounded; setting the total
        // also sets the remaining amount to the same value.
        enter("250.5");
        waitForToast(string(R.string.set_success), 5000);
        assertEquals(250.5f, pump.channels[1].total, 0f);
        assertEquals(250.5f, pump.channels[1].remaining, 0f);
        assertEquals("(Total:250.5ml)", text(row(list, 1, R.id.total_txt)));
        assertEquals("250.5ml", text(row(list, 1, R.id.remain_txt)));
    }

    @Test
    public void reservoirVolumeOutOfRangeIsRefused() {
        open();
        RecyclerView list = bottles();
        waitFor("five bottle rows", 3000, () -> list.getAdapter().getItemCount() == 5);
        click(row(list, 3, R.id.set_btn));
        // Empty, zero and over 50000 each raise their own toast and leave the dialog open, so the
        // next enter() still finds it. Since 50000 itself is accepted, the bound is inclusive.
        enter("");
        assertEquals(string(R.string.value_is_null), toast());
        enter("0");
        assertEquals(string(R.string.value_is_zero_), toast());
        enter("50000.1");
        assertEquals(string(R.string.value_is_large_then_) + " 50000", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        enter("50000");
        waitForToast(string(R.string.set_success), 5000);
        assertEquals(50000f, pump.channels[3].total, 0f);
        assertEquals(1, pump.received().stream().filter("11/22"::equals).count());
    }

    @Test
    public void syncSetsTheDeviceClock() {
        open();
        SetFragment settings = tab(R.id.tab_set, SetFragment.class);
        View sync = settings.getView().findViewById(R.id.line_sync);
        assertEquals(View.VISIBLE, sync.getVisibility());
        // On this model the settings tab shows sync but hides the anti-chemical section.
        assertEquals(View.GONE, settings.getView().findViewById(R.id.anti_chemical_layout).getVisibility());
        // Counted before the tap, so the later wait proves a fresh read after syncing rather than
        // the one made by open().
        long queries = pump.received().stream().filter("11/1"::equals).count();
        click(sync);
        waitForToast(string(R.string.sync_success), 5000);
        LocalDate today = LocalDate.now();
        // The pump keeps a two-digit year, so the current year arrives minus 2000.
        assertEquals(today.getYear() - 2000, pump.clock[0]);
        assertEquals(today.getMonthValue(), pump.clock[1]);
        assertEquals(today.getDayOfMonth(), pump.clock[2]);
        // the home screen reads the pumps again after the clock is set
        waitFor("the pumps read again", 3000,
                () -> pump.received().stream().filter("11/1"::equals).count() > queries);
    }

    @Test
    public void renamedPumpShowsItsName() {
        open();
        SetFragment settings = tab(R.id.tab_set, SetFragment.class);
        RecyclerView channels = settings.getView().findViewById(R.id.recyclerView);
        assertEquals(5, channels.getAdapter().getItemCount());
        click(row(channels, 2, R.id.layout));
        // Tapping the row opens a separate activity, and the new name comes back only as its
        // result.
        NickSetActivity nickSet = app.follow(home, NickSetActivity.class, 3000);
        EditText name = nickSet.findViewById(R.id.edittext);
        assertEquals("Pump 3", name.getText().toString());
        name.setText("Calcium");
        click(nickSet.findViewById(R.id.btn_done));
        assertTrue(nickSet.isFinishing());
        // Robolectric does not hand activity results back by itself, so the result is delivered to
        // the home screen here, and idle then lets the list rebind.
        shadowOf(home).receiveResult(nickSet.getIntent(), shadowOf(nickSet).getResultCode(),
                shadowOf(nickSet).getResultIntent());
        idle(100);
        assertEquals("Calcium", text(row(channels, 2, R.id.nick_txt)));
        // the flow calibration list names it too
        click(settings.getView().findViewById(R.id.flow_cali_layout));
        waitFor("the pump list", 5000, () -> ShadowDialog.getLatestDialog() instanceof FivePumpFlowDialog);
        android.widget.ListView pumps = ShadowDialog.getLatestDialog().findViewById(R.id.lv_day);
        // The flow calibration dialog lists the same names, so its row 2 must show the new one
        // too.
        assertEquals("Calcium", text(pumps.getAdapter().getView(2, null, pumps), R.id.tv_device_name));
    }

    @Test
    public void resetRestoresTheFactorySettings() {
        open();
        // Changed after open(), so the screen never read these values; only the reset request can
        // bring them back to 500 ml and plan on.
        pump.channels[0].total = 100f;
        pump.channels[0].planOn = 0;
        click(tab(R.id.tab_set, SetFragment.class).getView().findViewById(R.id.reset_layout));
        RxDialogSureCancel confirm = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.restore), confirm.getSureView().getText().toString());
        click(confirm.getSureView());
        waitForToast(string(R.string.reset_success), 5000);
        waitFor("the home screen to close", 2000, home::isFinishing);
        assertTrue(pump.received().contains("1/6"));
        assertEquals(500f, pump.channels[0].total, 0f);
        assertEquals(1, pump.channels[0].planOn);
    }
}
