/* Stand-in for the ad SDK: no ads, just the members that the lucky-wheel library calls. */
package com.inner.basic;

import android.content.Context;

public final class BasicSdk {

    public static void init(Context context) {
    }
}
