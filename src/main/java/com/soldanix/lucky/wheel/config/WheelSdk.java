/*
 * Builds a fixed wheel configuration in code, syncs the user record, starts the bundled ad library
 * and fetches network time. init must run first, because it sets appContext and config, which
 * syncUserData, saveInitParams and the WheelManager calls read. The config is also saved as JSON
 * under INIT_PARAMS, so getConfig can restore it when the static field is null. The NTP lookup
 * runs on its own thread and cycles through ntpServers until TrueTime reports that it is
 * initialized.
 */
package com.soldanix.lucky.wheel.config;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.inner.ad.AdManager;
import com.inner.ad.core.ActivityMonitor;
import com.inner.ad.core.AdEventHandler;
import com.inner.ad.core.AdLoadManager;
import com.inner.ad.core.AdPreloader;
import com.inner.ad.core.AdScheduler;
import com.inner.ad.core.EventRegistry;
import com.inner.ad.core.PackageMonitor;
import com.inner.ad.core.SystemEventManager;
import com.inner.ad.helper.ConfigHelper;
import com.inner.ad.helper.RecordHelper;
import com.inner.ad.log.AdLog;
import com.inner.ad.service.ServiceManager;
import com.inner.ad.task.TaskScheduler;
import com.inner.ad.util.AdPrefs;
import com.inner.ad.worker.Worker;
import com.inner.basic.BasicSdk;
import com.instacart.library.truetime.TrueLog;
import com.instacart.library.truetime.TrueTime;
import com.soldanix.lucky.wheel.db.UserDatabase;
import com.soldanix.lucky.wheel.db.UserRecord;
import com.soldanix.lucky.wheel.manager.WheelManager;
import com.soldanix.lucky.wheel.util.JsonUtil;
import com.soldanix.lucky.wheel.util.PrefsUtil;
import com.soldanix.lucky.wheel.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public final class WheelSdk {

    /**
     * Set by init; the database, prefs and ad singletons below are all obtained through it.
     */
    public static Context appContext;
    /**
     * Read by the WheelManager methods through getConfig; null until init runs or getConfig
     * restores it from prefs.
     */
    public static WheelConfig config;
    /**
     * Starts true and is only ever set to false, never reset within the process.
     */
    private static boolean needInsertUser = true;
    /**
     * The background thread that retries NTP hosts; created only when TrueTime is not initialized
     * at init time.
     */
    private static Thread ntpThread;

    static String[] ntpServers = {"time.google.com", "ntp1.aliyun.com", "cn.pool.ntp.org", "ntp6.aliyun.com"};
    /**
     * Counts attempts across retries; taken modulo the array length, so attempt 5 uses index 1 (5
     * % 4) and the hosts repeat in order.
     */
    static int ntpServerIndex;

    /**
     * Steps run in order: build the config, sync the user record, start the ad components, save
     * the config as JSON, start the NTP thread, then start reporting.
     */
    public static void init(Context context, String uid) {
        appContext = context;

        WheelSettings wheelSettings = new WheelSettings();
        // Only these three settings are set; the hourly, daily and weekly limits stay null.
        wheelSettings.coinLimit = 80;
        wheelSettings.spinCount = 6;
        wheelSettings.spinInterval = 10;

        // Rate ranges are half-open and checked against a draw of 0 to 99. For example, a draw of
        // 15 falls in item2 (10 to 20) and yields 60 to 69 coins.
        ArrayList<AwardItem> awardCoins = new ArrayList<>();

        AwardItem item1 = new AwardItem();
        item1.minCoins = 50;
        item1.maxCoins = 60;
        item1.minRate = 0;
        item1.maxRate = 10;

        AwardItem item2 = new AwardItem();
        item2.minCoins = 60;
        item2.maxCoins = 70;
        item2.minRate = 10;
        item2.maxRate = 20;

        AwardItem item3 = new AwardItem();
        item3.minCoins = 70;
        item3.maxCoins = 80;
        item3.minRate = 20;
        item3.maxRate = 40;

        AwardItem item4 = new AwardItem();
        item4.minCoins = 80;
        item4.maxCoins = 90;
        item4.minRate = 40;
        item4.maxRate = 60;

        AwardItem item5 = new AwardItem();
        item5.minCoins = 90;
        item5.maxCoins = 100;
        item5.minRate = 60;
        item5.maxRate = 80;

        AwardItem item6 = new AwardItem();
        item6.minCoins = 100;
        item6.maxCoins = 110;
        item6.minRate = 80;
        item6.maxRate = 90;

        AwardItem item7 = new AwardItem();
        item7.minCoins = 110;
        item7.maxCoins = 120;
        item7.minRate = 90;
        item7.maxRate = 100;

        // rollAwardCoin takes the first matching band, and these seven bands cover 0 to 99 with no
        // gap or overlap, paying 50 to 119 in total.
        awardCoins.add(item1);
        awardCoins.add(item2);
        awardCoins.add(item3);
        awardCoins.add(item4);
        awardCoins.add(item5);
        awardCoins.add(item6);
        awardCoins.add(item7);

        // Alternative table of six bands that also covers 0 to 99 without gaps but pays 40 to 99;
        // for example, a draw of 25 falls in 20 to 40 and pays 50 to 59.
        ArrayList<AwardItem> awardCheatCoins = new ArrayList<>();
        AwardItem cheatItem1 = new AwardItem();
        cheatItem1.minCoins = 40;
        cheatItem1.maxCoins = 50;
        cheatItem1.minRate = 0;
        cheatItem1.maxRate = 20;

        AwardItem cheatItem2 = new AwardItem();
        cheatItem2.minCoins = 50;
        cheatItem2.maxCoins = 60;
        cheatItem2.minRate = 20;
        cheatItem2.maxRate = 40;

        AwardItem cheatItem3 = new AwardItem();
        cheatItem3.minCoins = 60;
        cheatItem3.maxCoins = 70;
        cheatItem3.minRate = 40;
        cheatItem3.maxRate = 60;

        AwardItem cheatItem4 = new AwardItem();
        cheatItem4.minCoins = 70;
        cheatItem4.maxCoins = 80;
        cheatItem4.minRate = 60;
        cheatItem4.maxRate = 80;

        AwardItem cheatItem5 = new AwardItem();
        cheatItem5.minCoins = 80;
        cheatItem5.maxCoins = 90;
        cheatItem5.minRate = 80;
        cheatItem5.maxRate = 90;

        AwardItem cheatItem6 = new AwardItem();
        cheatItem6.minCoins = 90;
        cheatItem6.maxCoins = 100;
        cheatItem6.minRate = 90;
        cheatItem6.maxRate = 100;

        awardCheatCoins.add(cheatItem1);
        awardCheatCoins.add(cheatItem2);
        awardCheatCoins.add(cheatItem3);
        awardCheatCoins.add(cheatItem4);
        awardCheatCoins.add(cheatItem5);
        awardCheatCoins.add(cheatItem6);

        WheelLayout wheelLayout = new WheelLayout();
        // Sectors reuse the inherited rate and coin fields; only level, angle and the rate bounds
        // are set, the coin bounds stay 0 and every rate is 0.
        WheelSector sector1 = new WheelSector();
        sector1.angle = 100;
        sector1.rate = 0;
        sector1.level = 1;
        // The sector rate bounds run 1 to 100 with adjoining ends (5 and 6), unlike the half-open
        // 0 to 100 bands of the award tables.
        sector1.minRate = 1;
        sector1.maxRate = 5;

        WheelSector sector2 = new WheelSector();
        sector2.angle = 150;
        sector2.rate = 0;
        sector2.level = 6;
        sector2.minRate = 6;
        sector2.maxRate = 30;

        WheelSector sector3 = new WheelSector();
        sector3.angle = 180;
        sector3.rate = 0;
        sector3.level = 5;
        sector3.minRate = 31;
        sector3.maxRate = 70;

        WheelSector sector4 = new WheelSector();
        sector4.angle = 200;
        sector4.rate = 0;
        sector4.level = 4;
        sector4.minRate = 71;
        sector4.maxRate = 80;

        WheelSector sector5 = new WheelSector();
        sector5.angle = 0;
        sector5.rate = 0;
        sector5.level = 3;
        sector5.minRate = 81;
        sector5.maxRate = 100;

        ArrayList<WheelSector> sectors = new ArrayList<>();
        sectors.add(sector1);
        sectors.add(sector2);
        sectors.add(sector3);
        sectors.add(sector4);
        sectors.add(sector5);
        wheelLayout.sectors = sectors;

        // With coins and money at 0, the addReward call in syncUserData adds nothing to an
        // existing record; it only refreshes the record's day or creates a missing record.
        WheelConfig wheelConfig = new WheelConfig();
        wheelConfig.uid = uid;
        wheelConfig.settings = wheelSettings;
        wheelConfig.wheelLayout = wheelLayout;
        wheelConfig.awardCoins = awardCoins;
        wheelConfig.awardCheatCoins = awardCheatCoins;
        wheelConfig.coins = 0;
        wheelConfig.money = 0;
        // Must be assigned before syncUserData, which reads config.uid and config.coins.
        WheelSdk.config = wheelConfig;

        //sync user if user has changed
        syncUserData();

        //init ad sdk
        BasicSdk.init(appContext);
        // From here on, each ad-library singleton is created from the same context and wired to
        // this AdManager; each receiver registration catches its own exception, so one failure
        // does not stop the steps after it.
        AdManager adManager = AdManager.getInstance(appContext);
        AdLog.log("adlib", "adver : 1.7.5");
        ServiceManager serviceManager = ServiceManager.getInstance(adManager.context);
        serviceManager.prepare();
        // A Worker is created only when prepare left none, and is then started.
        if (serviceManager.worker == null) {
            serviceManager.worker = new Worker(serviceManager.context);
        }
        if (serviceManager.worker != null) {
            serviceManager.worker.start();
        }
        ActivityMonitor activityMonitor = ActivityMonitor.getInstance(adManager.context);
        try {
            // Lifecycle callbacks can only be registered on an Application, so other context types
            // are skipped.
            if (activityMonitor.context instanceof Application) {
                ((Application) activityMonitor.context).registerActivityLifecycleCallbacks(activityMonitor);
            }
        } catch (Exception | Error e) {
            //lifecycle registration failures are ignored
        }
        TaskScheduler.init();
        SystemEventManager systemEventManager = SystemEventManager.getInstance(adManager.context);
        // Stores the first start time once: a stored value above 0 is kept on later starts.
        if (AdPrefs.getLong(systemEventManager.context, "pref_first_startup_time", 0L) <= 0L) {
            AdPrefs.putLong(systemEventManager.context, "pref_first_startup_time", System.currentTimeMillis());
        }
        try {
            // Listens for the library's own action and its _CONNECT and _DISCONNECT variants, plus
            // screen, system-dialog-close, power and battery broadcasts.
            IntentFilter filter = new IntentFilter();
            filter.addAction(systemEventManager.getAction());
            filter.addAction(systemEventManager.getAction() + "_CONNECT");
            filter.addAction(systemEventManager.getAction() + "_DISCONNECT");
            filter.addAction("android.intent.action.SCREEN_ON");
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
            filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
            filter.addAction("android.intent.action.BATTERY_CHANGED");
            systemEventManager.context.registerReceiver(systemEventManager.receiver, filter);
        } catch (Exception e) {
            //receiver registration failures are ignored
        }
        // The loader is started only when its adManager is non-null, which holds here because it
        // was just assigned; the scheduler below follows the same pattern.
        AdLoadManager adLoadManager = AdLoadManager.getInstance(adManager.context);
        adLoadManager.adManager = adManager;
        if (adLoadManager.adManager != null) {
            ConfigHelper.init(adLoadManager.context);
            adLoadManager.start();
        }
        PackageMonitor packageMonitor = PackageMonitor.getInstance(adManager.context);
        packageMonitor.adManager = adManager;
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            filter.addAction("android.intent.action.PACKAGE_REPLACED");
            // Package broadcasts carry a package: data URI, so without this scheme they would not
            // match the filter.
            filter.addDataScheme("package");
            packageMonitor.context.registerReceiver(packageMonitor.receiver, filter);
        } catch (Exception e) {
            //receiver registration failures are ignored
        }
        AdEventHandler adEventHandler = AdEventHandler.getInstance(adManager.context);
        adEventHandler.adManager = adManager;
        EventRegistry.getInstance(adEventHandler.context).handler = adEventHandler;
        AdScheduler adScheduler = AdScheduler.getInstance(adManager.context);
        adScheduler.adManager = adManager;
        if (adScheduler.adManager != null) {
            RecordHelper.init(adScheduler.context);
            adScheduler.start();
        }
        // The preloader loads first and is then enabled.
        AdPreloader adPreloader = AdPreloader.getInstance(adManager.getContext());
        adPreloader.load();
        adPreloader.setEnabled(true);

        // Saved after the ad setup, so getConfig can rebuild config from INIT_PARAMS if the static
        // field is later null.
        saveInitParams();

        // Skipped when TrueTime is already initialized, so no thread is created.
        if (!TrueTime.isInitialized()) {
            ntpThread = new Thread(new Runnable() {
                @Override
                public final void run() {
                    //try the ntp servers in turn until true time is initialized
                    do {
                        try {
                            // The post-increment uses the current index and advances it for the
                            // next try: the first attempt uses index 0, and the fifth wraps back
                            // to it.
                            String host = ntpServers[ntpServerIndex++ % ntpServers.length];
                            String ntpHost = TrueTime.build().withNtpHost(host).e().a(appContext).g;
                            // Another initialization may have finished in the meantime; in that
                            // case this attempt only logs.
                            if (TrueTime.isInitialized()) {
                                TrueLog.b(TrueTime.a, "---- TrueTime already initialized from previous boot/init");
                            } else {
                                TrueTime.b_3.a(ntpHost, TrueTime.c, TrueTime.d, TrueTime.e_3, TrueTime.f);
                                TrueTime.f();
                            }
                            Log.d("WheelSDK", "TrueTime.num: " + ntpServerIndex);
                        } catch (Exception e) {
                            // A failure is only printed, and the loop moves straight to the next
                            // host with no delay between attempts.
                            e.printStackTrace();
                        }
                    } while (!TrueTime.isInitialized());
                    Log.d("WheelSDK", "init true time");
                }
            });
            ntpThread.start();
        }

        // Reporting starts last, after the NTP thread has started but without waiting for it.
        ReportUtil.init(appContext);
    }

    //insert uid to database if needed
    private static void syncUserData() {
        // The uid saved by the previous sync; only when it differs from config.uid is the database
        // checked, and config.uid must be non-null or equals throws.
        String uid = PrefsUtil.getInstance().getString("uid", "");

        if (!config.uid.equals(uid)) {
            List<UserRecord> users = UserDatabase.getInstance(appContext).userDao().getAll();
            // Linear scan over every stored record, looking for the current uid.
            for (UserRecord user : users) {
                if (user.uid.equals(config.uid)) {
                    //database has current user
                    needInsertUser = false;
                    break;
                }
            }
            if (needInsertUser) {
                //user not exist, insert current user to database
                UserDatabase.getInstance(appContext).userDao().insert(new UserRecord(config.uid, 0, 0));
            }

            //save current uid as local uid
            PrefsUtil.getInstance().putString("uid", config.uid);
        }

        //sync current addition coins to database
        WheelManager.getInstance(appContext);
        // The getInstance call on the line above must come first, because addReward uses the
        // appContext it stores; this runs on every init, even when the uid is unchanged.
        WheelManager.addReward(config.uid, config.coins, config.money);
    }

    private static void saveInitParams() {
        // Serializes the whole config, including the uid and award tables, and overwrites any
        // earlier INIT_PARAMS value.
        String json = JsonUtil.toJson(config);
        PrefsUtil.getInstance().putString("INIT_PARAMS", json);
    }

    /**
     * Restores config from INIT_PARAMS first when the static one is null, then saves it.
     */
    public static void updateUid(String uid) {
        // If neither the field nor INIT_PARAMS yields a config, the new uid is dropped, but
        // saveInitParams still runs.
        if (getConfig() != null) {
            config.uid = uid;
        }
        saveInitParams();
    }

    public static WheelConfig getConfig() {
        // Prefs are read on every call, but the stored JSON is parsed only when the field is null.
        String json = PrefsUtil.getInstance().getString("INIT_PARAMS", "");
        if (config == null && !TextUtils.isEmpty(json)) {
            // The parsed config is cached in the static field, so later calls skip parsing.
            config = JsonUtil.fromJson(json, WheelConfig.class);
        }
        return config;
    }
}
