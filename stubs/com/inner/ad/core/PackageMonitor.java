/* Stand-in for the ad SDK: no ads, just the members that the lucky-wheel library calls. */
package com.inner.ad.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.inner.ad.AdManager;

public final class PackageMonitor {

    public final Context context;
    public AdManager adManager;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    private PackageMonitor(Context context) {
        this.context = context;
    }

    public static PackageMonitor getInstance(Context context) {
        return new PackageMonitor(context);
    }
}
