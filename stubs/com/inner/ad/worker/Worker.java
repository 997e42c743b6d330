/* Stand-in for the ad SDK: no ads, just the members that the lucky-wheel library calls. */
package com.inner.ad.worker;

import android.content.Context;

public final class Worker {

    public Worker(Context context) {
    }

    public void start() {
    }
}
