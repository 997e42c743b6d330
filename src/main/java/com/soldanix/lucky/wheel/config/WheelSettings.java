/*
 * Spin limits and counts for the wheel; the three period limits are nullable and left null by
 * init.
 */
package com.soldanix.lucky.wheel.config;

import java.io.Serializable;

/**
 * 轮盘配置信息
 */
public final class WheelSettings implements Serializable {

    public long coinLimit;

    public Integer hourlyLimit;
    public Integer dailyLimit;
    public Integer weeklyLimit;

    public int spinCount;
    public int spinInterval;
}
