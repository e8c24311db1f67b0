/*
 * Posted by WakeLockTimerRunnable; releases its wake lock and then writes a "release" log entry.
 */
package com.ralnerel.swapps.launcherwear;

class WakeLockReleaseRunnable implements Runnable {
	final WakeLockTimerRunnable owner;

	WakeLockReleaseRunnable(WakeLockTimerRunnable owner) {
        this.owner = owner;
    }

	@Override
	public void run() {
        owner.wLock.release();
        PrefsHelper.writeLog(owner.context, PrefsHelper.logEnabled, "release", "release");
	}
}
