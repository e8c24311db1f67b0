package com.ralnerel.swapps.link.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

/**
 * Handles "update" on the local action "TaptoLaunchService": after "taptolaunchenabled" is
 * switched, the accelerometer listener is registered again or removed to match it.
 */
class TaptoLaunchServiceReceiver extends BroadcastReceiver {
    final TaptoLaunchService service;

    TaptoLaunchServiceReceiver(TaptoLaunchService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("Message");
        if (message.equals("update")) {
            if (PrefsHelper.getBoolean(context, "taptolaunchenabled", true)) {
                service.sensorManager.registerListener(service, service.accelerometer, SensorManager.SENSOR_DELAY_UI);
            } else {
                service.sensorManager.unregisterListener(service);
            }
        }
    }
}
