package com.ralnerel.swapps.launcherwear;

import android.os.Looper;

class WifiHotspotFollowUpRunnable implements Runnable {
    final WifiHotspotEnableRunnable self;

    WifiHotspotFollowUpRunnable(WifiHotspotEnableRunnable owner) {
        this.self = owner;
    }

    @Override
    public void run() {

        // The context is reached through the enable runnable's owner.
        PrefsHelper.refreshToggles(self.self.context, true);
        Looper.myLooper().quitSafely();
    }
}
