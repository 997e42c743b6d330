/* Stand-in for the ad SDK: no ads, just the members that the lucky-wheel library calls. */
package com.inner.ad.core;

import android.content.Context;

import com.inner.ad.AdManager;

public final class AdScheduler {

    public final Context context;
    public AdManager adManager;

    private AdScheduler(Context context) {
        this.context = context;
    }

    public static AdScheduler getInstance(Context context) {
        return new AdScheduler(context);
    }

    public void start() {
    }
}
