/*
 * Opens wheel_user.db at version 1 through one SQLiteOpenHelper per process and holds the single
 * UserDao bound to it. onCreate creates the user table the first time the file is opened.
 */
package com.soldanix.lucky.wheel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class UserDatabase extends SQLiteOpenHelper {

    private static UserDatabase instance;

    /**
     * Initialized during construction with this; UserDao only stores the helper, so no query runs
     * this early.
     */
    private final UserDao userDao = new UserDao(this);

    private UserDatabase(Context context) {
        super(context, "wheel_user.db", null, 1);
    }

    /**
     * synchronized so that concurrent first calls create one helper. It keeps the application
     * context, not the caller's Activity.
     */
    public static synchronized UserDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new UserDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public UserDao userDao() {
        return userDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except id is NOT NULL, so a record with a null uid makes insertOrThrow
        // fail.
        db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT NOT NULL,"
                + " coins INTEGER NOT NULL, money REAL NOT NULL, lastRewardDay INTEGER NOT NULL,"
                + " todayCoins INTEGER NOT NULL, freeTimes INTEGER NOT NULL,"
                + " watchVideoCount INTEGER NOT NULL, lastWatchVideoDay INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
