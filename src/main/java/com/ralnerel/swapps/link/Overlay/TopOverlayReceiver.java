package com.ralnerel.swapps.link.Overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Relays "update" messages on the top strip's action to its view.
 */
class TopOverlayReceiver extends BroadcastReceiver{
    final TopOverlayView owner;

    TopOverlayReceiver(TopOverlayView tmp) {
        owner = tmp;
    }

    @Override
    public void  onReceive(Context context, Intent intent) {
        String  message = intent.getStringExtra("Message");
        Log.d("AppOverlayViewTop", "Got message: " + message);
        // Senders must put a "Message" string extra; if it is absent, message is null and equals
        // throws.
        if (message.equals("update")) {
            owner.applySize();
        }
    }
}
