package com.sysato.f4_plus.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysato.f4_plus.R;

import org.robolectric.RuntimeEnvironment;

/** What the help and router tests do on the app's screens. */
final class HelpScreens {

    private HelpScreens() {
    }

    /** Taps the row at position of a list whose rows answer on R.id.layout. */
    static void clickRow(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        ((BaseQuickAdapter<?, ?>) list.getAdapter()).getViewByPosition(list, position, R.id.layout).performClick();
    }

    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.maintoolbar_title)).getText().toString();
    }

    /** The page screen shows this title and has loaded this address. */
    static void assertPage(Activity page, String title, String url) {
        assertEquals(title, title(page));
        WebView web = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    /** The phone joins the Wi-Fi network of this name, as a user does in the system settings. */
    static WifiManager joinWifi(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration network = new WifiConfiguration();
        network.SSID = "\"" + ssid + "\"";
        wifi.connect(network, null);
        return wifi;
    }
}
