package com.soldanix.lucky.wheel;

/**
 * The dialogs' view ids that the click listeners compare against.
 */
public final class Ids {

    public static final int btn_ok = R.id.btn_ok;
    public static final int dismissIV = R.id.dismissIV;
    public static final int btn_double = R.id.btn_double;
    public static final int btn_more_profit = R.id.btn_more_profit;
}
