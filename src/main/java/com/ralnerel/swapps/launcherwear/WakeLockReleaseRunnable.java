package com.ralnerel.swapps.launcherwear;

class WakeLockReleaseRunnable implements Runnable {
	final WakeLockTimerRunnable self;

	WakeLockReleaseRunnable(WakeLockTimerRunnable owner) {
        this.self = owner;
    }

	@Override
	public void run() {
        // Runs once, 15 seconds after WakeLockTimerRunnable starts.
        self.wLock.release();
        PrefsHelper.writeLog(self.context, PrefsHelper.logEnabled, "release", "release");
	}
}
