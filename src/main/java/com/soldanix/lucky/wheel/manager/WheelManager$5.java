package com.soldanix.lucky.wheel.manager;

import android.view.View;

import com.soldanix.lucky.wheel.Ids;
import com.soldanix.lucky.wheel.dialog.MoreProfitListener;

public final class WheelManager$5 implements MoreProfitListener {
    final WheelManager manager;
    final WheelCallback callback;

    public WheelManager$5(WheelManager manager, WheelCallback callback) {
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
