/*
 * Walks the help screens through Robolectric. The agreement and the policy are opened twice: once
 * from the links in the welcome screen's privacy dialog, and once from rows 8 and 9 of the help
 * list. Each model row of that list opens a page whose buttons load manual pages. Every check ends
 * in assertPage, which compares the toolbar title and the WebView's last loaded address. Only the
 * expected file names depend on the locale, so the Chinese test runs the same walk with Chinese
 * file names.
 */
package com.sysato.f4_plus.help;

import static com.sysato.f4_plus.help.HelpScreens.assertPage;
import static com.sysato.f4_plus.help.HelpScreens.clickRow;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.MainActivity;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.common.ADActivity;
import com.sysato.f4_plus.activity.common.TutorialActivity;
import com.sysato.f4_plus.activity.common.TutorialListActivity;
import com.sysato.f4_plus.activity.common.UseInstructionsActivity;
import com.sysato.f4_plus.activity.common.WelcomeActivity;
import com.sysato.f4_plus.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Comparator;

/** The user agreement, the privacy policy and the manuals (jobs A2, A9). */
@RunWith(RobolectricTestRunner.class)
public class ManualsTest {

    /**
     * Bundled pages are expected at this prefix plus a file name, e.g. ASSETS +
     * "DosingPumpPrivacyPolicy.html".
     */
    private static final String ASSETS = "file:///android_asset/";
    /**
     * Model pages are expected at this prefix plus a model number and a file name: 10 for the UIP,
     * 11 for the AIP and 1 for the X2S in the tests below.
     */
    private static final String MANUALS = "http://manuals.example/pumps/1/";

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void tearDown() {
        app.stop();
    }

    /** Welcome screen with its privacy dialog, the app started as from the launcher. */
    private WelcomeActivity toWelcome() throws Exception {
        app.start(false);
        AppTestSupport.grantPermissions();
        // An empty Intent reaches ADActivity as a launcher start would. follow gets 12000 here, a
        // longer limit than the 3000 used for every later screen.
        ADActivity ad = app.launch(ADActivity.class, new Intent());
        return app.follow(ad, WelcomeActivity.class, 12000);
    }

    /** Taps the dialog's agreement link (0) or policy link (1). */
    private static void tapLink(TextView text, int index) {
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // getSpans does not promise text order, so the links are sorted by start offset. Index 0
        // is then the first link in the text and 1 the second; any other index throws
        // ArrayIndexOutOfBoundsException.
        Arrays.sort(links, Comparator.comparingInt(spanned::getSpanStart));
        links[index].onClick(text);
    }

    /** Reads the agreement and the policy from the privacy dialog, then from the help list, which stays open. */
    private TutorialListActivity readAgreementAndPolicy(String agreement, String policy) throws Exception {
        WelcomeActivity welcome = toWelcome();
        // The same TextView serves both links, so the dialog must still be showing after the first
        // link has opened its page.
        TextView privacy = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy);
        tapLink(privacy, 0);
        assertPage(app.follow(welcome, UseInstructionsActivity.class, 3000), "User Agreement", ASSETS + agreement);
        tapLink(privacy, 1);
        assertPage(app.follow(welcome, UseInstructionsActivity.class, 3000), "Privacy Policy", ASSETS + policy);

        // Agreeing is what takes the welcome screen on to MainActivity, where the help list is
        // opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        TutorialListActivity list = openHelp(app.follow(welcome, MainActivity.class, 3000));
        // Rows 0 to 7 are the models listed at model(), so 8 and 9 are the agreement and the
        // policy.
        clickRow(list, 8);
        assertPage(app.follow(list, UseInstructionsActivity.class, 3000), "User Agreement", ASSETS + agreement);
        clickRow(list, 9);
        assertPage(app.follow(list, UseInstructionsActivity.class, 3000), "Privacy Policy", ASSETS + policy);
        return list;
    }

    private TutorialListActivity openHelp(MainActivity main) {
        main.findViewById(R.id.explane_img).performClick();
        return app.follow(main, TutorialListActivity.class, 3000);
    }

    /** Opens a model's page from the help list (rows: DDP4, DDP4 PRO, X2S, YP-KCM, YP-4KCS, UIP, AIP, NP04). */
    private TutorialActivity model(TutorialListActivity list, int row) {
        clickRow(list, row);
        return app.follow(list, TutorialActivity.class, 3000);
    }

    private UseInstructionsActivity open(TutorialActivity model, int id) {
        model.findViewById(id).performClick();
        return app.follow(model, UseInstructionsActivity.class, 3000);
    }

    @Test
    public void theAgreementAndThePolicyOpenFromThePrivacyDialogAndTheHelpList() throws Exception {
        readAgreementAndPolicy("Dosing_Pump_User_Use_Agreement.html", "DosingPumpPrivacyPolicy.html");
    }

    @Test
    public void aModelsManualFaqAndProtocolOpenUnderTheirTitles() throws Exception {
        app.start(false);
        // This test skips the welcome dialog. It sets privacy to false in sp_name, as
        // SearchAndConnectTest does before each test, and goes straight to the device list.
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "sp_name").putBoolean("privacy", false);
        TutorialListActivity list = openHelp(app.startToDeviceList());
        // Row 5 is the UIP in the row order given at model().
        TutorialActivity uip = model(list, 5);
        assertEquals("UIP", HelpScreens.title(uip));
        String manual = MANUALS + "10/manual/UIP_USER_MANUAL_ENGLISH.html";
        assertPage(open(uip, R.id.user_manual_layout), "User manual", manual);
        // the code points the FAQ at the manual
        assertPage(open(uip, R.id.faq_layout), "FAQ", manual);
        assertPage(open(uip, R.id.line_communication), "Communication protocol",
                MANUALS + "10/manual/UIP_COMMUNICATION_PROTOCOL_ENGLISH.html");
        // only the UIP has a protocol
        TutorialActivity aip = model(list, 6);
        // The AIP hides its protocol row, so only its manual is opened.
        assertEquals(View.GONE, aip.findViewById(R.id.line_communication).getVisibility());
        assertPage(open(aip, R.id.user_manual_layout), "User manual", MANUALS + "11/manual/AIP_USER_MANUAL_ENGLISH.html");
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aChineseLocaleGetsTheChinesePages() throws Exception {
        // The zh-rCN qualifier changes every expected file name, while the titles are still
        // compared with the same English strings.
        TutorialListActivity list = readAgreementAndPolicy(
                "Dosing_Pump_User_Use_Agreement_Chinese.html", "DosingPumpPrivacyPolicyChinese.html");
        TutorialActivity x2s = model(list, 2);
        assertPage(open(x2s, R.id.user_manual_layout), "User manual", MANUALS + "1/manual/X2S_USER_MANUAL_CHINESE.html");
    }
}
