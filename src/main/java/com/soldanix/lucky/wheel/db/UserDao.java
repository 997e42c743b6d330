/*
 * Maps UserRecord objects to and from rows of the user table through the SQLiteOpenHelper it is
 * given. query turns each cursor row into a record and values turns a record back into columns.
 * getUser and getAll differ only in their selection. insert stores the generated id on the record,
 * and update needs that id because it matches rows by id, not by uid.
 */
package com.soldanix.lucky.wheel.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class UserDao {

    private final SQLiteOpenHelper helper;

    /**
     * Package-private, so only code in the db package, here UserDatabase, creates it.
     */
    UserDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Returns null when no user has this uid.
     */
    public UserRecord getUser(String uid) {
        // The schema does not make uid unique, and the rows come ordered by id, so if a uid
        // appears twice the earliest inserted row is returned.
        List<UserRecord> users = query("uid = ?", new String[]{uid});
        return users.isEmpty() ? null : users.get(0);
    }

    public List<UserRecord> getAll() {
        // Every row in id order, or an empty list when the table is empty.
        return query(null, null);
    }

    public void insert(UserRecord user) {
        // insertOrThrow throws SQLException instead of returning -1, so a failed insert never
        // leaves id set to -1.
        user.id = helper.getWritableDatabase().insertOrThrow("user", null, values(user));
    }

    public void update(UserRecord user) {
        // A record that was never inserted still has id 0, which no AUTOINCREMENT row has, so the
        // update silently changes nothing.
        helper.getWritableDatabase().update("user", values(user), "id = ?",
                new String[]{String.valueOf(user.id)});
    }

    private List<UserRecord> query(String selection, String[] args) {
        List<UserRecord> users = new ArrayList<>();
        // A null column list selects every column. try-with-resources closes the cursor even when
        // getColumnIndexOrThrow throws.
        try (Cursor c = helper.getReadableDatabase().query("user", null, selection, args, null, null, "id")) {
            while (c.moveToNext()) {
                UserRecord user = new UserRecord(c.getString(c.getColumnIndexOrThrow("uid")),
                        c.getLong(c.getColumnIndexOrThrow("coins")), c.getFloat(c.getColumnIndexOrThrow("money")));
                // The fields that the constructor does not take are filled in afterwards from
                // their own columns.
                user.id = c.getLong(c.getColumnIndexOrThrow("id"));
                user.lastRewardDay = c.getLong(c.getColumnIndexOrThrow("lastRewardDay"));
                user.todayCoins = c.getLong(c.getColumnIndexOrThrow("todayCoins"));
                user.freeTimes = c.getInt(c.getColumnIndexOrThrow("freeTimes"));
                user.watchVideoCount = c.getInt(c.getColumnIndexOrThrow("watchVideoCount"));
                user.lastWatchVideoDay = c.getLong(c.getColumnIndexOrThrow("lastWatchVideoDay"));
                users.add(user);
            }
        }
        return users;
    }

    /**
     * id is left out, so an insert lets SQLite assign it and an update never rewrites it.
     */
    private static ContentValues values(UserRecord user) {
        ContentValues values = new ContentValues();
        values.put("uid", user.uid);
        values.put("coins", user.coins);
        values.put("money", user.money);
        values.put("lastRewardDay", user.lastRewardDay);
        values.put("todayCoins", user.todayCoins);
        values.put("freeTimes", user.freeTimes);
        values.put("watchVideoCount", user.watchVideoCount);
        values.put("lastWatchVideoDay", user.lastWatchVideoDay);
        return values;
    }
}
