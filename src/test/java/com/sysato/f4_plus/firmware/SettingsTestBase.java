package com.sysato.f4_plus.firmware;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.MainActivity;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.HomeDeviceAdapter;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.CRC32;

/** The device settings and firmware screens: the phone on Wi-Fi, the stand-ins, the device list. */
public abstract class SettingsTestBase {

    static final String WIFI = "Aquarium";

    final AppTestSupport app = new AppTestSupport();
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // the reachability check pings this machine
        System.setProperty("f4.ping.host", "127.0.0.1");
        Application context = RuntimeEnvironment.getApplication();
        new SharePreferenceUtil(context, "sp_name").putBoolean("privacy", false);
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        joinWifi(WIFI);
        // as in a new app process, no resend of an earlier test's screen is pending (SendUtil would
        // reconnect the device's connection when the next screen sends)
        MyApplication.isReSend = false;
        // firmware of an earlier test (the folder is fixed for the whole run) must not stand in for a download
        deleteTree(new File(Constants.FIRMWARE_PATH).getParentFile());
        app.start(true);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    static void joinWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    /** The stand-in device's address, as its row shows it. */
    String ip(String device) {
        return app.devices.device(device).address.getHostAddress();
    }

    /** From the app's start to the device list, then a tap on viewId of the device's row; the screen it opens. */
    <T extends Activity> T openFromList(String device, int viewId, Class<T> screen) {
        if (main == null) {
            main = app.startToDeviceList();
            AppTestSupport.waitForDevices(main, app.devices.devices().size());
        }
        RecyclerView list = AppTestSupport.deviceList(main);
        ((HomeDeviceAdapter) list.getAdapter()).getViewByPosition(list, AppTestSupport.rowOf(main, ip(device)), viewId).performClick();
        return app.follow(main, screen, 10000);
    }

    /** The user leaves the screen for another app's and comes back to it. */
    static void comeBack(Activity a) {
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(a);
        i.callActivityOnStop(a);
        i.callActivityOnRestart(a);
        i.callActivityOnStart(a);
        i.callActivityOnResume(a);
    }

    /** Hands the result of a finished screen to the screen that started it. */
    static void passResult(Activity parent, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The text of the latest toast (the app's toasts have their own view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.message)).getText().toString();
    }

    static String title(Activity a) {
        return text(a, R.id.maintoolbar_title);
    }

    /** A file of the HTTP stand-in (stubs/device/files). */
    static byte[] served(String path) throws IOException {
        return Files.readAllBytes(Paths.get("stubs/device/files", path));
    }

    /** The firmware the app downloaded to folder firmware{folder}, empty while there is none. */
    static byte[] downloaded(String folder) {
        File f = new File(Constants.FIRMWARE_PATH + folder, Constants.DownLoad_FirmWare);
        try {
            return f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
        } catch (IOException e) {
            return new byte[0];
        }
    }

    static long crc(byte[] b) {
        CRC32 c = new CRC32();
        c.update(b);
        return c.getValue();
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) deleteTree(c);
        }
        f.delete();
    }
}
