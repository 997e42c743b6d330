package com.soldanix.lucky.wheel.manager;

import android.content.Context;
import android.view.View;

import com.inner.ad.AdManager;
import com.soldanix.lucky.wheel.Ids;
import com.soldanix.lucky.wheel.dialog.DoubleClickListener;

public final class WheelManager$3 implements DoubleClickListener {
    final WheelManager manager;
    final WheelCallback callback;
    final Context context;

    public WheelManager$3(WheelManager manager, WheelCallback callback, Context context) {
        this.manager = manager;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        if (this.callback != null) {
            if (v.getId() == Ids.btn_double) {
                // Uses the application context so that AdManager does not hold on to the dialog's
                // context.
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
