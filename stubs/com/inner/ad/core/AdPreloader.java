/* Stand-in for the ad SDK: no ads, just the members that the lucky-wheel library calls. */
package com.inner.ad.core;

import android.content.Context;

public final class AdPreloader {

    public final Context context;

    private AdPreloader(Context context) {
        this.context = context;
    }

    public static AdPreloader getInstance(Context context) {
        return new AdPreloader(context);
    }

    public void load() {
    }

    public void setEnabled(boolean enabled) {
    }
}
