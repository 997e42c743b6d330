package com.soldanix.lucky.wheel.db;

/**
 * One user's row. id is the row's own key, so that the uid itself can change.
 */
public class UserRecord {

    public long id;
    public String uid;
    public long coins;
    public float money;
    public long lastRewardDay;          //day of the last reward, start of that day
    public long todayCoins;             //coins added on lastRewardDay
    public int freeTimes;
    public int watchVideoCount;         //videos watched on lastWatchVideoDay
    public long lastWatchVideoDay;

    public UserRecord(String uid, long coins, float money) {
        this.uid = uid;
        this.coins = coins;
        this.money = money;
    }
}
