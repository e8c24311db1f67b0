package com.ralnerel.swapps.launcherwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the SOS setup screen's "SosService" broadcast: "AddContact" opens the phone's contact list, whose
 * pick is added to the SOS contacts and announced back to the screen as "Contactadded".
 */
public class SosService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("AddContact".equals(intent.getStringExtra("command"))) {
            PrefsHelper.launchActivity(context, SelectContactActivity.class, "action", "sos");
        }
    }
}
