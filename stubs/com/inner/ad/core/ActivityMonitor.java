/* Stand-in for the ad SDK: no ads, just the members that the lucky-wheel library calls. */
package com.inner.ad.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public final class ActivityMonitor implements Application.ActivityLifecycleCallbacks {

    public final Context context;

    private ActivityMonitor(Context context) {
        this.context = context;
    }

    public static ActivityMonitor getInstance(Context context) {
        return new ActivityMonitor(context);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
