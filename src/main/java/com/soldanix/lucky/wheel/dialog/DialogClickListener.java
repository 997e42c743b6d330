/*
 * Receives clicks on the wheel dialog's ok and close views.
 */
package com.soldanix.lucky.wheel.dialog;

import android.view.View;

public interface DialogClickListener {

    void onClick(View v);
}
