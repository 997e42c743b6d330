package com.soldanix.lucky.wheel.manager;

import android.content.DialogInterface;

public final class WheelManager$6 implements DialogInterface.OnDismissListener {
    final WheelManager manager;
    final WheelCallback callback;

    public WheelManager$6(WheelManager manager, WheelCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.callback != null) {
            this.callback.onDismissed();
        }

    }
}
