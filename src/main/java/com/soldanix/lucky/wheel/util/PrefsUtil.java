/*
 * Reads and writes strings in the private wheel_sdk preferences. Each call opens them again from
 * WheelSdk.appContext, so that field must be set before the first get or put, though not when the
 * class loads.
 */
package com.soldanix.lucky.wheel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldanix.lucky.wheel.config.WheelSdk;

/**
 * The SDK's SharedPreferences, opened on WheelSdk.appContext.
 */
public final class PrefsUtil {

    /**
     * Created when the class loads; no preferences are opened at that point.
     */
    private static final PrefsUtil instance = new PrefsUtil();

    public static PrefsUtil getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return WheelSdk.appContext.getSharedPreferences("wheel_sdk", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, while getString sees the new value at once.
        prefs().edit().putString(key, value).apply();
    }
}
