package com.soldanix.lucky.wheel.manager;

import android.view.View;

import com.soldanix.lucky.wheel.Ids;
import com.soldanix.lucky.wheel.dialog.DialogClickListener;

public final class WheelManager$1 implements DialogClickListener {
    final WheelManager manager;
    final WheelCallback callback;

    public WheelManager$1(WheelManager manager, WheelCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    /**
     * Views other than these two are ignored. A null callback is tolerated.
     */
    @Override
    public final void onClick(View v) {
        if (v.getId() == Ids.btn_ok) {
            if (this.callback != null) {
                this.callback.onOk();
            }
        } else if (v.getId() == Ids.dismissIV) {
            if (this.callback != null) {
                this.callback.onClose();
            }
        }

    }
}
