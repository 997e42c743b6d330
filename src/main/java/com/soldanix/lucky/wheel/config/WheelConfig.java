/*
 * Bundles what the wheel needs for one user: the uid, the settings, the sector layout, the normal
 * and alternative coin award tables, and the starting coins and money. The whole object is saved
 * as JSON and read back by WheelSdk.
 */
package com.soldanix.lucky.wheel.config;

import java.io.Serializable;
import java.util.ArrayList;

public class WheelConfig implements Serializable {

    public String uid;                                      //当前用户uid
    public WheelSettings settings;                          //基础配置信息
    public WheelLayout wheelLayout;                         //轮盘布局配置信息
    public ArrayList<AwardItem> awardCoins;                 //金币奖励区间
    public ArrayList<AwardItem> awardCheatCoins;            //作弊金币奖励区间

    /**
     * Package-private, so only code in this package sets it; init sets it and money to 0, and
     * syncUserData passes both to addReward.
     */
    long coins;                                             //初始附加金币
    float money;                                            //初始附加现金
}
