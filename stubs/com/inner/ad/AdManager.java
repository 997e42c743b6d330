/* Stand-in for the ad SDK: no ads, just the members that the lucky-wheel library calls. */
package com.inner.ad;

import android.content.Context;

public final class AdManager {

    private static AdManager instance;

    public final Context context;

    private AdManager(Context context) {
        this.context = context;
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context.getApplicationContext());
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /** No ad is ever loaded. */
    public boolean isReady() {
        return false;
    }

    /** Shows nothing: there are no ads. */
    public void showAd() {
    }
}
