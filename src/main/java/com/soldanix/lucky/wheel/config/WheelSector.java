/*
 * A wheel sector: the award item fields plus a level, an angle and a rate.
 */
package com.soldanix.lucky.wheel.config;

import java.io.Serializable;

public final class WheelSector extends AwardItem implements Serializable {

    public int level;   //轮盘区域等级
    public int angle;   //角度
    public float rate;
}
