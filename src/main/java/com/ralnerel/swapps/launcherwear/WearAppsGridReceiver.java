package com.ralnerel.swapps.launcherwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receipt/key protocol of the picker screens for the app grid: a key with anything but
 * "AlreadyActived" closes, "refresh" redraws the grid, and refreshIfInBackground closes.
 */
class WearAppsGridReceiver extends BroadcastReceiver {
    final WearAppsGridActivity activity;

    WearAppsGridReceiver(WearAppsGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra("Receipt");
        String key = intent.getStringExtra("key");
        if (command != null) {
            if (key != null) {
                if (!command.equals("AlreadyActived")) {
                    activity.finish();
                }
            } else if (command.equals("refresh")) {
                activity.gridView.invalidateViews();
            }
        } else if (intent.getBooleanExtra("refreshIfInBackground", false)) {
            activity.finish();
        }
    }
}
