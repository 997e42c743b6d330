/*
 * Checks that WheelSdk.init, reached through LoopbackNtp, inserts a zero-coin user stamped with
 * today's day and stores the config under INIT_PARAMS. It also checks that getConfig rebuilds that
 * config from the stored text once the static field is cleared.
 */
package com.soldanix.lucky.wheel.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.soldanix.lucky.wheel.db.UserDatabase;
import com.soldanix.lucky.wheel.db.UserRecord;
import com.soldanix.lucky.wheel.util.PrefsUtil;
import com.soldanix.lucky.wheel.util.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelSdkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void initInsertsTheUserAndSavesTheConfig() throws Exception {
        LoopbackNtp.init(app, "init-user");

        UserRecord user = UserDatabase.getInstance(app).userDao().getUser("init-user");
        assertNotNull(user);
        assertEquals(0, user.coins);
        assertEquals(TimeUtil.toDay(TimeUtil.currentTime()), user.lastRewardDay);
        // The empty default makes a missing entry fail contains instead of throwing.
        assertTrue(PrefsUtil.getInstance().getString("INIT_PARAMS", "").contains("\"uid\":\"init-user\""));
    }

    @Test
    public void getConfigRestoresTheConfigFromInitParams() throws Exception {
        LoopbackNtp.init(app, "restored-user");
        // Clearing the field makes getConfig read the stored INIT_PARAMS instead of returning the
        // field.
        WheelSdk.config = null;

        WheelConfig config = WheelSdk.getConfig();
        assertEquals("restored-user", config.uid);
        // The expected sizes and values are those of the default config that init saved.
        assertEquals(7, config.awardCoins.size());
        assertEquals(110, config.awardCoins.get(6).minCoins);
        assertEquals(5, config.wheelLayout.sectors.size());
        assertEquals(80, config.settings.coinLimit);
    }
}
