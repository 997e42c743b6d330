/* Stand-in for TrueTime's logger, with just the member that the lucky-wheel library calls. */
package com.instacart.library.truetime;

import android.util.Log;

public final class TrueLog {

    public static void b(String tag, String message) {
        Log.d(tag, message);
    }
}
