/*
 * Broadcast receiver for the first launch screen that logs each message and handles three of them:
 * "init" marks the watch side as started and changes the tip text, "update" re-runs the readiness
 * check, and "list" logs the reported size.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class FirstLaunchReceiver extends BroadcastReceiver {
    final FirstLaunch activity;

    FirstLaunchReceiver(FirstLaunch activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String size;
        Bundle extras = intent.getExtras();
        String message = extras.getString("Message");
        PrefsHelper.log(context, activity.logTag, "FirstLaunch", message);
        if (message.equals("init")) {
            // Setting firstwearrundone makes both retry runnables do nothing from then on, since
            // each acts only while this flag is false.
            PrefsHelper.saveBooleanPref(context, "firstwearrundone", Boolean.valueOf(true));
            activity.alreadyDone = true;
            activity.tipView.setText(R.string.duringinstallsend);
            // The second tip line is blanked so that only the install hint stays visible.
            activity.tipView2.setText("");
            // lastMessageTime is set to the current time on both "init" and "list".
            activity.lastMessageTime = PrefsHelper.now();
        } else if (message.equals("update")) {
            activity.checkReady();
        } else if (message.equals("list")) {
            // The size is only logged here and is not stored.
            size = extras.getString("size");
            PrefsHelper.log(context, activity.logTag, "FirstLaunch size", size);
            activity.lastMessageTime = PrefsHelper.now();
        }
    }
}
