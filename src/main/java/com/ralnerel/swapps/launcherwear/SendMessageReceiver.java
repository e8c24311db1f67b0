/*
 * Broadcast receiver for the data layer service that logs every message and, on "Send", passes the
 * "Data" extra to the service's sendMessage as the path.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class SendMessageReceiver extends BroadcastReceiver {
    final DataLayerListenerService service;

    SendMessageReceiver(DataLayerListenerService service) {
        this.service = service;
    }

    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String message = extras.getString("Message");
        PrefsHelper.log(context, service.logTag, "BroadcastReceiver", message);
        if (message.equals("Send")) {
            // The Data extra is forwarded as it is; any other message is only logged.
            String path = extras.getString("Data");
            service.sendMessage(path);
        }
    }
}
