/*
 * Receives clicks on the watch-video dialog's more-profit and close views.
 */
package com.soldanix.lucky.wheel.dialog;

import android.view.View;

public interface MoreProfitListener {

    void onClick(View v);
}
