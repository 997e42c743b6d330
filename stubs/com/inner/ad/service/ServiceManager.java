/* Stand-in for the ad SDK: no ads, just the members that the lucky-wheel library calls. */
package com.inner.ad.service;

import android.content.Context;

import com.inner.ad.worker.Worker;

public final class ServiceManager {

    private static ServiceManager instance;

    public final Context context;
    public Worker worker;

    private ServiceManager(Context context) {
        this.context = context;
    }

    public static synchronized ServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceManager(context);
        }
        return instance;
    }

    public void prepare() {
    }
}
