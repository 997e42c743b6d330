/*
 * Declares a public class with no fields or methods.
 */
package com.soldanix.lucky.wheel.manager;

public class WheelAdHelper {
}
