/*
 * Reads and updates each user's coins, money and daily counters in the user database, rolls coin
 * awards from the config tables, and opens DialogActivity in one of three modes. getInstance must
 * run before the static data methods, because they use the appContext it stores; init reaches it
 * through syncUserData. Day-based counters are reset lazily: a getter that finds a stored day
 * other than today zeroes the counter and writes the record back. The nested listeners forward
 * dialog clicks to a WheelCallback, and two of the three dismiss listeners credit coins through
 * addReward.
 */
package com.soldanix.lucky.wheel.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.inner.ad.AdManager;
import com.soldanix.lucky.wheel.DialogActivity;
import com.soldanix.lucky.wheel.Ids;
import com.soldanix.lucky.wheel.config.AwardItem;
import com.soldanix.lucky.wheel.config.WheelSdk;
import com.soldanix.lucky.wheel.db.UserDao;
import com.soldanix.lucky.wheel.db.UserDatabase;
import com.soldanix.lucky.wheel.db.UserRecord;
import com.soldanix.lucky.wheel.dialog.DialogClickListener;
import com.soldanix.lucky.wheel.dialog.DoubleClickListener;
import com.soldanix.lucky.wheel.dialog.MoreProfitListener;
import com.soldanix.lucky.wheel.util.TimeUtil;

import java.util.ArrayList;
import java.util.Random;

public class WheelManager {

    /**
     * Set only by the first getInstance call; later calls with other contexts do not replace it.
     */
    static Context appContext;

    /**
     * Created by getInstance when null, so it is non-null after any getInstance call unless
     * something else clears it.
     */
    public static WheelAdHelper callback;

    private static WheelManager instance;

    //线程安全的单例模式
    public static WheelManager getInstance(Context context) {
        // The lock covers both lazy creations, so concurrent first calls create one instance and
        // one helper.
        synchronized (WheelManager.class) {
            if (instance == null) {
                instance = new WheelManager();
                appContext = context;
            }

            //sync reward callback to avoid null
            if (callback == null) {
                callback = new WheelAdHelper();
            }
        }

        return instance;
    }

    /*---------------------------------- data interface ----------------------------------*/
    //deduct coins from current user
    public static void deductCoins(long coins) {
        // Requires getConfig to return a config; a uid with no record throws
        // IllegalArgumentException.
        UserRecord user = UserDatabase.getInstance(appContext).userDao().getUser(WheelSdk.getConfig().uid);
        if (user == null) {
            throw new IllegalArgumentException("uid not exist");
        }

        // The absolute value is subtracted, so 30 and -30 both remove 30; the balance is not
        // checked, so it can go below zero.
        user.coins -= Math.abs(coins);

        UserDatabase.getInstance(appContext).userDao().update(user);
    }

    public static int getFreeTimes(String uid) {
        // Returns 0 for a missing user or on a new day; on a new day the stored count is also
        // zeroed, but lastRewardDay is not updated here, so each call writes the record again
        // until addReward sets the day.
        UserRecord user = UserDatabase.getInstance(appContext).userDao().getUser(uid);
        if (user != null) {
            //if date changed, reset freeTime
            long lastRewardDay = user.lastRewardDay;
            long today = TimeUtil.toDay(TimeUtil.currentTime());
            if (TimeUtil.isSameDay(lastRewardDay, today)) {
                return user.freeTimes;
            } else {
                user.freeTimes = 0;
                UserDatabase.getInstance(appContext).userDao().update(user);
            }
        }
        return 0;
    }

    public static long getCoins(String uid) {
        UserRecord user = UserDatabase.getInstance(appContext).userDao().getUser(uid);
        if (user != null) {
            return user.coins;
        }
        return 0;
    }

    public static long getCheatCoins(String uid) {
        // Returns todayCoins, which counts every reward credited through addReward on the stored
        // day, not only rolls from the alternative table; it resets on a new day in the same way
        // as getFreeTimes.
        UserRecord user = UserDatabase.getInstance(appContext).userDao().getUser(uid);
        if (user != null) {
            //if date changed, reset today coins
            long lastRewardDay = user.lastRewardDay;
            long today = TimeUtil.toDay(TimeUtil.currentTime());
            if (TimeUtil.isSameDay(lastRewardDay, today)) {
                return user.todayCoins;
            } else {
                user.todayCoins = 0;
                UserDatabase.getInstance(appContext).userDao().update(user);
            }
        }
        return 0;
    }

    /**
     * add rewards to the user, inserts the user if not exist
     */
    public static void addReward(String uid, long coins, float money) {
        // Negative inputs are made positive, so this method can only add.
        coins = Math.abs(coins);
        money = Math.abs(money);

        UserDao dao = UserDatabase.getInstance(appContext).userDao();
        UserRecord user = dao.getUser(uid);

        if (user == null) {
            //insert a user
            UserRecord newUser = new UserRecord(uid, coins, money);
            newUser.lastRewardDay = TimeUtil.toDay(TimeUtil.currentTime());
            dao.insert(newUser);
        } else {
            user.coins += coins;
            user.money = TimeUtil.sum(user.money, money);

            long today = TimeUtil.toDay(TimeUtil.currentTime());

            //update last coin add time to current
            if (TimeUtil.isSameDay(user.lastRewardDay, today)) {
                user.todayCoins += coins;
            } else {
                user.todayCoins = coins;
            }
            // Recomputes today instead of reusing the local value; the two agree unless midnight
            // passes between them.
            user.lastRewardDay = TimeUtil.toDay(TimeUtil.currentTime());

            dao.update(user);
        }
    }

    /**
     * Draws 0 to 99, takes the first band whose rate range holds the draw, then draws uniformly
     * inside that band's coin range; with init's table, a draw of 45 lands in 40 to 60 and returns
     * 80 to 89.
     */
    public static long rollAwardCoin() {
        //0-99 random
        int random = new Random().nextInt(Integer.MAX_VALUE);
        // nextInt never returns a negative number, so the remainder is 0 to 99.
        random %= 100;

        ArrayList<AwardItem> awardItemConfigs = WheelSdk.getConfig().awardCoins;
        AwardItem awardItemConfig = null;
        for (AwardItem itemConfig : awardItemConfigs) {
            if (random >= itemConfig.minRate && random < itemConfig.maxRate) {
                awardItemConfig = itemConfig;
                break;
            }
        }

        // Reached only when no band covers the draw, for example a table ending at 90 and a draw
        // of 95; the first band's minimum is returned, and an empty list throws here.
        if (null == awardItemConfig) {
            Log.d("getAwardCoin", "awardItemConfigs.size:" + awardItemConfigs.size());
            return awardItemConfigs.get(0).minCoins;
        }

        // maxCoins is exclusive: 70 - 60 = 10, so diff is 0 to 9 and the result is 60 to 69; a
        // band with equal bounds makes nextInt throw.
        int region = (int)(awardItemConfig.maxCoins - awardItemConfig.minCoins);
        int diff = new Random().nextInt(region);
        return awardItemConfig.minCoins + diff;
    }

    /**
     * Returns 60 to 99 and does not read the config.
     */
    public static long randomBonus() {
        Random r = new Random();
        return 60 + r.nextInt(40);
    }

    /**
     * Same steps as rollAwardCoin, over awardCheatCoins; with init's table, a draw of 85 falls in
     * 80 to 90 and returns 80 to 89.
     */
    public static long rollCheatCoin() {
        //0-99 random
        int random = new Random().nextInt(Integer.MAX_VALUE);
        random %= 100;

        ArrayList<AwardItem> awardItemConfigs = WheelSdk.getConfig().awardCheatCoins;
        AwardItem awardItemConfig = null;
        for (AwardItem itemConfig : awardItemConfigs) {
            if (random >= itemConfig.minRate && random < itemConfig.maxRate) {
                awardItemConfig = itemConfig;
                break;
            }
        }

        if (null == awardItemConfig) {
            Log.d("getAwardCheatCoin", "awardItemConfigs.size:" + awardItemConfigs.size());
            return awardItemConfigs.get(0).minCoins;
        }

        int region = (int)(awardItemConfig.maxCoins - awardItemConfig.minCoins);
        int diff = new Random().nextInt(region);
        return awardItemConfig.minCoins + diff;
    }

    /**
     * Renames the stored record, then updates the config uid through updateUid; returns false with
     * nothing changed when currentUserId has no record. The prefs uid that syncUserData compares
     * against is not changed here.
     */
    public static boolean setUserId(String currentUserId, String newUserId) {
        UserDao dao = UserDatabase.getInstance(appContext).userDao();
        UserRecord user = dao.getUser(currentUserId);
        if (user == null) {
            return false;
        }
        user.uid = newUserId;
        dao.update(user);

        WheelSdk.updateUid(newUserId);
        return true;
    }

    /**
     * Each show method stores its callback in the static DialogActivity.callback before starting
     * the activity, so a later call replaces the callback of an earlier dialog; NEW_TASK lets a
     * non-activity context start it.
     */
    public static void showDialog(Context context, WheelCallback callback) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // DIALOG_TYPE is 1 here, 0 for the cheat dialog and 2 for the watch-video dialog.
        intent.putExtra("DIALOG_TYPE", 1);
        DialogActivity.callback = callback;
        context.startActivity(intent);
    }

    /**
     * isCheat is passed to the dialog as IS_CHEAT: when true it rolls from awardCheatCoins.
     */
    public static void showCheatDialog(Context context, WheelCallback callback, boolean isCheat) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("DIALOG_TYPE", 0);
        intent.putExtra("IS_CHEAT", isCheat);

        DialogActivity.callback = callback;
        context.startActivity(intent);
    }

    public static void showWatchVideoDialog(Context context, WheelCallback callback) {
        // A missing user gets a temporary record that is never inserted; its zero count and zero
        // day let the dialog open.
        UserRecord user = UserDatabase.getInstance(appContext).userDao().getUser(WheelSdk.getConfig().uid);
        if (user == null) {
            //no record yet: no watch saved
            user = new UserRecord(WheelSdk.getConfig().uid, 0, 0);
        }

        long today = TimeUtil.toDay(TimeUtil.currentTime());
        long lastSave = user.lastWatchVideoDay;

        // The stored count plus one is compared: 99 stored today gives 100 and returns early,
        // while 98 gives 99 and opens the dialog. Nothing here increments the count.
        int currentTimes = user.watchVideoCount + 1;
        // lastSave != 0 means a record with no saved watch day is never blocked.
        if (TimeUtil.isSameDay(lastSave, today) && lastSave != 0 &&
                currentTimes >= 100) {
            Log.d("WheelManager", "inputWatchVideoToday >= 100");
            return;
        }
        Intent intent = new Intent(context, DialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("DIALOG_TYPE", 2);

        DialogActivity.callback = callback;
        context.startActivity(intent);
    }

    /**
     * Uses the appContext stored by getInstance.
     */
    public static boolean isAdReady() {
        AdManager adManager = AdManager.getInstance(appContext);
        return adManager.isReady();
    }

    /**
     * Only btn_ok and dismissIV map to callbacks; other views and a null callback do nothing.
     */
    public static final class WheelClickListener implements DialogClickListener {
        final WheelManager manager;
        final WheelCallback callback;

        public WheelClickListener(WheelManager manager, WheelCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public final void onClick(View v) {
            if (v.getId() == Ids.btn_ok) {
                if (this.callback != null) {
                    this.callback.onOk();
                }
            } else if (v.getId() == Ids.dismissIV) {
                if (this.callback != null) {
                    this.callback.onClose();
                }
            }

        }
    }

    public static final class WheelDismissListener implements DialogInterface.OnDismissListener {
        final WheelManager manager;
        final WheelCallback callback;

        public WheelDismissListener(WheelManager manager, WheelCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public final void onDismiss(DialogInterface dialog) {
            WheelManager.getInstance(WheelManager.appContext);
            // onDismiss runs on any dismissal, so a fresh amount from awardCoins is rolled and
            // credited, with zero money, whether the dialog was confirmed or closed.
            WheelManager.addReward(WheelSdk.getConfig().uid, WheelManager.rollAwardCoin(), 0.0F);
            if (this.callback != null) {
                this.callback.onDismissed();
            }

        }
    }

    /**
     * The ad is shown before onDouble is called; with a null callback nothing happens, not even
     * the ad.
     */
    public static final class CheatClickListener implements DoubleClickListener {
        final WheelManager manager;
        final WheelCallback callback;
        final Context context;

        public CheatClickListener(WheelManager manager, WheelCallback callback, Context context) {
            this.manager = manager;
            this.callback = callback;
            this.context = context;
        }

        @Override
        public final void onClick(View v) {
            if (this.callback != null) {
                if (v.getId() == Ids.btn_double) {
                    AdManager.getInstance(this.context.getApplicationContext()).showAd();
                    this.callback.onDouble();
                } else if (v.getId() == Ids.btn_ok) {
                    this.callback.onCollect();
                } else if (v.getId() == Ids.dismissIV) {
                    this.callback.onClose();
                }
            }

        }
    }

    public static final class CheatDismissListener implements DialogInterface.OnDismissListener {
        final WheelManager manager;
        final Context context;
        final long coins;
        final WheelCallback callback;

        public CheatDismissListener(WheelManager manager, Context context, long coins, WheelCallback callback) {
            this.manager = manager;
            this.context = context;
            this.coins = coins;
            this.callback = callback;
        }

        @Override
        public final void onDismiss(DialogInterface dialog) {
            WheelManager.getInstance(this.context.getApplicationContext());
            // Credits the amount fixed at construction, not a new roll, on every dismissal; the
            // getInstance call on the line above gives addReward a context.
            WheelManager.addReward(WheelSdk.getConfig().uid, this.coins, 0.0F);
            if (this.callback != null) {
                this.callback.onDismissed();
            }

        }
    }

    /**
     * btn_more_profit maps to onCollect and dismissIV to onClose; other views and a null callback
     * do nothing.
     */
    public static final class WatchVideoClickListener implements MoreProfitListener {
        final WheelManager manager;
        final WheelCallback callback;

        public WatchVideoClickListener(WheelManager manager, WheelCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public final void onClick(View v) {
            if (this.callback != null) {
                if (v.getId() == Ids.btn_more_profit) {
                    this.callback.onCollect();
                } else if (v.getId() == Ids.dismissIV) {
                    this.callback.onClose();
                }
            }

        }
    }

    public static final class WatchVideoDismissListener implements DialogInterface.OnDismissListener {
        final WheelManager manager;
        final WheelCallback callback;

        public WatchVideoDismissListener(WheelManager manager, WheelCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public final void onDismiss(DialogInterface dialog) {
            // Only notifies the callback; unlike the other two dismiss listeners, this one credits
            // no reward.
            if (this.callback != null) {
                this.callback.onDismissed();
            }

        }
    }
}
