/*
 * Passes local broadcasts on to its BottomOverlayView by reading the "Message" extra. When the
 * extra equals "update", it has the view re-read its size preferences through applySize.
 */
package com.ralnerel.swapps.link.Overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class BottomOverlayReceiver extends BroadcastReceiver{
    final BottomOverlayView owner;

    BottomOverlayReceiver(BottomOverlayView tmp) {
        owner = tmp;
    }

    @Override
    public void  onReceive(Context context, Intent intent) {
        String  message = intent.getStringExtra("Message");
        Log.d("AppOverlayViewBottom", "Got message: " + message);
        // Any other message value is only logged.
        if (message.equals("update")) {
            owner.applySize();
        }
    }
}
