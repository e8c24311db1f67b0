/*
 * A Handler whose dispatchMessage passes every message straight to an empty handleMessage, so a
 * dispatched message does nothing.
 */
package com.ralnerel.swapps.launcherwear;

import android.os.Handler;
import android.os.Message;

class FlashlightTimerHandler extends Handler {
	final FlashlightTimerRunnable owner;

	FlashlightTimerHandler(FlashlightTimerRunnable owner) {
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
