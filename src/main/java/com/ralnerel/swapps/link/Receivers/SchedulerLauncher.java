/*
 * Broadcast receiver that, when the app is enabled, records the device type once and launches
 * WearActivity2 if the app is configured. devicetype stays "-1" until the first run, which stores
 * "2" for a watch UI mode and "0" otherwise. ScreenOnOffService reads that value to decide whether
 * to watch screen events.
 */
package com.ralnerel.swapps.link.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.WearActivity2;

public class SchedulerLauncher extends BroadcastReceiver {
    private String tag = SchedulerLauncher.class.getSimpleName();


    @Override
    public void onReceive(Context context, Intent intent) {

        PrefsHelper.log(context, tag,
                "SchedulerLauncher","launcherwear");
        if(PrefsHelper.isEnabled(context)) {
            //Set the device type
            String devicetype = PrefsHelper.getString(context, "devicetype", "-1");
            if (devicetype.equals("-1")) {
                // Masking uiMode with UI_MODE_TYPE_MASK keeps only the type bits, so night-mode
                // bits do not disturb the comparison with UI_MODE_TYPE_WATCH.
                boolean isWatch = ((context.getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_WATCH);
                if (isWatch) {
                    PrefsHelper.putString(context, "devicetype", "2");
                } else {
                    PrefsHelper.putString(context, "devicetype", "0");
                }
            }

            if (PrefsHelper.isConfigured(context)) {
                PrefsHelper.log(context, tag,
                        "SchedulerLauncher","WearActivity");
                // doshowpanels is cleared before the activity starts, so the launch opens without
                // panels.
                PrefsHelper.putBoolean(context,"doshowpanels",false);
                Intent dialogIntent = new Intent(context, WearActivity2.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                // activity.
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(dialogIntent);
            }
        }
    }
}
