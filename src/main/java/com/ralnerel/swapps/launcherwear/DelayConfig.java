/*
 * Holds a delay setting that starts inactive with a 300 millisecond default.
 */
package com.ralnerel.swapps.launcherwear;

public class DelayConfig {
    private boolean active = false;
    private long delayMillis = 300;
}
