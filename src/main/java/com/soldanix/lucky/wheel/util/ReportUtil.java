package com.soldanix.lucky.wheel.util;

import android.content.Context;

/**
 * Keeps the application context for reports; nothing is reported yet.
 */
public final class ReportUtil {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
