/*
 * Drives the older settings page, launched with the intent that the list's edit icon started. The
 * test runs the page through its version check, firmware download, release notes and upload to the
 * dosing device. The device must record target 999, status 0 and the file's exact bytes. Once the
 * upload's result is handed back, the page must close itself and show that no update is left.
 */
package com.sysato.f4_plus.firmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.common.DeviceSetActivity;
import com.sysato.f4_plus.activity.common.UpdateVerActivity;
import com.sysato.f4_plus.activity.common.VerIntroduceActivity;
import com.sysato.f4_plus.adapter.HomeDeviceAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.stream.Collectors;

import devicestandin.Firmware;

/**
 * DeviceSetActivity, UpdateVerActivity, VerIntroduceActivity: nothing starts them any more (the edit
 * icon opens UpgradeTipsActivity), so the settings page is started with the extras of the edit icon.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderSettingsScreensTest extends SettingsTestBase {

    @Test
    public void theOlderSettingsPageChecksDownloadsAndUploadsTheFirmware() throws Exception {
        main = app.startToDeviceList();
        AppTestSupport.waitForDevices(main, app.devices.devices().size());
        RecyclerView list = AppTestSupport.deviceList(main);
        ((HomeDeviceAdapter) list.getAdapter()).getViewByPosition(list, AppTestSupport.rowOf(main, ip("dosing")), R.id.edit_img).performClick();
        Intent[] edit = new Intent[1];
        // The edit icon's intent is captured as soon as it is started. Its extras are then reused
        // with the class switched to DeviceSetActivity.
        AppTestSupport.waitFor("the edit icon's screen", 10000, () -> (edit[0] = shadowOf(main).getNextStartedActivity()) != null);
        DeviceSetActivity set = app.launch(DeviceSetActivity.class, new Intent(edit[0]).setClass(main, DeviceSetActivity.class));
        assertEquals(set.getString(R.string.device_set), title(set));
        byte[] firmware = served("pumps/1/1/7.bin");
        AppTestSupport.waitFor("download", 8000, () -> shown(set, R.id.update_img));
        // This page downloads to the folder with no suffix, not to firmware999 as the NP04 screens
        // do for the master.
        assertArrayEquals(firmware, downloaded(""));

        set.findViewById(R.id.ver_des_layout).performClick();
        VerIntroduceActivity notes = app.follow(set, VerIntroduceActivity.class, 3000);
        // The notes screen loads the .html file beside the served .bin file, from the HTTP host.
        assertEquals("http://" + app.files.host() + "/pumps/1/1/7.html",
                shadowOf((WebView) notes.findViewById(R.id.webview)).getLastLoadedUrl());
        AppTestSupport.idle(50);

        set.findViewById(R.id.update_layout).performClick();
        UpdateVerActivity update = app.follow(set, UpdateVerActivity.class, 3000);
        assertEquals("1.0.3", text(update, R.id.ver_txt));
        assertEquals("Better timing of planned dosing", text(update, R.id.ver_introduce_txt));
        update.findViewById(R.id.btn_install).performClick();
        // The upload counts as done when the update screen finishes itself.
        AppTestSupport.waitFor("upload", 10000, update::isFinishing);
        AppTestSupport.idle(500); // the acknowledgements of the copies come in as the screen closes
        Firmware received = app.devices.device("dosing").firmware;
        assertEquals(0, received.status);
        assertEquals(999, received.target);
        assertArrayEquals(firmware, received.received());
        // the screen resends a frame every 3 s and at once: each copy is acknowledged again
        assertEquals(Arrays.asList("E6 0", "E6 1", "E7 2"), received.frames().stream()
                .filter(f -> !f.endsWith("again")).collect(Collectors.toList()));

        passResult(set, update);
        // Once the result is handed back, the page closes itself, shows the done toast and reports
        // that no update is left.
        assertTrue(set.isFinishing());
        assertEquals(set.getString(R.string.done), toast());
        assertEquals(set.getString(R.string.no_update), text(set, R.id.update_ver_txt));
    }
}
