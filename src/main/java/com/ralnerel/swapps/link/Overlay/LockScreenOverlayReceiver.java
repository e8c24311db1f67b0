/*
 * Shows or hides the lock view's root for "hide" and "unhide" values of the "Message" extra.
 * INVISIBLE keeps the root in the layout with its space, so "unhide" brings it straight back
 * without rebuilding anything.
 */
package com.ralnerel.swapps.link.Overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

class LockScreenOverlayReceiver extends BroadcastReceiver {
    final LockScreenOverlayView owner;

    LockScreenOverlayReceiver(LockScreenOverlayView tmp) {
        owner = tmp;
    }

    @Override
    public void  onReceive(Context context, Intent intent) {
        String  message = intent.getStringExtra("Message");
        Log.d("DarkAppView", "Got message: " + message);
        if (message.equals("hide")) {
            owner.overlayRoot.setVisibility(View.INVISIBLE);
        }
        if (message.equals("unhide")) {
            owner.overlayRoot.setVisibility(View.VISIBLE);
        }
    }
}
