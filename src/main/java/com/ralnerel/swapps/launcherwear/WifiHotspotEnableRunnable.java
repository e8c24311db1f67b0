/*
 * Runs on WifiHotspotRunnable's Looper thread and refreshes the toggles. For the
 * "quick_wifi_hotspot" action it posts WifiHotspotFollowUpRunnable 2000 ms later on that same
 * Looper; for any other action it quits the Looper at once.
 */
package com.ralnerel.swapps.launcherwear;

import android.os.Handler;
import android.os.Looper;

class WifiHotspotEnableRunnable implements Runnable {
    final WifiHotspotRunnable owner;

    WifiHotspotEnableRunnable(WifiHotspotRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        PrefsHelper.refreshToggles(owner.context, true);
        // The hotspot toggle is refreshed a second time after a short delay.
        if (owner.action.equals("quick_wifi_hotspot")) {
            Handler handler = new Handler();
            handler.postDelayed(new WifiHotspotFollowUpRunnable(this), 2000);
        }
        else {
            Looper.myLooper().quitSafely();
        }
    }
}
