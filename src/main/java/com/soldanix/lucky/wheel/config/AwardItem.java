/*
 * Adds a coin range, minimum inclusive and maximum exclusive, to an inherited rate interval.
 */
package com.soldanix.lucky.wheel.config;

import java.io.Serializable;

/**
 * 奖励项配置，给出的每个奖励都会对应一个几率
 */
public class AwardItem extends RateRange implements Serializable {

    public long minCoins;       //最少出金币数，包含
    public long maxCoins;       //最多出金币数，不包含
}
