/*
 * Broadcast receiver for the background editor that logs every message under a debug tag and
 * rebinds the activity's views when the message is "Update".
 */
package com.ralnerel.swapps.launcherwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class EditBackgroundUpdateReceiver extends BroadcastReceiver {
    final EditBackgroundActivity activity;

    EditBackgroundUpdateReceiver(EditBackgroundActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("Message");
        Log.d("BroadcastReceiver WearActivity", "Got message: " + message);
        // Any other message is logged and otherwise ignored.
        if (message.equals("Update")) {
            activity.bindViews();
        }
    }
}
