package com.ralnerel.swapps.launcherwear;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Must run on its own thread. It prepares a Looper so the release can be posted, and Looper.loop()
 * keeps that thread alive until the Looper quits after the release.
 */
final class FlashlightTimerRunnable implements Runnable {
    final Context context;

    FlashlightTimerRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {

        Looper.prepare();
        // Release the camera after 30 seconds.
        final Handler handler = new Handler();
        handler.postDelayed(new FlashlightReleaseRunnable(this), 30000);
        handler.postDelayed(Looper.myLooper()::quitSafely, 30000);

        Handler flashTimerHandler = new FlashlightTimerHandler(this);
        // Calling dispatchMessage directly handles the message at once instead of queueing it.
        flashTimerHandler.dispatchMessage(flashTimerHandler.obtainMessage());

        Looper.loop();
    }
}
