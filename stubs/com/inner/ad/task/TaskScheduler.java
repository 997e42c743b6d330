/* Stand-in for the ad SDK: no ads, just the members that the lucky-wheel library calls. */
package com.inner.ad.task;

public final class TaskScheduler {

    public static void init() {
    }
}
