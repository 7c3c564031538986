/*
 * Drives MainActivity's device list against the devices held by app.devices. Each test starts the
 * app, waits until the list has one row per device, then taps rows and checks the names shown and
 * the screens or intents that result. Rows are found by IP address through rowOf, so no test
 * depends on the order in which devices answer. Most routes are checked only by the intent
 * MainActivity starts. The dosing pump is followed into HomeActivity until its clock sync reaches
 * the device.
 */
package com.sysato.f4_plus.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.MainActivity;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.changewater.GuidePagesActivity;
import com.sysato.f4_plus.activity.changewater.X2CWActivity;
import com.sysato.f4_plus.activity.common.HomeActivity;
import com.sysato.f4_plus.activity.np04.UpgradeTipsActivity;
import com.sysato.f4_plus.activity.sp04.Sp04HomeActivity;
import com.sysato.f4_plus.activity.uip.UipHomeActivity;
import com.sysato.f4_plus.adapter.HomeDeviceAdapter;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramSocket;

import devicestandin.Device;

/** The device list: searching (MainActivity, MultiUdpSocket), the list's names, connecting and routing. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndConnectTest {

    private final AppTestSupport app = new AppTestSupport();
    private SharePreferenceUtil prefs;

    @Before
    public void setUp() {
        // Written in setUp, so the preference is in place before any test starts the app.
        prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "sp_name");
        prefs.putBoolean("privacy", false);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The host address is the key rowOf uses to find a device's row.
     */
    private String ip(String device) {
        return app.devices.device(device).address.getHostAddress();
    }

    /** Taps a view of the named stand-in device's row. */
    private void click(MainActivity main, String device, int viewId) {
        RecyclerView list = AppTestSupport.deviceList(main);
        ((HomeDeviceAdapter) list.getAdapter())
                .getViewByPosition(list, AppTestSupport.rowOf(main, ip(device)), viewId).performClick();
    }

    /** The intent of the screen the app starts next. */
    private static Intent next(MainActivity main, String what) {
        // A one-element array lets the polling lambda hand back the intent it caught.
        // getNextStartedActivity removes each intent it returns, so each call yields the next
        // started screen in order, and an intent left unread from an earlier tap would come first.
        Intent[] started = new Intent[1];
        AppTestSupport.waitFor(what, 10000, () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        return started[0];
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static String toastText() {
        // The text is read from the message TextView of the toast's own view. If no toast has been
        // shown, getLatestToast gives null and this throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    /** The app's key of a device: modelLow.modelHigh.last five serial digits.dtype. */
    private static String sn(Device d) {
        // The serial is cut to its last five digits and zero-padded, and type characters 2 to 5
        // and 0 to 1 are read as hexadecimal. For type "010002", serial 1234567 and dtype 3, the
        // key is "2.1.34567.3".
        String serial = String.format("%05d", d.serial % 100000);
        return Integer.parseInt(d.type.substring(2, 6), 16) + "." + Integer.parseInt(d.type.substring(0, 2), 16)
                + "." + serial + "." + d.dtype;
    }

    @Test
    public void searchListsEveryDeviceWithItsNameAndSearchingAgainFindsThemAgain() throws Exception {
        app.start(true);
        // the app's own fixed port: the search still listening must not keep the next one from binding
        try (DatagramSocket free = new DatagramSocket(0)) {
            // Port 0 lets the system choose a free port. try-with-resources closes the socket
            // before its number goes into f4.discovery.localPort, so that port is free to bind
            // again.
            System.setProperty("f4.discovery.localPort", String.valueOf(free.getLocalPort()));
        }
        Device dosing = app.devices.device("dosing");
        // The nickname is stored under "sn_nick" plus the key sn builds, before the list opens.
        prefs.putString("sn_nick" + sn(dosing), "Reef tank");
        MainActivity main = app.startToDeviceList();
        int count = app.devices.devices().size();
        AppTestSupport.waitForDevices(main, count);
        for (Device d : app.devices.devices()) {
            int row = AppTestSupport.rowOf(main, d.address.getHostAddress());
            // A device without a stored nickname is named by its one-based row, so row 0 reads
            // Device1.
            String expected = d == dosing ? "Reef tank" : "Device" + (row + 1);
            assertEquals(expected, AppTestSupport.rowText(main, row, R.id.device_nick_txt));
            assertEquals("SN:" + sn(d), AppTestSupport.rowText(main, row, R.id.sn_txt));
        }
        Button search = main.findViewById(R.id.btn_search);
        assertTrue(search.isEnabled());
        search.performClick();
        // The button stays disabled while a search runs. idle(2100) then goes past the search
        // window, which the not-found test places between 1000 and 2200, and the list must still
        // be shown.
        assertFalse(search.isEnabled());
        AppTestSupport.waitForDevices(main, count);
        AppTestSupport.idle(2100);
        assertEquals(View.VISIBLE, AppTestSupport.deviceList(main).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.line_not_found).getVisibility());
    }

    @Test
    public void aRowClickConnectsAndOpensTheDosingPumpsHome() throws Exception {
        app.start(true);
        MainActivity main = app.startToDeviceList();
        AppTestSupport.waitForDevices(main, app.devices.devices().size());
        click(main, "dosing", R.id.layout);
        HomeActivity home = app.follow(main, HomeActivity.class, 10000);
        assertEquals("Connected", toastText());
        // HomeActivity receives the device through device_bean: its IP and four channel beans. The
        // row's default nickname comes under nick.
        DeviceBean bean = (DeviceBean) home.getIntent().getSerializableExtra("device_bean");
        assertEquals(ip("dosing"), bean.getIp());
        assertEquals(4, bean.getChannelBeans().size());
        assertEquals("Device" + (AppTestSupport.rowOf(main, ip("dosing")) + 1), home.getIntent().getStringExtra("nick"));
        // the home screen talks over the connection: its clock sync reaches the device
        Device dosing = app.devices.device("dosing");
        // clock becomes non-null only once the device has received a clock sync, so this waits for
        // traffic from HomeActivity over the connection.
        AppTestSupport.waitFor("clock sync", 5000, () -> dosing.clock != null);
    }

    @Test
    public void eachTypeRoutesToItsScreenAndTheEditIconToTheSettings() throws Exception {
        app.start(true);
        MainActivity main = app.startToDeviceList();
        AppTestSupport.waitForDevices(main, app.devices.devices().size());

        // With guide unset, the change-water row opens GuidePagesActivity. After guide is set to
        // true, the same row opens X2CWActivity.
        click(main, "x2s-changewater", R.id.layout);
        assertEquals(GuidePagesActivity.class.getName(), className(next(main, "change-water guide")));
        prefs.putBoolean("guide", true);
        click(main, "x2s-changewater", R.id.layout);
        assertEquals(X2CWActivity.class.getName(), className(next(main, "change-water home")));

        // Each route holds a device name, the class its row must open, and the expected channel
        // count, or null where no count is checked.
        String[][] routes = {
                {"sp04", Sp04HomeActivity.class.getName(), "4"},
                {"sp04-one", Sp04HomeActivity.class.getName(), "1"},
                {"uip", UipHomeActivity.class.getName(), null},
                {"aip", UipHomeActivity.class.getName(), null},
                {"np04", UpgradeTipsActivity.class.getName(), null}};
        for (String[] route : routes) {
            click(main, route[0], R.id.layout);
            Intent intent = next(main, route[1]);
            // The device name is the failure message, so a wrong route names its device.
            assertEquals(route[0], route[1], className(intent));
            if (route[2] != null) {
                // channel_count defaults to 0 when missing, so an absent extra fails. The same
                // count must also match the SP04 channel beans in device_bean.
                assertEquals(Integer.parseInt(route[2]), intent.getIntExtra("channel_count", 0));
                DeviceBean bean = (DeviceBean) intent.getSerializableExtra("device_bean");
                assertEquals(Integer.parseInt(route[2]), bean.getSp04ChannelBeans().size());
            }
        }
        // the rest reach HomeActivity: X2S in dosing mode with two channels, the five-pump with five
        click(main, "x2s-dosing", R.id.layout);
        Intent x2s = next(main, "x2s dosing");
        assertEquals(HomeActivity.class.getName(), className(x2s));
        assertEquals(2, ((DeviceBean) x2s.getSerializableExtra("device_bean")).getChannelBeans().size());
        click(main, "five", R.id.layout);
        assertEquals(5, ((DeviceBean) next(main, "five pump").getSerializableExtra("device_bean")).getChannelBeans().size());

        // The edit icon, not the row, opens UpgradeTipsActivity with is_edit true.
        click(main, "dosing", R.id.edit_img);
        Intent edit = next(main, "edit screen");
        assertEquals(UpgradeTipsActivity.class.getName(), className(edit));
        assertTrue(edit.getBooleanExtra("is_edit", false));
        assertNotNull(edit.getSerializableExtra("device_bean"));
    }

    @Test
    public void nothingFoundShowsTheNotFoundViewAfterTheSearchWindow() throws Exception {
        // start(false), unlike the other tests' start(true), leaves the search with nothing to
        // list.
        app.start(false);
        MainActivity main = app.startToDeviceList();
        Button search = main.findViewById(R.id.btn_search);
        View notFound = main.findViewById(R.id.line_not_found);
        // while the search runs its button refuses a second one
        assertFalse(search.isEnabled());
        // Unlike performClick, checkedPerformClick throws on a disabled view, so this shows the
        // tap is refused.
        assertThrows(RuntimeException.class, () -> shadowOf(search).checkedPerformClick());
        assertEquals(View.VISIBLE, main.findViewById(R.id.progressBar_circle).getVisibility());
        // The not-found view is still hidden at 1000 and is shown 1200 later, so the search window
        // ends between the two.
        AppTestSupport.idle(1000);
        assertEquals(View.GONE, notFound.getVisibility());
        AppTestSupport.idle(1200);
        assertEquals(View.VISIBLE, notFound.getVisibility());
        // the message stays while the code clears no_device_txt
        boolean message = false;
        for (int i = 0; i < ((ViewGroup) notFound).getChildCount(); i++) {
            View child = ((ViewGroup) notFound).getChildAt(i);
            // |= keeps any earlier match, so one visible child with the no_device text is enough.
            message |= child instanceof TextView && child.getVisibility() == View.VISIBLE
                    && main.getString(R.string.no_device).equals(((TextView) child).getText().toString());
        }
        assertTrue(message);
        assertEquals(View.GONE, AppTestSupport.deviceList(main).getVisibility());
        // Once the search ends, the button is enabled again and labelled search_device.
        assertTrue(search.isEnabled());
        assertEquals(main.getString(R.string.search_device), search.getText().toString());
    }
}
