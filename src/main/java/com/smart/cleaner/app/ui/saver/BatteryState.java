/*
 * Battery level, scale and plug state read from one battery broadcast.
 */
package com.smart.cleaner.app.ui.saver;

public class BatteryState {
    public int level;
    public int scale;
    public int plugged;
}
