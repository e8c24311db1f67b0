/*
 * Broadcast receiver that logs each message and, when the message is "next", stores the "type"
 * extra in the activity's lastType field.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class IconTypeReceiver extends BroadcastReceiver {
    final EditIconActivity activity;

    IconTypeReceiver(EditIconActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("Message");
        Log.d("BroadcastReceiver EditIconActivity", "Got message: " + message);
        if (message.equals("next")) {
            // getStringExtra returns null when no "type" extra is present, so lastType can become
            // null.
            activity.lastType = intent.getStringExtra("type");
        }
    }
}
