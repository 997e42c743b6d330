/* Stand-in for the ad SDK: no ads, just the members that the lucky-wheel library calls. */
package com.inner.ad.helper;

import android.content.Context;

public final class RecordHelper {

    public static void init(Context context) {
    }
}
