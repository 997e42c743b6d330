package com.soldanix.lucky.wheel.manager;

/**
 * The host app's callback for a wheel dialog's buttons and its dismissal.
 */
public interface WheelCallback {

    void onOk();

    void onClose();

    void onDouble();

    void onCollect();

    void onDismissed();
}
