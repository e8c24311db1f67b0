package com.ralnerel.swapps.launcherwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LumBrightnessReceiver extends BroadcastReceiver {

    final SetLumActivity owner;

    LumBrightnessReceiver(SetLumActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Extract data included in the Intent
        String message = intent.getStringExtra("Message");
        // A null message is ignored. Unknown messages do nothing.
        if (message != null) {
            if (message.equals("updateBackground")) {
                owner.updateBackground();
            } else if (message.equals("exit")) {
                owner.exitWithSlide();
            }
        }
    }
}
