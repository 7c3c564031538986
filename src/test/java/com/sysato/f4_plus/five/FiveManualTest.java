package com.sysato.f4_plus.five;

import static com.sysato.f4_plus.AppTestSupport.idle;
import static com.sysato.f4_plus.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.fragment.common.FiveManualFragment;
import com.sysato.f4_plus.view.RxDialogSure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** P1: manual titration on one of the five pumps, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class FiveManualTest extends FiveTestBase {

    private View manual() {
        View v = tab(R.id.tab_manual, FiveManualFragment.class).getView();
        // The flow label stays empty until the pumps' state is read, so any text there marks the
        // tab as ready.
        waitFor("the pumps' state", 8000, () -> text(v, R.id.tv_flow).length() > 0);
        return v;
    }

    private static void pick(View v, int position) {
        click(v.findViewById(R.id.line_select));
        assertEquals(View.VISIBLE, v.findViewById(R.id.line_list).getVisibility());
        ListView list = v.findViewById(R.id.lv_pump);
        // The item click needs a row view, so one is built from the adapter at the same position.
        // The list must be showing first, which the assertion checks.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void titrationOnOnePumpCountsDown() {
        open();
        View v = manual();
        assertEquals("Pump 1", text(v, R.id.tv_canal_name));
        // On a default pump the rotation shown is twice the flow: 10 ml/min gives 20 rpm, and
        // after 30 ml/min is set it gives 60 rpm.
        assertEquals("Flow rate:10.0(ml/min)", text(v, R.id.tv_flow));
        assertEquals("Rotation speed:20.0rpm", text(v, R.id.tv_rotation));
        pick(v, 2);
        assertEquals("Pump 3", text(v, R.id.tv_canal_name));
        assertEquals(View.GONE, v.findViewById(R.id.line_list).getVisibility());
        click(v.findViewById(R.id.line_flow));
        enter("30");
        waitFor("pump 3's flow", 3000, () -> pump.channels[2].flow == 30f);
        // The label first shows the value as typed, so there is no decimal, while the new rotation
        // arrives later from the pump.
        assertEquals("Flow rate:30(ml/min)", text(v, R.id.tv_flow));
        waitFor("its rotation", 3000, () -> text(v, R.id.tv_rotation).equals("Rotation speed:60.0rpm"));
        click(v.findViewById(R.id.circle_progress));
        enter("2");
        assertEquals("2", text(v, R.id.tv_progress));

        click(v.findViewById(R.id.tv_start));
        assertEquals(string(R.string.stop), text(v, R.id.tv_start));
        waitFor("pump 3 titrating", 3000, () -> pump.channels[2].running);
        assertEquals(2f, pump.channels[2].volume, 0f);
        assertEquals(30f, pump.channels[2].flow, 0f);
        // 2 ml at 30 ml/min takes 4 s, so after 1.5 s the remaining amount shown must lie strictly
        // between 0 and 2.
        idle(1500);
        float shown = Float.parseFloat(text(v, R.id.tv_progress));
        assertTrue("remaining " + shown, shown > 0f && shown < 2f);

        // nothing can be changed while it titrates
        click(v.findViewById(R.id.line_select));
        // While a titration runs, the pump picker refuses with this fixed toast and its list stays
        // hidden.
        assertEquals("滴定中不能设置", toast());
        assertEquals(View.GONE, v.findViewById(R.id.line_list).getVisibility());
        // The flow row instead opens a sure-only dialog about the running volume titration, and
        // tapping sure closes it.
        click(v.findViewById(R.id.line_flow));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused instanceof RxDialogSure);
        assertEquals(string(R.string.volume_titration), text(refused.findViewById(R.id.tv_content)));
        click(refused.findViewById(R.id.tv_sure));

        click(v.findViewById(R.id.tv_start));
        assertEquals(string(R.string.start), text(v, R.id.tv_start));
        // Stopping resets the label to the dose entered, 2.0, not to the amount left.
        assertEquals("2.0", text(v, R.id.tv_progress));
        waitFor("pump 3 stopped", 3000, () -> !pump.channels[2].running);
    }

    @Test
    public void flowAndVolumeAboveTheLimitAreRefused() {
        open();
        View v = manual();
        click(v.findViewById(R.id.line_flow));
        enter("");
        assertEquals(string(R.string.value_is_null), toast());
        // The flow limit is 40000000, so 40000000.5 is refused and the label keeps 10.0.
        enter("40000000.5");
        assertEquals(string(R.string.value_is_large_then_) + " 40000000", toast());
        assertEquals("Flow rate:10.0(ml/min)", text(v, R.id.tv_flow));
        click(v.findViewById(R.id.circle_progress));
        enter("40000001");
        assertEquals(string(R.string.value_is_large_then_) + " 40000000", toast());
        // The volume is refused past the same bound and stays 0.0. idle then gives any stray
        // request time to arrive before the test checks that none was sent.
        assertEquals("0.0", text(v, R.id.tv_progress));
        idle(300);
        assertFalse(pump.received().contains("11/2"));
    }

    @Test
    public void aPumpRunningOnTheDeviceIsTakenOver() {
        // started before this phone opens the manual tab
        pump.channels[3].start(6f, 3f);
        // Pump 4 was started with 6 and 3, which the tab later shows as 6.0 ml/min with at most 3
        // left. Pump 2's speed is lowered here for the second half of the test.
        pump.channels[1].speed = 0.25f;
        open();
        View v = manual();
        // The tab selects the running pump by itself and switches its button to stop.
        waitFor("pump 4 titrating", 3000, () -> text(v, R.id.tv_start).equals(string(R.string.stop)));
        assertEquals("Pump 4", text(v, R.id.tv_canal_name));
        assertEquals("Flow rate:6.0(ml/min)", text(v, R.id.tv_flow));
        assertEquals("Rotation speed:12.0rpm", text(v, R.id.tv_rotation));
        assertTrue(Float.parseFloat(text(v, R.id.tv_progress)) <= 3f);
        click(v.findViewById(R.id.tv_start));
        waitFor("pump 4 stopped", 3000, () -> !pump.channels[3].running);

        // started elsewhere while this screen shows no titration: picking the pump shows its run
        pump.channels[1].start(5f, 10f);
        // Picking pump 2 reads its state and shows its run. The 20 rpm at 5 ml/min matches the
        // 0.25 speed set before open(), unlike the default pumps, which show twice their flow.
        pick(v, 1);
        waitFor("pump 2 titrating", 3000, () -> text(v, R.id.tv_start).equals(string(R.string.stop)));
        assertEquals("Pump 2", text(v, R.id.tv_canal_name));
        assertEquals("Rotation speed:20.0rpm", text(v, R.id.tv_rotation));
    }

    @Test
    public void aFinishedTitrationLeavesThePumpStopped() {
        open();
        View v = manual();
        click(v.findViewById(R.id.circle_progress));
        // 0.2 ml at 10 ml/min lasts 1.2 s, well within the 5 s wait for the button to return to
        // start.
        enter("0.2");
        click(v.findViewById(R.id.tv_start));
        waitFor("pump 1 titrating", 3000, () -> pump.channels[0].running);
        waitFor("the titration to end", 5000, () -> text(v, R.id.tv_start).equals(string(R.string.start)));
        // Once the run ends, the progress label shows the dose entered again.
        assertEquals("0.2", text(v, R.id.tv_progress));
        waitFor("pump 1 done", 3000, () -> pump.channels[0].remainingDose() == 0f);
        // a flow set afterwards goes out for a stopped pump
        click(v.findViewById(R.id.line_flow));
        // A flow set on a finished pump is sent without starting it again.
        enter("12");
        waitFor("pump 1's flow", 3000, () -> pump.channels[0].flow == 12f);
        assertFalse(pump.channels[0].running);
    }
}
