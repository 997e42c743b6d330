/* Stand-in for the ad SDK: no ads, just the members that the lucky-wheel library calls. */
package com.inner.ad.core;

import android.content.Context;

import com.inner.ad.AdManager;

public final class AdLoadManager {

    public final Context context;
    public AdManager adManager;

    private AdLoadManager(Context context) {
        this.context = context;
    }

    public static AdLoadManager getInstance(Context context) {
        return new AdLoadManager(context);
    }

    public void start() {
    }
}
