/*
 * Checks the start sequence under Robolectric, one scenario per test, against the devices and file
 * server that AppTestSupport starts. toWelcome takes a test past the splash screen to the welcome
 * screen. tearDown closes the screens and the servers after every test, including failed ones. The
 * stored privacy flag is false once the policy is accepted and true by default, so a true result
 * from privacyStored means no acceptance has been saved.
 */
package com.sysato.f4_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.sysato.f4_plus.activity.common.ADActivity;
import com.sysato.f4_plus.activity.common.WelcomeActivity;
import com.sysato.f4_plus.utils.SharePreferenceUtil;
import com.sysato.f4_plus.view.PrivacyPolicyDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The app's start: ad splash, privacy policy, device list. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void tearDown() {
        app.stop();
    }

    private WelcomeActivity toWelcome() throws Exception {
        app.start(true);
        AppTestSupport.grantPermissions();
        ADActivity ad = app.launch(ADActivity.class, new Intent());
        return app.follow(ad, WelcomeActivity.class, 12000);
    }

    /**
     * The default of true makes an unset key and a declined policy read the same.
     */
    private static boolean privacyStored() {
        return new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "sp_name").getBoolean("privacy", true);
    }

    @Test
    public void acceptingThePolicyLeadsToTheDeviceList() throws Exception {
        WelcomeActivity welcome = toWelcome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_agree).performClick();
        // The agree click must store the acceptance at once, before the next screen opens.
        assertFalse(privacyStored());
        MainActivity main = app.follow(welcome, MainActivity.class, 3000);
        AppTestSupport.waitForDevices(main, app.devices.devices().size());
        assertEquals("Device1", AppTestSupport.rowText(main, 0, R.id.device_nick_txt));
    }

    @Test
    public void theSplashMovesOnWhenTheAdServerIsUnreachable() throws Exception {
        app.start(true);
        AppTestSupport.grantPermissions();
        // This is set after start, so it replaces the file server address that start wrote; the
        // splash must still reach the welcome screen within 12 s.
        System.setProperty("f4.ad.host", "127.0.0.1:1");
        ADActivity ad = app.launch(ADActivity.class, new Intent());
        app.follow(ad, WelcomeActivity.class, 12000);
    }

    @Test
    public void decliningThePolicyClosesTheApp() throws Exception {
        WelcomeActivity welcome = toWelcome();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_later).performClick();
        assertTrue(welcome.isFinishing());
        assertTrue(privacyStored());
        // Two seconds of running the app show that no delayed call starts another screen
        // afterwards.
        AppTestSupport.idle(2000);
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void aStoredAcceptanceSkipsTheDialog() throws Exception {
        // The acceptance is stored before toWelcome, so it is already in place when the welcome
        // screen opens, and no dialog may appear.
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "sp_name").putBoolean("privacy", false);
        WelcomeActivity welcome = toWelcome();
        assertNull(ShadowDialog.getLatestDialog());
        app.follow(welcome, MainActivity.class, 3000);
    }
}
