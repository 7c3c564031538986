package com.sysato.f4_plus.uip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.uip.DistributionSetActivity;
import com.sysato.f4_plus.activity.uip.SelectTubulerActivity;
import com.sysato.f4_plus.activity.uip.UipFlowActivity;
import com.sysato.f4_plus.activity.uip.UipHomeActivity;
import com.sysato.f4_plus.activity.uip.UipSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

/** The rules the UIP/AIP jobs rest on: locks while running, speed limits per type, the AIP's tubes. */
@RunWith(RobolectricTestRunner.class)
public class UipRulesTest extends UipScreens {

    @Test
    public void whileRunningModeTubeDirectionLevelAndDistributionAreLocked() throws Exception {
        pump("uip");
        UipHomeActivity home = home();
        click(home, R.id.btn_volume_start);
        // Waiting for the button to read stop makes sure the run has started before the locked
        // controls are tried.
        awaitText(home, R.id.btn_volume_start, string(R.string.stop));
        // The latest dialog is kept so that any dialog opened by the clicks below would show up as
        // a different instance.
        Dialog before = dialog();
        for (int id : new int[]{R.id.select_mode_layout, R.id.tubuler_set_layout, R.id.liquid_level_layout,
                R.id.rotate_direct_layout, R.id.btn_edit}) {
            click(home, id);
        }
        // No started screen, no new dialog and no list popup together mean none of the five
        // controls reacted.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertSame(before, dialog());
        assertNull(ShadowListPopupWindow.getLatestListPopupWindow());
    }

    @Test
    public void uipFlowStaysWithin350RpmAndTheDeviceRefusesMore() throws Exception {
        pump("uip");
        // Tube and rate are set before home() because the home screen is drawn from the pump's
        // state when it opens.
        pump.tube = 18;
        pump.rate = pump.factors.get(18);
        UipHomeActivity home = home();
        // tube 18 moves 1.2 ml per turn: 350 rpm is 420 ml/min, 0.1 rpm is 0.12 ml/min
        click(home, R.id.set_flow_txt);
        // 421 ml/min is just above the 420 ml/min limit of tube 18.
        enter("421");
        assertEquals(string(R.string.flow_too_large), toast());
        click(home, R.id.set_flow_txt);
        // 0.1 ml/min falls below the 0.12 ml/min minimum.
        enter("0.1");
        assertEquals(string(R.string.flow_too_small), toast());
        click(home, R.id.set_flow_txt);
        // Zero gets its own message, separate from the too-small case.
        enter("0");
        assertEquals(string(R.string.value_is_zero_), toast());
        click(home, R.id.set_flow_txt);
        enter("420");
        // The accepted value is shown with one decimal.
        awaitText(home, R.id.set_flow_txt, "420.0");
        // Raising the speed from the limit must be refused too, leaving both the shown value and
        // the pump's flow at 420.
        click(home, R.id.radio_btn2);
        click(home, R.id.add_speed_btn);
        assertEquals(string(R.string.flow_too_large), toast());
        assertEquals("420.0", text(home, R.id.set_flow_txt));
        assertEquals(420f, pump.flow, 0);

        // the distribution screen lets 400 rpm through; the pump answers a parameter error
        click(home, R.id.select_mode_layout);
        // Item 1 of the mode popup is the distribution mode, as the awaited mode name confirms.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        awaitText(home, R.id.mode_name_txt, string(R.string.distribution_mode));
        click(home, R.id.btn_edit);
        DistributionSetActivity set = app.follow(home, DistributionSetActivity.class, 3000);
        click(set, R.id.flow_layout);
        enter("450");
        // This refusal comes back in the pump's reply, so the test waits for a new toast instead
        // of reading the latest one at once.
        awaitToast(string(R.string.reveive_cmd_param_error));
        // After the pump refuses, both the screen and the pump keep 420.
        assertEquals("420.0ml/min", text(set, R.id.flow_txt));
        assertEquals(420f, pump.flow, 0);
    }

    @Test
    public void aipHasItsOwnTubesCustomTubeAnd600RpmLimit() throws Exception {
        pump("aip");
        UipHomeActivity home = home();
        click(home, R.id.tubuler_set_layout);
        SelectTubulerActivity select = app.follow(home, SelectTubulerActivity.class, 3000);
        // Eight rows: seven AIP tubes, with 15# first and 36# at row 6, then the custom tube at
        // row 7.
        assertEquals(8, laidOut(select).getAdapter().getItemCount());
        assertEquals(string(R.string.tubuler) + " 15# (4.8*9.8)", rowText(select, 0, R.id.text_view));
        assertEquals(string(R.string.tubuler) + " 36# (9.6*14.6)", rowText(select, 6, R.id.text_view));
        assertEquals(string(R.string.Custom) + string(R.string.tubuler), rowText(select, 7, R.id.text_view));
        clickRow(select, 7);
        // The select screen was started for a result, and that result is handed back here so the
        // home screen sees the choice.
        returnResult(home, select);
        awaitText(home, R.id.tubler_txt, string(R.string.Custom));
        // The custom tube is stored on the pump as 255.
        assertEquals(255, pump.tube);

        // the custom tube moves 1 ml per turn: 500 rpm passes on an AIP, 601 does not
        click(home, R.id.set_flow_txt);
        enter("500");
        awaitText(home, R.id.set_flow_txt, "500.0");
        assertEquals(500f, pump.flow, 0);
        click(home, R.id.set_flow_txt);
        enter("601");
        // 601 rpm at 1 ml per turn is above the AIP's 600 rpm limit.
        assertEquals(string(R.string.flow_too_large), toast());

        // settings list the AIP's tubes; a row opens that tube's calibration at its factor
        click(home, R.id.btn_setting);
        UipSetActivity settings = app.follow(home, UipSetActivity.class, 3000);
        // On an AIP the AIP section is shown and the UIP one hidden.
        assertTrue(shown(settings, R.id.line_api));
        assertFalse(shown(settings, R.id.line_uip));
        // Rows are read only after the screen's wait dialog closes, once the pump has replied.
        awaitReply(settings);
        assertEquals(string(R.string.tubuler) + " 35# (7.9*12.9)", rowText(settings, 5, R.id.text_view));
        clickRow(settings, 5);
        UipFlowActivity flow = app.follow(settings, UipFlowActivity.class, 3000);
        assertEquals(string(R.string.tubuler) + " 35#", text(flow, R.id.device_nick_txt));
        // 120 ml/min over tube 35's 1.6 ml per turn
        assertEquals(string(R.string.rotating_speed) + ": 75.0rpm", text(flow, R.id.rotate_txt));
    }
}
