/*
 * Holds the wheel's sectors in the order they were added.
 */
package com.soldanix.lucky.wheel.config;

import java.io.Serializable;
import java.util.List;

public final class WheelLayout implements Serializable {

    public List<WheelSector> sectors;
}
