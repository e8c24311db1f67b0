/*
 * Turns "unlock" and "lock" messages into removing or creating the service's shield view. It also
 * saves the matching "wearshieldon" value, so the service's next first onCreate restores the same
 * state.
 */
package com.ralnerel.swapps.link.Overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

class LockScreenOverlayServiceReceiver extends BroadcastReceiver{
    final LockScreenOverlayService2 owner;

    LockScreenOverlayServiceReceiver(LockScreenOverlayService2 tmp) {
        owner = tmp;
    }

    @Override
    public void  onReceive(Context context, Intent intent) {
        String  message = intent.getStringExtra("Message");
        Log.d(
                "BroadcastReceiver ClockSetupActivity",
                "Got message: " + message
        );
        if (message.equals("unlock")) {
            if(owner.lockOverlay!=null)
                owner.lockOverlay.removeOverlay();
            // Gone from the window: neither onDestroy nor a second "unlock" removes it again.
            owner.lockOverlay = null;
            PrefsHelper.saveBoolean(owner.instance, "wearshieldon", false);
        }
        if(message.equals("lock")){
            // The new view is built from the service's static instance. Saving true makes a later
            // onCreate build it again.
            owner.lockOverlay = new LockScreenOverlayView(owner.instance);
            PrefsHelper.saveBoolean(owner.instance, "wearshieldon", true);
        }
    }
}
