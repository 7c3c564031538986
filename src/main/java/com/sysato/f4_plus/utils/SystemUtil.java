package com.sysato.f4_plus.utils;

import android.content.Context;

/**
 * Screen size helpers.
 */
public class SystemUtil {

    public static int dp2px(float dpVal) {
        return AppUtil.dp2px(dpVal);
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
