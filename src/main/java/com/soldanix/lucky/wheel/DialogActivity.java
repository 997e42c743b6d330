/*
 * Shows one of three dialogs, chosen by the DIALOG_TYPE extra, and builds a click listener and a
 * dismiss listener for it from WheelManager's nested classes. bind routes every button click to
 * the type's listener and then dismisses the dialog, and the dismiss handler calls the type's
 * dismiss listener and then finishes the activity. The static callback is read only in onCreate,
 * so it must hold the host's WheelCallback before the activity is created. saveWatch keeps the
 * per-user, per-day watch count in the user table.
 */
package com.soldanix.lucky.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soldanix.lucky.wheel.config.WheelSdk;
import com.soldanix.lucky.wheel.db.UserDao;
import com.soldanix.lucky.wheel.db.UserDatabase;
import com.soldanix.lucky.wheel.db.UserRecord;
import com.soldanix.lucky.wheel.dialog.DialogClickListener;
import com.soldanix.lucky.wheel.dialog.DoubleClickListener;
import com.soldanix.lucky.wheel.dialog.MoreProfitListener;
import com.soldanix.lucky.wheel.manager.WheelCallback;
import com.soldanix.lucky.wheel.manager.WheelManager;
import com.soldanix.lucky.wheel.util.TimeUtil;

/**
 * Opens the dialog that DIALOG_TYPE names (0 cheat, 1 wheel, 2 watch video) and finishes when it
 * closes. A click goes to the dialog's listener and then closes the dialog.
 */
public class DialogActivity extends Activity {

    /**
     * Static, so it is shared by every instance; each listener gets the value it holds at the
     * moment onCreate runs.
     */
    public static WheelCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WheelManager manager = WheelManager.getInstance(getApplicationContext());
        Dialog dialog = new Dialog(this);
        DialogInterface.OnDismissListener dismissListener;
        // A missing extra reads as 1, and every value other than 0 and 2 also gives the wheel
        // dialog; for example, 5 shows dialog_wheel.
        switch (getIntent().getIntExtra("DIALOG_TYPE", 1)) {
            case 0:
                // Rolled once and used twice: in the tv_coins text and in CheatDismissListener.
                // The amount shown is therefore the one handed on at dismissal, which
                // cheatDialogAddsTheShownCoins checks.
                long coins = getIntent().getBooleanExtra("IS_CHEAT", false)
                        ? WheelManager.rollCheatCoin() : WheelManager.rollAwardCoin();
                dialog.setContentView(R.layout.dialog_cheat);
                ((TextView) dialog.findViewById(R.id.tv_coins)).setText(getString(R.string.coins, coins));
                DoubleClickListener doubleListener = new WheelManager.CheatClickListener(manager, callback, this);
                // The method reference adapts the interface to View.OnClickListener, and the one
                // listener receives the clicked view for each of the three buttons.
                bind(dialog, doubleListener::onClick, Ids.btn_double, Ids.btn_ok, Ids.dismissIV);
                dismissListener = new WheelManager.CheatDismissListener(manager, this, coins, callback);
                break;
            case 2:
                // Runs before the dialog is shown, so each opening counts as a watch whether or
                // not any button is clicked.
                saveWatch();
                dialog.setContentView(R.layout.dialog_watch_video);
                MoreProfitListener moreProfitListener = new WheelManager.WatchVideoClickListener(manager, callback);
                bind(dialog, moreProfitListener::onClick, Ids.btn_more_profit, Ids.dismissIV);
                dismissListener = new WheelManager.WatchVideoDismissListener(manager, callback);
                break;
            default:
                dialog.setContentView(R.layout.dialog_wheel);
                DialogClickListener clickListener = new WheelManager.WheelClickListener(manager, callback);
                bind(dialog, clickListener::onClick, Ids.btn_ok, Ids.dismissIV);
                dismissListener = new WheelManager.WheelDismissListener(manager, callback);
        }
        // Every way of dismissing the dialog passes through here, so the activity ends along with
        // the dialog, and the type's listener runs before finish.
        dialog.setOnDismissListener(d -> {
            dismissListener.onDismiss(d);
            finish();
        });
        dialog.show();
    }

    /**
     * Each click calls the listener first and dismisses second, so the host sees its button
     * callback before onDismissed. Every id must exist in the current layout, because findViewById
     * would return null and setOnClickListener would throw.
     */
    private static void bind(Dialog dialog, View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            dialog.findViewById(id).setOnClickListener(v -> {
                listener.onClick(v);
                dialog.dismiss();
            });
        }
    }

    //count this watch for the current user, inserted if new: one more the same day, 1 on a new day
    private void saveWatch() {
        UserDao dao = UserDatabase.getInstance(this).userDao();
        UserRecord user = dao.getUser(WheelSdk.getConfig().uid);
        // A first watch inserts a record with 0 coins and 0 money. insert writes the generated id
        // back into the record, so the update below reaches that new row.
        if (user == null) {
            dao.insert(user = new UserRecord(WheelSdk.getConfig().uid, 0, 0));
        }
        long today = TimeUtil.toDay(TimeUtil.currentTime());
        // A new record has lastWatchVideoDay 0, which is not today, so the count starts at 1. A
        // count of 3 today becomes 4; a count of 99 from yesterday becomes 1.
        user.watchVideoCount = TimeUtil.isSameDay(user.lastWatchVideoDay, today) ? user.watchVideoCount + 1 : 1;
        user.lastWatchVideoDay = today;
        dao.update(user);
    }
}
