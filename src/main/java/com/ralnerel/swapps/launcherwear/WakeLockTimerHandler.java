/*
 * A Handler whose dispatchMessage sends every message straight to an empty handleMessage, so
 * dispatching a message has no effect.
 */
package com.ralnerel.swapps.launcherwear;

import android.os.Handler;
import android.os.Message;

class WakeLockTimerHandler extends Handler {
	final WakeLockTimerRunnable owner;

	WakeLockTimerHandler(WakeLockTimerRunnable owner) {
        this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
	}

    @Override
    public void dispatchMessage(Message msg) {
        this.handleMessage(msg);
    }
}
