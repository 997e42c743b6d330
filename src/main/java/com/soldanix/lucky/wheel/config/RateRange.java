/*
 * Holds a half-open rate interval that award lookups match a 0 to 99 draw against.
 */
package com.soldanix.lucky.wheel.config;

import java.io.Serializable;

public class RateRange implements Serializable {

    public int minRate;         //包含，区间开始
    public int maxRate;         //不包含，区间结束
}
