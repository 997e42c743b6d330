/* Stand-in for the ad SDK: no ads, just the members that the lucky-wheel library calls. */
package com.inner.ad.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class SystemEventManager {

    public final Context context;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    private SystemEventManager(Context context) {
        this.context = context;
    }

    public static SystemEventManager getInstance(Context context) {
        return new SystemEventManager(context);
    }

    public String getAction() {
        return context.getPackageName() + ".AD_EVENT";
    }
}
