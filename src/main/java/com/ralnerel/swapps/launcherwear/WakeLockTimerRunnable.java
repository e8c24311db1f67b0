/*
 * Holds a wake lock for a fixed time. run() must start on a thread without a Looper; it prepares
 * one, posts WakeLockReleaseRunnable for 15000 ms later and blocks in Looper.loop() to deliver it.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

final class WakeLockTimerRunnable implements Runnable {
    final PowerManager.WakeLock wLock;
    final Context context;

    WakeLockTimerRunnable(PowerManager.WakeLock wakeLock, Context context) {
        this.wLock = wakeLock;
        this.context = context;
    }

    @Override
    public void run() {

        Looper.prepare();
        // Release the wake lock after 15 seconds.
        final Handler handler = new Handler();
        handler.postDelayed(new WakeLockReleaseRunnable(this), 15000);

        Handler timerHandler = new WakeLockTimerHandler(this);
        // This dispatch reaches only an empty handleMessage and changes nothing.
        timerHandler.dispatchMessage(timerHandler.obtainMessage());

        Looper.loop();
    }
}
