/*
 * One spin result: a wheel position with its coin and money amounts; toString prints all three.
 */
package com.soldanix.lucky.wheel.config;

import java.io.Serializable;

/**
 * 每次转盘展示的是哪个结果
 */
public final class WheelWinInfo implements Serializable {

    public int position;            //哪个位置
    public long coins;
    public float money;             //现金

    @Override public final String toString() {
        return "WheelWinInfo{" +
                "position=" + position +
                ", coins=" + coins +
                ", money=" + money +
                '}';
    }
}
