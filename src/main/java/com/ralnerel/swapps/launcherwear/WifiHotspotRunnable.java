package com.ralnerel.swapps.launcherwear;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs on its own thread with a private Looper. Toggles refresh 4 seconds after start, and the
 * Looper quits after the last refresh.
 */
final class WifiHotspotRunnable implements Runnable {
    final Context context;
    final String action;

    WifiHotspotRunnable(Context context, String action) {
        this.context = context;
        this.action = action;
    }

    @Override
    public void run() {

        Looper.prepare();
        final Handler handler = new Handler();
        handler.postDelayed(new WifiHotspotEnableRunnable(this), 4000);

        Handler hotspotTimerHandler = new WifiHotspotHandler(this);
        hotspotTimerHandler.dispatchMessage(hotspotTimerHandler.obtainMessage());

        Looper.loop();
    }
}
