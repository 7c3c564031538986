package com.sysato.f4_plus.activity.common;

import android.app.Activity;

/**
 * Copies one channel's plan to another, started by PlanModeChannelActivity for a result.
 * Placeholder until the screen is written.
 */
public class CopyParamActivity extends Activity {
}
