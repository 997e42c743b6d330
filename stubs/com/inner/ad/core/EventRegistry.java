/* Stand-in for the ad SDK: no ads, just the members that the lucky-wheel library calls. */
package com.inner.ad.core;

import android.content.Context;

public final class EventRegistry {

    public final Context context;
    public AdEventHandler handler;

    private EventRegistry(Context context) {
        this.context = context;
    }

    public static EventRegistry getInstance(Context context) {
        return new EventRegistry(context);
    }
}
