/*
 * Drives one full start of the app in a single test. AppTestSupport starts the devices and the
 * file server, the launcher screen is opened, and each screen it starts is followed in turn, with
 * agree clicked on the privacy dialog when one is showing. The visible texts of each screen are
 * printed by walking its view tree, and the device list is drawn into a bitmap. The finally block
 * stops everything even when a step fails, so that open connections and static flags do not carry
 * over into other tests.
 */
package com.sysato.f4_plus;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysato.f4_plus.activity.common.ADActivity;
import com.sysato.f4_plus.activity.common.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The app's start command (README): starts the stand-ins from stubs/, launches the launcher activity under
 * Robolectric, accepts the privacy policy as a user would, prints what each screen shows and saves a PNG
 * of the device list to target/screen.png. Run with: mvn -B test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        AppTestSupport app = new AppTestSupport().start(true);
        try {
            AppTestSupport.grantPermissions();
            ADActivity ad = app.launch(ADActivity.class, new android.content.Intent());
            print("ADActivity", ad.getWindow().getDecorView());
            WelcomeActivity welcome = app.follow(ad, WelcomeActivity.class, 12000);
            print("WelcomeActivity", welcome.getWindow().getDecorView());
            // The dialog is clicked only when it is showing, because with an acceptance already
            // stored the welcome screen moves on without one.
            Dialog policy = ShadowDialog.getLatestDialog();
            if (policy != null && policy.isShowing()) {
                print("PrivacyPolicyDialog", policy.getWindow().getDecorView());
                policy.findViewById(R.id.tv_agree).performClick();
            }
            MainActivity main = app.follow(welcome, MainActivity.class, 3000);
            // This waits for as many rows as the running devices report, so that both the printout
            // and the picture include every device.
            AppTestSupport.waitForDevices(main, app.devices.devices().size());
            print("MainActivity", main.getWindow().getDecorView());
            save(main, "target/screen.png");
        } finally {
            app.stop();
        }
    }

    private static void print(String screen, View root) {
        System.out.println("---- " + screen);
        printTexts(root);
    }

    /**
     * A view that is not visible is skipped together with its whole subtree, so hidden texts are
     * never printed; empty texts are skipped as well.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly the bitmap's 1080 by 1920 size, so
        // that the drawing fills the whole image.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }
}
