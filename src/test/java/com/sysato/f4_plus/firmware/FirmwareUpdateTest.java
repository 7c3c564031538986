/*
 * Checks the firmware update screens end to end against the device and HTTP files held by app. The
 * version list downloads each offered file to its own folder, the content screen uploads it in
 * frames, and a success or failure screen follows. Each upload test compares what the device
 * recorded with the served file: target, size, CRC32, status, frame labels and bytes. np04Versions
 * is the shared path from the device list to a loaded version list, and layOut and row make the
 * module rows reachable. The last test pins AppUtil.compareVersion and which modules are offered.
 */
package com.sysato.f4_plus.firmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.np04.UpdateContentActivity;
import com.sysato.f4_plus.activity.np04.UpgradeSuccessActivity;
import com.sysato.f4_plus.activity.np04.UpgradeTipsActivity;
import com.sysato.f4_plus.activity.np04.UpgradeVersionActivity;
import com.sysato.f4_plus.adapter.Np04UpgradeAdapter;
import com.sysato.f4_plus.utils.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

import devicestandin.Firmware;
import devicestandin.Np04Device;

/** A7: firmware update of the master and of a slave module, and the failure page. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest extends SettingsTestBase {

    /** NP04 row → settings → version check and download. */
    private UpgradeVersionActivity np04Versions(UpgradeTipsActivity[] tips) {
        // tips is a one-slot out parameter. The method returns the version screen, but callers
        // also need the settings screen to pass results back to it.
        tips[0] = openFromList("np04", R.id.layout, UpgradeTipsActivity.class);
        assertEquals("NP04", title(tips[0]));
        // The update entry is tapped only once the device has recorded "1/7" and a further 300 ms
        // of idling has passed.
        AppTestSupport.waitFor("slave versions", 5000, () -> app.devices.device("np04").received().contains("1/7"));
        AppTestSupport.idle(300);
        tips[0].findViewById(R.id.update_layout).performClick();
        UpgradeVersionActivity versions = app.follow(tips[0], UpgradeVersionActivity.class, 3000);
        // The version row appears only after the version file is loaded, hence the 8 s wait.
        AppTestSupport.waitFor("version file", 8000, () -> shown(versions, R.id.line_version));
        return versions;
    }

    @Test
    public void updatingTheMasterFirmwareUploadsItAndShowsSuccess() throws Exception {
        UpgradeTipsActivity[] tips = new UpgradeTipsActivity[1];
        UpgradeVersionActivity versions = np04Versions(tips);
        assertEquals("1.1.0", text(versions, R.id.tv_version));
        assertTrue(shown(versions, R.id.iv_right));
        // The master's served file is downloaded to folder firmware999, and the device later
        // records the same 999 as its target.
        byte[] firmware = served("pumps/1/12/2.bin");
        AppTestSupport.waitFor("download", 5000, () -> Arrays.equals(firmware, downloaded("999")));

        versions.findViewById(R.id.line_version).performClick();
        UpdateContentActivity content = app.follow(versions, UpdateContentActivity.class, 3000);
        assertEquals("1.1.0", text(content, R.id.ver_txt));
        assertEquals("Controller stability", text(content, R.id.ver_introduce_txt));
        assertEquals("IP:" + ip("np04"), text(content, R.id.ip_txt));
        content.findViewById(R.id.btn_install).performClick();
        AppTestSupport.waitFor("progress", 3000, () -> shown(content, R.id.update_layout));
        assertFalse(shown(content, R.id.origin_layout));

        // Up to 30 s is allowed here, since the whole upload runs between the install tap and the
        // success screen.
        UpgradeSuccessActivity success = app.follow(content, UpgradeSuccessActivity.class, 30000);
        Firmware received = app.devices.device("np04").firmware;
        assertEquals(999, received.target);
        assertEquals(firmware.length, received.size);
        // The expected checksum is computed with java.util.zip.CRC32 over the whole served file.
        assertEquals(crc(firmware), received.crc);
        assertEquals(0, received.status);
        // The master's file arrives as three frames, the first two labelled E6 and the last E7.
        // The joined frames must equal the file byte for byte.
        assertEquals(Arrays.asList("E6 0", "E6 1", "E7 2"), received.frames());
        assertArrayEquals(firmware, received.received());
        AppTestSupport.waitFor("the full bar", 3000, () -> ((ProgressBar) content.findViewById(R.id.progressBar)).getProgress() == 100);

        assertEquals(content.getString(R.string.update_firmware_success), text(success, R.id.tv_done));
        success.findViewById(R.id.btn_install).performClick();
        // Results are handed up the chain by hand, from success to content to versions to tips.
        // Each passResult also asserts that the child finished, so the chain proves every screen
        // closed in turn.
        passResult(content, success);
        passResult(versions, content);
        passResult(tips[0], versions);
        assertTrue(tips[0].isFinishing());
    }

    @Test
    public void updatingAPumpModuleAnnouncesItsNumberAndEndsOnAFull512ByteFrame() throws Exception {
        UpgradeTipsActivity[] tips = new UpgradeTipsActivity[1];
        UpgradeVersionActivity versions = np04Versions(tips);
        // The list is measured and laid out here so its rows exist to be read and clicked.
        RecyclerView modules = layOut(versions.findViewById(R.id.recyclerView));
        // There are four module rows, and position 2 is labelled "Pump 3", so a row's position is
        // one less than its pump number.
        assertEquals(4, modules.getAdapter().getItemCount());
        assertEquals("Pump 3", text(row(modules, 2, R.id.text_view)));
        assertEquals("1.0.1", text(row(modules, 2, R.id.tv_version)));
        // module 3 has a file of its own, downloaded to its own folder
        byte[] firmware = served("pumps/1/12/2-pump3.bin");
        // A module's file goes to a folder named by its row position, here firmware2, and the
        // device records 2 as the target.
        AppTestSupport.waitFor("download", 5000, () -> Arrays.equals(firmware, downloaded("2")));

        row(modules, 2, R.id.line_version).performClick();
        UpdateContentActivity content = app.follow(versions, UpdateContentActivity.class, 3000);
        assertEquals("Pump module flow calibration", text(content, R.id.ver_introduce_txt));
        content.findViewById(R.id.btn_install).performClick();
        UpgradeSuccessActivity success = app.follow(content, UpgradeSuccessActivity.class, 30000);
        Firmware received = app.devices.device("np04").firmware;
        assertEquals(2, received.target);
        assertEquals(crc(firmware), received.crc);
        assertEquals(0, received.status);
        // This file takes two frames, one E6 and a closing E7, against three for the master's
        // file.
        assertEquals(Arrays.asList("E6 0", "E7 1"), received.frames());
        assertArrayEquals(firmware, received.received());
        success.findViewById(R.id.btn_install).performClick();
        passResult(content, success);
        passResult(versions, content);
        // Here the result chain ends at the version list, which must have finished.
        assertTrue(versions.isFinishing());
    }

    @Test
    public void aDeviceThatStopsAnsweringLeadsToTheFailurePage() throws Exception {
        // The dosing device is opened through its edit icon and has a single firmware row, whose
        // file is served from "pumps/1/1/7.bin".
        UpgradeTipsActivity tips = openFromList("dosing", R.id.edit_img, UpgradeTipsActivity.class);
        assertEquals(tips.getString(R.string.device_set), title(tips));
        tips.findViewById(R.id.update_layout).performClick();
        UpgradeVersionActivity versions = app.follow(tips, UpgradeVersionActivity.class, 3000);
        AppTestSupport.waitFor("version file", 8000, () -> shown(versions, R.id.line_version));
        assertEquals("1.0.3", text(versions, R.id.tv_version));
        assertEquals(versions.getString(R.string.firmware), text(versions, R.id.tv_contrl));
        byte[] firmware = served("pumps/1/1/7.bin");
        AppTestSupport.waitFor("download", 5000, () -> Arrays.equals(firmware, downloaded("999")));
        versions.findViewById(R.id.line_version).performClick();
        UpdateContentActivity content = app.follow(versions, UpdateContentActivity.class, 3000);

        // on another Wi-Fi the screen asks for the one the settings page was opened on
        joinWifi("Neighbour");
        // On "Neighbour" the install tap does not upload. It shows the Wi-Fi layout instead,
        // naming WIFI, the network joined in setUp before the settings page opened.
        content.findViewById(R.id.btn_install).performClick();
        assertTrue(shown(content, R.id.connect_wifi_layout));
        assertFalse(shown(content, R.id.origin_layout));
        assertTrue(text(content, R.id.tv_conn_then).contains(WIFI));
        content.findViewById(R.id.connect_btn).performClick();
        // The connect button sends the user to the system's Wi-Fi settings screen.
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(content).getNextStartedActivity().getAction());

        // back on it, the update starts by itself; the device acknowledges one frame, then no more
        Firmware received = app.devices.device("dosing").firmware;
        // answers = 1 is set before rejoining, so the device acknowledges the first frame and then
        // stays silent.
        received.answers = 1;
        joinWifi(WIFI);
        // Rejoining WIFI and replaying pause through resume on the content screen starts the
        // upload without another tap.
        comeBack(content);
        AppTestSupport.waitFor("second frame", 10000, () -> received.frames().contains("E6 1"));
        AppTestSupport.idle(200);
        // a looper's message comes a little late: the timer's last tick falls under 3 s
        ShadowSystemClock.advanceBy(Duration.ofMillis(3005));
        // The following 30 s of main-looper time lets the screen's retries run out and open the
        // failure screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        UpgradeSuccessActivity failure = app.follow(content, UpgradeSuccessActivity.class, 1000);
        // Only the first frame was acknowledged, so "E6 1" is the last frame sent and no E7
        // follows. The device ends with status -1.
        assertEquals(Arrays.asList("E6 0", "E6 1"), received.frames());
        assertEquals(-1, received.status);
        assertEquals(999, received.target);
        assertEquals(failure.getString(R.string.update_failed), text(failure, R.id.tv_done));
        assertEquals(failure.getString(R.string.update_normal), text(failure, R.id.tv_content));
        // The failure page is UpgradeSuccessActivity showing the failed texts and a retry button.
        assertEquals(failure.getString(R.string.retry), text(failure, R.id.btn_install));
    }

    @Test
    public void onlyNewerVersionsAreOffered() {
        // Version parts compare as numbers, so 1.10 is above 1.9. A version with more parts wins
        // unless its extra parts are zero, as 1.2 equals 1.2.0.
        assertEquals(1, AppUtil.compareVersion("1.10", "1.9"));
        assertEquals(-1, AppUtil.compareVersion("1.9", "1.10"));
        assertEquals(1, AppUtil.compareVersion("2.0", "1.9.9"));
        assertEquals(1, AppUtil.compareVersion("1.2.1", "1.2"));
        assertEquals(0, AppUtil.compareVersion("1.2", "1.2.0"));
        assertEquals(0, AppUtil.compareVersion("1.0.3", "1.0.3"));

        // the master runs the offered 1.1.0, module 1 the offered 1.0.1, module 3 a newer 1.0.2
        Np04Device np04 = app.devices.device("np04", Np04Device.class);
        // These versions are set before the screen opens, so the screen's checks read them.
        np04.version = new int[]{1, 1, 0};
        np04.slaveVersions[1] = new int[]{1, 0, 1};
        np04.slaveVersions[3] = new int[]{1, 0, 2};
        UpgradeVersionActivity versions = np04Versions(new UpgradeTipsActivity[1]);
        RecyclerView modules = layOut(versions.findViewById(R.id.recyclerView));
        // Module 0's file is downloaded, while the master's folder firmware999 stays empty because
        // the master already runs 1.1.0.
        AppTestSupport.waitFor("download", 5000, () -> downloaded("0").length > 0);
        assertEquals(0, downloaded("999").length);
        assertFalse(shown(versions, R.id.iv_right));
        int offered = versions.getResources().getColor(R.color.yellow);
        // Rows 0 and 2 run older versions and show the yellow offered colour. Row 1 runs the
        // offered 1.0.1 and row 3 the newer 1.0.2, so neither is coloured.
        for (int i = 0; i < 4; i++) {
            assertEquals("module " + i, i == 0 || i == 2,
                    ((TextView) row(modules, i, R.id.tv_version)).getCurrentTextColor() == offered);
        }
        // Tapping the master row and both up-to-date module rows must start no screen.
        versions.findViewById(R.id.line_version).performClick();
        row(modules, 1, R.id.line_version).performClick();
        row(modules, 3, R.id.line_version).performClick();
        AppTestSupport.idle(300);
        assertNull(shadowOf(versions).getNextStartedActivity());
    }

    /**
     * A width of exactly 1080 and a height of up to 4000 leave room for all four rows in one
     * layout pass.
     */
    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static View row(RecyclerView list, int position, int id) {
        // This works only on the NP04 version list, whose adapter is an Np04UpgradeAdapter.
        // position is the adapter position and id names a view inside that row.
        return ((Np04UpgradeAdapter) list.getAdapter()).getViewByPosition(list, position, id);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
