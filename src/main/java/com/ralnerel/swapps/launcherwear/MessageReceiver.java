package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.AbsListView;

/**
 * Receipt/key protocol of the picker screens: a key with anything but "AlreadyActived" closes,
 * "refresh" redraws the grid (or the list of listId), and refreshIfInBackground closes.
 */
class MessageReceiver extends BroadcastReceiver {
    final Activity activity;
    final int listId;

    MessageReceiver(Activity activity) {
        this(activity, R.id.gridView);
    }

    MessageReceiver(Activity activity, int listId) {
        this.activity = activity;
        this.listId = listId;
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
                ((AbsListView) activity.findViewById(listId)).invalidateViews();
            }
        } else if (intent.getBooleanExtra("refreshIfInBackground", false)) {
            activity.finish();
        }
    }
}
