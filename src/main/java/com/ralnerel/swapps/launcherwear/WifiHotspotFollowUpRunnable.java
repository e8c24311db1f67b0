/*
 * Refreshes the toggles once more, then quits the current thread's Looper, which ends
 * Looper.loop() in WifiHotspotRunnable.run().
 */
package com.ralnerel.swapps.launcherwear;

import android.os.Looper;

class WifiHotspotFollowUpRunnable implements Runnable {
    final WifiHotspotEnableRunnable owner;

    WifiHotspotFollowUpRunnable(WifiHotspotEnableRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        PrefsHelper.refreshToggles(owner.owner.context, true);
        Looper.myLooper().quitSafely();
    }
}
