/*
 * Receives broadcasts sent back from the color pickers, updates the setup screen's shared static
 * icon data and redraws its preview.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class ColorResultReceiver extends BroadcastReceiver {
    final EditIconSetupActivity activity;

    ColorResultReceiver(EditIconSetupActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // The intent must carry extras with a "Message" string, since equals is called on it
        // directly.
        Bundle extras = intent.getExtras();
        String message = extras.getString("Message");
        // "backfromlabelcolor" reloads the whole icon data from storage, while "backfromiconcolor"
        // only sets the icon color from the "Color" extra; any other message is only logged.
        if (message.equals("backfromlabelcolor")) {
            EditIconSetupActivity.iconData = PrefsHelper.loadIconData(context);
            activity.refreshPreview();
        } else if (message.equals("backfromiconcolor")) {
            String value = extras.getString("Color");
            EditIconSetupActivity.iconData.setIconColor(value);
            activity.refreshPreview();
        }
        PrefsHelper.log(context, activity.logTag, "WearFragment", "BroadcastReceiver2");
    }
}
