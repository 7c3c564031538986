package com.sysato.f4_plus.activity.common;

import android.app.Activity;

/**
 * Router-mode Wi-Fi setup screen, started by QuickConGuideActivity for a result. Placeholder until
 * the screen is written.
 */
public class ConnectRouterActivity extends Activity {
}
