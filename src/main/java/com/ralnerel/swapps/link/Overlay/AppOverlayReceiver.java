/*
 * Reacts to local broadcasts for AppOverlayService2, read from the "Message" extra, by swapping
 * the one edge overlay that the service keeps. The stored currenthotzone pref says which of the
 * owner's four overlay fields is live (0 right, 1 bottom, 2 left, 3 top), so each branch first
 * dismisses that one. AppOverlayService2.instance serves as the context for prefs and new views,
 * so the service must have run onCreate before a message arrives.
 */
package com.ralnerel.swapps.link.Overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

class AppOverlayReceiver extends BroadcastReceiver {
    final AppOverlayService2 owner;


    AppOverlayReceiver(AppOverlayService2 owner){
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("Message");
        Log.d("BroadcastReceiver AppOverlayService", "Got message: " + message);

        // "update" applies a changed zone choice: with currenthotzone 2 and hotzonepref "0",
        // leftOverlay is dismissed, currenthotzone becomes 0 and a new RightOverlayView is built.
        if (message.equals("update")) {
            int currentHotZone = PrefsHelper.getInt(AppOverlayService2.instance, "currenthotzone", -1);
            // Any value outside 0 to 3, such as the default -1, matches no case, and nothing is
            // dismissed.
            switch (currentHotZone) {
                case 0:
                    owner.rightOverlay.dismiss();
                    break;
                case 1:
                    owner.bottomOverlay.dismiss();
                    break;
                case 2:
                    owner.leftOverlay.dismiss();
                    break;
                case 3:
                    owner.topOverlay.dismiss();
                    break;
            }
            // With swiping turned off (it is on by default), -1 is stored, so later messages and
            // onDestroy dismiss nothing.
            if (PrefsHelper.getBoolean(AppOverlayService2.instance, "swipePrefenabled", true)) {
                // Here hotzonepref defaults to "-1", which stores -1 and builds no overlay.
                currentHotZone = PrefsHelper.getStringPrefAsInt(AppOverlayService2.instance, "hotzonepref", "-1");
                PrefsHelper.putInt(AppOverlayService2.instance, "currenthotzone", currentHotZone);

                switch (currentHotZone) {
                    case 0:
                        owner.rightOverlay = new RightOverlayView(AppOverlayService2.instance);
                        break;
                    case 1:
                        owner.bottomOverlay = new BottomOverlayView(AppOverlayService2.instance);
                        break;
                    case 2:
                        owner.leftOverlay = new LeftOverlayView(AppOverlayService2.instance);
                        break;
                    case 3:
                        owner.topOverlay = new TopOverlayView(AppOverlayService2.instance);
                        break;
                }
            } else {
                PrefsHelper.putInt(AppOverlayService2.instance, "currenthotzone", -1);
            }
        } else if (message.equals("refresh")) {
            int currentHotZone = PrefsHelper.getInt(AppOverlayService2.instance, "currenthotzone", -1);
            switch (currentHotZone) {
                case 0:
                    owner.rightOverlay.dismiss();
                    owner.rightOverlay = new RightOverlayView(AppOverlayService2.instance);
                    break;
                case 1:
                    owner.bottomOverlay.dismiss();
                    owner.bottomOverlay = new BottomOverlayView(AppOverlayService2.instance);
                    break;
                case 2:
                    owner.leftOverlay.dismiss();
                    owner.leftOverlay = new LeftOverlayView(AppOverlayService2.instance);
                    break;
                case 3:
                    owner.topOverlay.dismiss();
                    owner.topOverlay = new TopOverlayView(AppOverlayService2.instance);
                    break;
            }
        }
    }
}
