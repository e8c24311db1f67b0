package com.ralnerel.swapps.link.Overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Logs the "Message" extra of each broadcast received for its OneWidgetOverlayView. No value leads
 * to a call on the view.
 */
class OneWidgetReceiver extends BroadcastReceiver{
    final OneWidgetOverlayView owner;

    OneWidgetReceiver(OneWidgetOverlayView tmp) {
        owner = tmp;
    }

    @Override
    public void  onReceive(Context context, Intent intent) {
        String  message = intent.getStringExtra("Message");
        Log.d("DarkAppView", "Got message: " + message);
        if (message.equals("update")) {
        }
    }
}
