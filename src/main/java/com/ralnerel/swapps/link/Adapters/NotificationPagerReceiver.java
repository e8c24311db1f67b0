/*
 * Receiver that closes its pager activity when a broadcast's "Message" extra is "exit"; other
 * messages are ignored.
 */
package com.ralnerel.swapps.link.Adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local broadcasts to "NotificationPagerActivity": Message "exit" closes the pager.
 */
class NotificationPagerReceiver extends BroadcastReceiver {
    final NotificationPagerActivity activity;

    NotificationPagerReceiver(NotificationPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("Message");
        // Calling equals on the constant also ignores an intent with no Message extra instead of
        // throwing.
        if ("exit".equals(message)) {
            activity.finish();
        }
    }
}
