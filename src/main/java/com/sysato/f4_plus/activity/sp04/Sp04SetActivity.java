package com.sysato.f4_plus.activity.sp04;

import android.app.Activity;

/**
 * SP04 settings screen, started from Sp04HomeActivity. Placeholder until the screen is written.
 */
public class Sp04SetActivity extends Activity {
}
