package com.soldanix.lucky.wheel.config;

import static org.junit.Assert.assertEquals;

import com.soldanix.lucky.wheel.util.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A class of its own: TrueTime, once initialized, stays so for the rest of the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class NtpTest {

    @Test
    public void currentTimeFollowsTheNtpServerNotTheDevice() throws Exception {
        long day = 86_400_000L;
        LoopbackNtp.init(RuntimeEnvironment.getApplication(), "ntp-user", day);

        assertEquals(System.currentTimeMillis() + day, TimeUtil.currentTime(), 5_000);
    }
}
