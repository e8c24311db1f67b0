/*
 * Turns the flashlight off when posted by FlashlightTimerRunnable: it sets the "flashlight"
 * preference to "0", releases the shared PrefsHelper.camera and clears that field.
 */
package com.ralnerel.swapps.launcherwear;

import android.util.Log;

class FlashlightReleaseRunnable implements Runnable {
    final FlashlightTimerRunnable owner;

	FlashlightReleaseRunnable(FlashlightTimerRunnable owner) {
        this.owner = owner;
    }

	@Override
	public void run() {

        // Check if the camera is not already stopped.
        if (PrefsHelper.camera != null) {
            try {
                PrefsHelper.setStringPref(owner.context, "flashlight", "0");
                PrefsHelper.camera.release();
                // Clearing the field makes any later run skip the release.
                PrefsHelper.camera = null;
            }
            catch (NullPointerException ex) {
                Log.e("camera", "error " +
                        "info", ex);
            }
        }
	}
}
