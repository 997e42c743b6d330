/* Stand-in for the ad SDK: no ads, just the members that the lucky-wheel library calls. */
package com.inner.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class AdPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
