package com.soldanix.lucky.wheel.manager;

import android.content.Context;
import android.content.DialogInterface;

import com.soldanix.lucky.wheel.config.WheelSdk;

public final class WheelManager$4 implements DialogInterface.OnDismissListener {
    final WheelManager manager;
    final Context context;
    /**
     * A fixed amount captured at construction and added on dismissal, not re-rolled.
     */
    final long coins;
    final WheelCallback callback;

    public WheelManager$4(WheelManager manager, Context context, long coins, WheelCallback callback) {
        this.manager = manager;
        this.context = context;
        this.coins = coins;
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Ensures WheelManager.appContext is set before addReward.
        WheelManager.getInstance(this.context.getApplicationContext());
        WheelManager.addReward(WheelSdk.getConfig().uid, this.coins, 0.0F);
        if (this.callback != null) {
            this.callback.onDismissed();
        }

    }
}
