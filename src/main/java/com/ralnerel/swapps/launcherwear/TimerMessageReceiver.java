/*
 * Handles local broadcasts for the timer screen: updateBackground redraws its background, and exit
 * sends it to the back with a slide. A null Message is ignored, and there is no id check, so a
 * repeated message acts again.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class TimerMessageReceiver extends BroadcastReceiver {

    final SetTimerActivity2 owner;

    TimerMessageReceiver(SetTimerActivity2 owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Extract data included in the Intent
        String message = intent.getStringExtra("Message");
        Log.d("BroadcastReceiver WearActivity", "Got message: " + message);
        if (message != null) {
            if (message.equals("updateBackground")) {
                owner.updateBackground();
            } else if (message.equals("exit")) {
                owner.returnToBackground();

            }
        }
    }
}
