/*
 * Receives clicks on the cheat dialog's double, ok and close views.
 */
package com.soldanix.lucky.wheel.dialog;

import android.view.View;

public interface DoubleClickListener {

    void onClick(View v);
}
