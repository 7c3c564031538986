/*
 * Drives two flows on the settings screen opened from the device list, using the helpers in
 * SettingsTestBase. The first renames the dosing device: the length check must refuse an over-long
 * name, and the accepted name must then appear on the device's list row. The second resets the
 * NP04 to factory settings behind a confirm dialog. Cancelling the dialog must change nothing, and
 * confirming must send the device one message.
 */
package com.sysato.f4_plus.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.common.NickSetActivity;
import com.sysato.f4_plus.activity.np04.UpgradeTipsActivity;
import com.sysato.f4_plus.view.RxDialogSureCancel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A6 rename a device, A8 factory reset of an NP04. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest extends SettingsTestBase {

    @Test
    public void renamingADeviceShowsTheNameInTheList() {
        // The dosing row is opened through its edit icon. Here the name entry is offered and the
        // reset entry stays hidden.
        UpgradeTipsActivity tips = openFromList("dosing", R.id.edit_img, UpgradeTipsActivity.class);
        assertEquals(tips.getString(R.string.device_set), title(tips));
        assertFalse(shown(tips, R.id.reset_layout));
        String oldName = text(tips, R.id.device_nk_txt);
        tips.findViewById(R.id.device_nick_layout).performClick();
        NickSetActivity nick = app.follow(tips, NickSetActivity.class, 3000);
        assertEquals(tips.getString(R.string.device_name), title(nick));
        EditText edit = nick.findViewById(R.id.edittext);
        assertEquals(oldName, edit.getText().toString());

        // Clearing the field must disable the done button, so an empty name cannot be saved.
        nick.findViewById(R.id.clear_img).performClick();
        assertFalse(nick.findViewById(R.id.btn_done).isEnabled());
        AppTestSupport.idle(50); // the views' clicks are one per frame
        // 11 Chinese characters count 22 words: refused although only 11 characters long
        edit.setText("珊瑚缸珊瑚缸珊瑚缸珊瑚");
        nick.findViewById(R.id.btn_done).performClick();
        // The refused name keeps the screen open. Its toast is checked only after 100 ms of
        // idling.
        assertFalse(nick.isFinishing());
        AppTestSupport.idle(100);
        assertEquals(nick.getString(R.string.txt_length_large_then_20), toast());
        edit.setText("珊瑚缸 Reef left");
        nick.findViewById(R.id.btn_done).performClick();
        // passResult hands the name screen's result to the settings screen by hand. It also
        // asserts that the name screen finished after the accepted done.
        passResult(tips, nick);
        assertEquals("珊瑚缸 Reef left", text(tips, R.id.device_nk_txt));

        tips.onBackPressed();
        assertTrue(tips.isFinishing());
        // comeBack replays pause through resume on the list. The test then waits until every
        // device is listed again before it reads the dosing row.
        comeBack(main);
        AppTestSupport.waitForDevices(main, app.devices.devices().size());
        assertEquals("珊瑚缸 Reef left", AppTestSupport.rowText(main, AppTestSupport.rowOf(main, ip("dosing")), R.id.device_nick_txt));
    }

    @Test
    public void anNp04IsResetToFactorySettings() {
        // The NP04 opens the same screen through its whole row, not the edit icon. There the name
        // entry is hidden and the reset entry is shown.
        UpgradeTipsActivity tips = openFromList("np04", R.id.layout, UpgradeTipsActivity.class);
        assertFalse(shown(tips, R.id.device_nick_layout));
        assertTrue(shown(tips, R.id.reset_layout));
        tips.findViewById(R.id.reset_layout).performClick();
        RxDialogSureCancel dialog = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals("All settings of \"NP04\" will be changed to the factory defaults.",
                ((android.widget.TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Cancel only closes the dialog, so the second tap's dialog is fetched again as the latest
        // one.
        dialog.getCancelView().performClick();
        assertFalse(dialog.isShowing());

        tips.findViewById(R.id.reset_layout).performClick();
        dialog = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals(tips.getString(R.string.restore), dialog.getSureView().getText().toString());
        dialog.getSureView().performClick();
        AppTestSupport.waitFor("reset", 5000, tips::isFinishing);
        assertEquals(tips.getString(R.string.reset_success), toast());
        // After the confirm the screen closes, and the device must have recorded the "1/6" message
        // exactly once.
        assertEquals(1, app.devices.device("np04").received().stream().filter("1/6"::equals).count());
    }
}
