package com.sysato.f4_plus.help;

import static com.sysato.f4_plus.help.HelpScreens.clickRow;
import static com.sysato.f4_plus.help.HelpScreens.joinWifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.MainActivity;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.common.ConMethodActivity;
import com.sysato.f4_plus.activity.common.ConnectRouterActivity;
import com.sysato.f4_plus.activity.common.QuickConGuideActivity;
import com.sysato.f4_plus.activity.common.SelectConDeviceActivity;
import com.sysato.f4_plus.utils.SharePreferenceUtil;
import com.sysato.f4_plus.view.Alarm5GDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import devicestandin.RouterSetup;

/** Putting a pump on the home router and joining a pump's own Wi-Fi (jobs A10, A11). */
@RunWith(RobolectricTestRunner.class)
public class ConnectRouterTest {

    private final AppTestSupport app = new AppTestSupport();
    private MainActivity main;
    private SelectConDeviceActivity select;
    private ConMethodActivity method;

    @Before
    public void setUp() throws Exception {
        app.start(true);
        System.setProperty("f4.router.host", app.devices.device("dosing").address.getHostAddress());
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "sp_name").putBoolean("privacy", false);
        main = app.startToDeviceList();
    }

    @After
    public void tearDown() {
        app.stop();
        System.clearProperty("f4.router.host");
    }

    /** Device list → connect → model (row of DDP4, DDP4 PRO, X2S, YP-4KCS, UIP, AIP, KMP80, SP06) → method. */
    private QuickConGuideActivity guide(int model, int methodId) {
        // The select and method screens are kept in fields so startUsing can later finish them in
        // turn.
        main.findViewById(R.id.btn_connect_rout).performClick();
        select = app.follow(main, SelectConDeviceActivity.class, 3000);
        clickRow(select, model);
        method = app.follow(select, ConMethodActivity.class, 3000);
        method.findViewById(methodId).performClick();
        return app.follow(method, QuickConGuideActivity.class, 3000);
    }

    private static void setLocation(boolean on) {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Both providers are switched together, so the wizard sees location either fully on or
        // fully off.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /** Taps the wizard's button; ButterKnife takes the next tap once the main looper has run. */
    private static void tapNext(Activity guide) {
        guide.findViewById(R.id.btn_next).performClick();
        AppTestSupport.idle(20);
    }

    private static String label(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of a showing dialog's view, closing the dialog. */
    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(id)).getText().toString();
        // Dismissing it leaves no dialog showing, so the next tap's dialog or screen is the one
        // checked.
        dialog.dismiss();
        return text;
    }

    /** Start using: the wizard reports success and the chain closes back to the device list. */
    private void startUsing(QuickConGuideActivity guide) {
        assertEquals(View.VISIBLE, guide.findViewById(R.id.con_success_layout).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.btn_next).getVisibility());
        guide.findViewById(R.id.start_use).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        // Robolectric does not deliver results by itself, so each screen is handed the RESULT_OK
        // of the one above it. Each must then finish, back down to the device list.
        shadowOf(method).receiveResult(guide.getIntent(), Activity.RESULT_OK, null);
        assertTrue(method.isFinishing());
        shadowOf(select).receiveResult(method.getIntent(), Activity.RESULT_OK, null);
        assertTrue(select.isFinishing());
    }

    private ConnectRouterActivity toRouterStep(int model) {
        joinWifi("HomeNet");
        setLocation(true);
        QuickConGuideActivity guide = guide(model, R.id.by_router_connect_layout);
        // The first tap passes the Wi-Fi check and the second the location check, both met above,
        // so the router step opens.
        tapNext(guide);
        tapNext(guide);
        return app.follow(guide, ConnectRouterActivity.class, 3000);
    }

    @Test
    public void aPumpJoinsTheHomeRouter() {
        // Location starts off so the later refusal on that step can be seen.
        setLocation(false);
        QuickConGuideActivity guide = guide(0, R.id.by_router_connect_layout);
        Button next = guide.findViewById(R.id.btn_next);
        assertEquals(guide.getString(R.string.have_connected_wifi), next.getText().toString());
        // not on Wi-Fi: the step offers the Wi-Fi settings and stays
        tapNext(guide);
        assertEquals(guide.getString(R.string.set_not_con), dialogText(R.id.tv_title));
        assertEquals(guide.getString(R.string.have_connected_wifi), next.getText().toString());
        joinWifi("HomeNet");
        tapNext(guide);
        assertEquals(guide.getString(R.string.sure_light_ficker), next.getText().toString());
        // location off: the step offers the location settings and stays
        tapNext(guide);
        assertEquals(guide.getString(R.string.open_posit), dialogText(R.id.tv_content));
        // No activity was started, so the refusal leaves the wizard on its step.
        assertNull(shadowOf(guide).getNextStartedActivity());
        setLocation(true);
        tapNext(guide);
        ConnectRouterActivity router = app.follow(guide, ConnectRouterActivity.class, 3000);

        assertEquals("HomeNet", label(router, R.id.wifi_name_txt));
        ((EditText) router.findViewById(R.id.wifi_pwd_edit)).setText("reef \"tank\" 24");
        router.findViewById(R.id.btn_connect).performClick();
        AppTestSupport.waitFor("the device's answer", 8000, router::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(router).getResultCode());
        RouterSetup received = app.devices.device("dosing").router;
        assertEquals("HomeNet", received.ssid);
        assertEquals("reef \"tank\" 24", received.password);

        shadowOf(guide).receiveResult(router.getIntent(), Activity.RESULT_OK, null);
        startUsing(guide);
    }

    @Test
    public void theRouterStepRefusesAnEmptyPasswordAnd5GHzWifi() {
        ConnectRouterActivity router = toRouterStep(3);
        router.findViewById(R.id.btn_connect).performClick();
        // With no password typed, the step only shows a toast and sends nothing.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(router.getString(R.string.wifi_password_empty), toast.getText().toString());

        android.net.wifi.WifiManager wifi = joinWifi("HomeNet5G");
        // 5180 MHz is a 5 GHz channel, so the step shows its 5 GHz warning instead of sending.
        shadowOf(wifi.getConnectionInfo()).setFrequency(5180);
        ((EditText) router.findViewById(R.id.wifi_pwd_edit)).setText("secret");
        router.findViewById(R.id.btn_connect).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof Alarm5GDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertFalse(router.isFinishing());
        assertNull(app.devices.device("dosing").router.password);
    }

    @Test
    public void thePhoneJoinsAPumpsOwnWifiOnlyWhenItsNameStartsWithSysato() {
        QuickConGuideActivity guide = guide(1, R.id.direct_connect_layout);
        Button next = guide.findViewById(R.id.btn_next);
        assertEquals(guide.getString(R.string.sure_listen_to_beep), next.getText().toString());
        tapNext(guide);
        assertEquals(guide.getString(R.string.connect_device_wifi), label(guide, R.id.con_wifi_title_txt));
        // HomeNet lacks the prefix and MY_SYSATO only contains it, so each is refused with the
        // connect error and no success view.
        for (String wrong : new String[]{"HomeNet", "MY_SYSATO"}) {
            joinWifi(wrong);
            tapNext(guide);
            assertEquals(guide.getString(R.string.connect_error), dialogText(R.id.tv_title));
            assertEquals(View.GONE, guide.findViewById(R.id.con_success_layout).getVisibility());
        }
        // A name that starts with SYSATO passes, and the wizard shows its success view.
        joinWifi("SYSATO_1A2B");
        tapNext(guide);
        startUsing(guide);
    }
}
