/*
 * Robolectric tests of WheelManager's static coin, daily-counter, uid-move, roll and ad methods
 * against the real UserDatabase. setUp gives each test a fresh uid through LoopbackNtp and keeps
 * the dao for direct reads and edits. Several tests rewrite WheelSdk.config fields in place or set
 * the field to null, and the manager reads those values on its next call.
 */
package com.soldanix.lucky.wheel.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.soldanix.lucky.wheel.config.AwardItem;
import com.soldanix.lucky.wheel.config.LoopbackNtp;
import com.soldanix.lucky.wheel.config.WheelSdk;
import com.soldanix.lucky.wheel.db.UserDao;
import com.soldanix.lucky.wheel.db.UserDatabase;
import com.soldanix.lucky.wheel.db.UserRecord;
import com.soldanix.lucky.wheel.util.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelManagerTest {

    private static final long DAY = 86_400_000L;

    private final String uid = "user-" + System.nanoTime();
    private UserDao dao;

    @Before
    public void setUp() throws Exception {
        LoopbackNtp.init(RuntimeEnvironment.getApplication(), uid);
        dao = UserDatabase.getInstance(RuntimeEnvironment.getApplication()).userDao();
    }

    @Test
    public void addRewardGetCoinsAndDeductCoins() {
        WheelManager.addReward(uid, 30, 1.1f);
        WheelManager.addReward(uid, -20, 2.2f);
        WheelManager.deductCoins(15);

        // The expected 35 is 30 + 20 − 15, so the test expects the −20 reward to be counted as +20
        // coins.
        assertEquals(35, WheelManager.getCoins(uid));
        // A delta of 0 demands exactly 3.3f. Plain float addition of 1.1f and 2.2f gives
        // 3.3000002f, so the money must be summed in decimal.
        assertEquals(3.3f, dao.getUser(uid).money, 0f);
        // 50 is the two rewards, 30 and 20; deductCoins does not lower todayCoins.
        assertEquals(50, WheelManager.getCheatCoins(uid));
    }

    @Test
    public void addRewardInsertsAnUnknownUid() {
        String other = uid + "-other";
        // A uid without a record gets one inserted holding the reward.
        WheelManager.addReward(other, 7, 0.5f);

        assertEquals(7, WheelManager.getCoins(other));
        // A uid without a record reads as 0 coins instead of failing.
        assertEquals(0, WheelManager.getCoins(uid + "-none"));
    }

    @Test
    public void deductCoinsThrowsForAnUnknownCurrentUser() {
        // deductCoins acts on the config's uid, and a uid without a record makes it throw
        // IllegalArgumentException.
        WheelSdk.config.uid = uid + "-unknown";
        assertThrows(IllegalArgumentException.class, () -> WheelManager.deductCoins(1));
    }

    @Test
    public void dailyCountersKeepTheSameDayAndResetOnANewDay() {
        UserRecord user = dao.getUser(uid);
        user.todayCoins = 40;
        user.freeTimes = 3;
        dao.update(user);
        assertEquals(40, WheelManager.getCheatCoins(uid));
        assertEquals(3, WheelManager.getFreeTimes(uid));

        // Yesterday's lastRewardDay turns the same stored 40 and 3 into 0, and the asserts below
        // show that the getters also write the 0 back to the row.
        user.lastRewardDay = TimeUtil.toDay(TimeUtil.currentTime() - DAY);
        dao.update(user);
        assertEquals(0, WheelManager.getCheatCoins(uid));
        assertEquals(0, WheelManager.getFreeTimes(uid));
        assertEquals(0, dao.getUser(uid).todayCoins);
        assertEquals(0, dao.getUser(uid).freeTimes);

        //a reward on a new day restarts todayCoins from that reward
        user = dao.getUser(uid);
        user.todayCoins = 40;
        dao.update(user);
        // With lastRewardDay not today, the reward replaces the stored 40 instead of adding to it,
        // giving 5, not 45.
        WheelManager.addReward(uid, 5, 0);
        assertEquals(5, WheelManager.getCheatCoins(uid));
    }

    @Test
    public void setUserIdMovesTheRecordAndSavesTheNewUid() {
        WheelManager.addReward(uid, 12, 0);
        String newUid = uid + "-new";

        // false when the source uid has no record.
        assertFalse(WheelManager.setUserId(uid + "-unknown", newUid));
        assertTrue(WheelManager.setUserId(uid, newUid));
        assertEquals(12, WheelManager.getCoins(newUid));
        // The 12 coins moved with the record, and the old uid now has none.
        assertEquals(0, WheelManager.getCoins(uid));

        WheelSdk.config = null;
        // Reloading from storage yields the new uid, so setUserId also saved it into the stored
        // config.
        assertEquals(newUid, WheelSdk.getConfig().uid);

        //without a static config, the stored one takes the uid and keeps its settings
        WheelSdk.config = null;
        assertTrue(WheelManager.setUserId(newUid, uid));
        WheelSdk.config = null;
        assertEquals(uid, WheelSdk.getConfig().uid);
        assertEquals(80, WheelSdk.getConfig().settings.coinLimit);
    }

    @Test
    public void rollsStayInTheConfiguredRanges() {
        // 500 rounds of each roll must stay inside its configured range.
        for (int i = 0; i < 500; i++) {
            long award = WheelManager.rollAwardCoin();
            long cheat = WheelManager.rollCheatCoin();
            long bonus = WheelManager.randomBonus();
            assertTrue("award " + award, award >= 50 && award < 120);
            assertTrue("cheat " + cheat, cheat >= 40 && cheat < 100);
            assertTrue("bonus " + bonus, bonus >= 60 && bonus <= 99);
        }
        //every draw of 0 to 99 falls in a band, so none takes the fallback
        for (int draw = 0; draw < 100; draw++) {
            // The band test is half-open, [minRate, maxRate), like inABand below.
            assertTrue("award draw " + draw, inABand(WheelSdk.getConfig().awardCoins, draw));
            assertTrue("cheat draw " + draw, inABand(WheelSdk.getConfig().awardCheatCoins, draw));
        }
    }

    @Test
    public void rollsTakeTheItemTheDrawFallsInElseTheFirstItemsMinimum() {
        AwardItem never = item(100, 101, 1, 2);
        AwardItem always = item(0, 100, 10, 11);
        WheelSdk.config.awardCoins = new ArrayList<>(Arrays.asList(never, always));
        WheelSdk.config.awardCheatCoins = new ArrayList<>(Arrays.asList(never, always));
        // A draw from 0 to 99 never falls in [100, 101) but always falls in [0, 100), so the roll
        // takes the second item, and 10 is the only value accepted from its coins 10 to 11.
        assertEquals(10, WheelManager.rollAwardCoin());
        assertEquals(10, WheelManager.rollCheatCoin());

        // No draw reaches the only item, so both rolls fall back to its minCoins, 3, never to 9.
        WheelSdk.config.awardCoins = new ArrayList<>(Arrays.asList(item(100, 101, 3, 9)));
        WheelSdk.config.awardCheatCoins = WheelSdk.config.awardCoins;
        assertEquals(3, WheelManager.rollAwardCoin());
        assertEquals(3, WheelManager.rollCheatCoin());
    }

    @Test
    public void isAdReadyAsksTheAdSdk() {
        // The stub ad SDK's isReady always returns false.
        assertFalse(WheelManager.isAdReady());
    }

    /**
     * true when draw lies in some item's [minRate, maxRate).
     */
    private static boolean inABand(List<AwardItem> items, int draw) {
        for (AwardItem item : items) {
            if (draw >= item.minRate && draw < item.maxRate) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an AwardItem with the given draw band and coin bounds.
     */
    private static AwardItem item(int minRate, int maxRate, long minCoins, long maxCoins) {
        AwardItem item = new AwardItem();
        item.minRate = minRate;
        item.maxRate = maxRate;
        item.minCoins = minCoins;
        item.maxCoins = maxCoins;
        return item;
    }
}
