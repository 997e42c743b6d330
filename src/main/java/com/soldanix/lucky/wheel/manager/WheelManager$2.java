package com.soldanix.lucky.wheel.manager;

import android.content.DialogInterface;

import com.soldanix.lucky.wheel.config.WheelSdk;

public final class WheelManager$2 implements DialogInterface.OnDismissListener {
    final WheelManager manager;
    final WheelCallback callback;

    public WheelManager$2(WheelManager manager, WheelCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Called first so appContext is set before addReward uses it.
        WheelManager.getInstance(WheelManager.appContext);
        WheelManager.addReward(WheelSdk.getConfig().uid, WheelManager.rollAwardCoin(), 0.0F);
        if (this.callback != null) {
            this.callback.onDismissed();
        }

    }
}
