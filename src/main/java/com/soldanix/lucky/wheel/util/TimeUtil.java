package com.soldanix.lucky.wheel.util;

import com.instacart.library.truetime.TrueTime;

import java.math.BigDecimal;
import java.util.Calendar;

public final class TimeUtil {

    /**
     * The NTP time once TrueTime is initialized, else the device's clock.
     */
    public static long currentTime() {
        if (TrueTime.isInitialized()) {
            return TrueTime.now().getTime();
        }
        return System.currentTimeMillis();
    }

    /**
     * The start of the local day that holds millis.
     */
    public static long toDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isSameDay(long a, long b) {
        return toDay(a) == toDay(b);
    }

    /**
     * Adds two amounts of money in decimal, so that no float drift builds up.
     */
    public static float sum(float a, float b) {
        return new BigDecimal(Float.toString(a)).add(new BigDecimal(Float.toString(b))).floatValue();
    }
}
