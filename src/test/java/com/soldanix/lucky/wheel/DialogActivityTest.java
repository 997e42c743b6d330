/*
 * Robolectric tests that open each dialog through WheelManager's show methods, click one of its
 * views and then check the callback order, the coin totals and the watch counter. setUp points
 * TrueTime at a loopback SNTP responder and initializes the SDK for this test's uid. open builds
 * DialogActivity from the intent that the show call started. click opens the activity first when
 * none exists yet, then idles the main looper so the posted dismissal has run before the
 * assertions.
 */
package com.soldanix.lucky.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.soldanix.lucky.wheel.config.LoopbackNtp;
import com.soldanix.lucky.wheel.config.WheelSdk;
import com.soldanix.lucky.wheel.db.UserDao;
import com.soldanix.lucky.wheel.db.UserDatabase;
import com.soldanix.lucky.wheel.db.UserRecord;
import com.soldanix.lucky.wheel.manager.WheelCallback;
import com.soldanix.lucky.wheel.manager.WheelManager;
import com.soldanix.lucky.wheel.util.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets its own uid and its coin and
     * watch counts include only its own rewards.
     */
    private final String uid = "user-" + System.nanoTime();
    private final Recorder callback = new Recorder();
    private DialogActivity activity;

    @Before
    public void setUp() throws Exception {
        LoopbackNtp.init(app, uid);
    }

    @Test
    public void wheelDialogOkAddsAnAwardOnDismissal() {
        WheelManager.showDialog(app, callback);
        click(Ids.btn_ok);

        // The order follows from bind: the button's callback runs first, then dismiss, then the
        // dismiss listener.
        assertEquals(Arrays.asList("ok", "dismissed"), callback.calls);
        long coins = WheelManager.getCoins(uid);
        // 50 to 119 is the award roll's range, the same bounds that rollsStayInTheConfiguredRanges
        // checks.
        assertTrue("coins " + coins, coins >= 50 && coins < 120);
        // finish in the dismiss handler sets isFinishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wheelDialogCloseStillAddsAnAward() {
        WheelManager.showDialog(app, callback);
        // The close view also ends with an award of at least 50 coins.
        click(Ids.dismissIV);

        assertEquals(Arrays.asList("close", "dismissed"), callback.calls);
        assertTrue(WheelManager.getCoins(uid) >= 50);
    }

    @Test
    public void cheatDialogAddsTheShownCoins() {
        WheelManager.showCheatDialog(app, callback, true);
        // Read before the click, because the click dismisses the dialog.
        String shown = ((TextView) open().findViewById(R.id.tv_coins)).getText().toString();
        click(Ids.btn_double);

        assertEquals(Arrays.asList("double", "dismissed"), callback.calls);
        assertEquals(app.getString(R.string.coins, WheelManager.getCoins(uid)), shown);
        // IS_CHEAT true selects rollCheatCoin, whose range is 40 to 99.
        assertTrue(WheelManager.getCoins(uid) < 100);
    }

    @Test
    public void watchVideoDialogCollectsAndCountsTheWatch() {
        WheelManager.showWatchVideoDialog(app, callback);
        click(Ids.btn_more_profit);

        assertEquals(Arrays.asList("collect", "dismissed"), callback.calls);
        // Collecting adds no coins.
        assertEquals(0, WheelManager.getCoins(uid));
        UserRecord user = UserDatabase.getInstance(app).userDao().getUser(uid);
        // The record that init made starts at 0 watches, and opening the dialog added one.
        assertEquals(1, user.watchVideoCount);
        assertEquals(TimeUtil.toDay(TimeUtil.currentTime()), user.lastWatchVideoDay);
    }

    @Test
    public void watchVideoDialogOpensForAUidWithNoRecordAndCountsTheWatch() {
        // No record exists for the changed uid, so saveWatch has to insert one.
        WheelSdk.config.uid = uid + "-new";
        WheelManager.showWatchVideoDialog(app, callback);
        // Opening alone counts the watch; no click is needed.
        open();

        assertEquals(1, UserDatabase.getInstance(app).userDao().getUser(uid + "-new").watchVideoCount);
    }

    @Test
    public void watchVideoDialogIsBlockedAfter99WatchesTheSameDay() {
        UserDao dao = UserDatabase.getInstance(app).userDao();
        UserRecord user = dao.getUser(uid);
        user.watchVideoCount = 99;
        user.lastWatchVideoDay = TimeUtil.toDay(TimeUtil.currentTime());
        dao.update(user);
        WheelManager.showWatchVideoDialog(app, callback);
        // No started activity means that the 99-watch limit for today stops the show call before
        // any intent is sent.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Moving the last watch to yesterday lets the dialog open again, and saveWatch restarts
        // the count at 1, not 100.
        user.lastWatchVideoDay = TimeUtil.toDay(TimeUtil.currentTime() - 86_400_000L);
        dao.update(user);
        WheelManager.showWatchVideoDialog(app, callback);
        open();
        assertEquals(1, dao.getUser(uid).watchVideoCount);
    }

    private Dialog open() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup drives the activity through create, start and resume, so onCreate has already
        // shown the dialog.
        activity = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        return ShadowDialog.getLatestDialog();
    }

    private void click(int id) {
        // activity is null only until this test's first open.
        Dialog dialog = activity == null ? open() : ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        // Dialog dismissal is delivered through a message on the main looper, so the dismiss
        // listener runs only once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Appends one name per callback in call order, which lets the tests compare the whole
     * sequence.
     */
    private static final class Recorder implements WheelCallback {

        final List<String> calls = new ArrayList<>();

        @Override public void onOk() { calls.add("ok"); }

        @Override public void onClose() { calls.add("close"); }

        @Override public void onDouble() { calls.add("double"); }

        @Override public void onCollect() { calls.add("collect"); }

        @Override public void onDismissed() { calls.add("dismissed"); }
    }
}
