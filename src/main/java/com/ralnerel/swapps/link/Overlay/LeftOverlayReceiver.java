package com.ralnerel.swapps.link.Overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Relays "update" messages on the left strip's action to its view.
 */
class LeftOverlayReceiver extends BroadcastReceiver{
    final LeftOverlayView owner;

    LeftOverlayReceiver(LeftOverlayView tmp) {
        owner = tmp;
    }

    @Override
    public void  onReceive(Context context, Intent intent) {
        String  message = intent.getStringExtra("Message");
        Log.d("DarkAppView", "Got message: " + message);
        // Senders must put a "Message" string extra; if it is absent, message is null and equals
        // throws.
        if (message.equals("update")) {
            owner.applySize();
        }
    }
}
