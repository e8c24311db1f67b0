package com.ralnerel.swapps.launcherwear;

import android.os.Handler;
import android.os.Message;

/**
 * handleMessage is empty and dispatchMessage skips callbacks, so any dispatched message has no
 * effect.
 */
class FlashlightTimerHandler extends Handler {
	final FlashlightTimerRunnable self;

	FlashlightTimerHandler(FlashlightTimerRunnable owner) {
        this.self = owner;
	}

	@Override
	public void handleMessage(Message msg) {
	}

    @Override
    public void dispatchMessage(Message msg) {
        this.handleMessage(msg);
    }
}
