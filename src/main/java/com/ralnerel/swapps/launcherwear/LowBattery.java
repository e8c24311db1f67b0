/*
 * Logs an error when it receives the low-battery broadcast and ignores any other action.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LowBattery extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
         // Calling equalsIgnoreCase on the constant means a null action simply returns false.
         if (Intent.ACTION_BATTERY_LOW.equalsIgnoreCase(intent.getAction())) {
                  Log.e("BroadCastNotifier", "GOT LOW BATTERY WARNING");
             }
    }

}
