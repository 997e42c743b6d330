/* Stand-in for the ad SDK: no ads, just the members that the lucky-wheel library calls. */
package com.inner.ad.log;

import android.util.Log;

public final class AdLog {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
