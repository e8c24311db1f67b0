/*
 * Screen-event receiver, registered by ScreenOnOffService, that acts only once the app is
 * configured. Screen on resets SlideViewService, refreshes AppOverlayService and switches the
 * widgets on; screen off goes to handleScreenOff. It also runs tap-to-launch actions, opens
 * WearActivity2 on each event until firststartdone is set, and consumes a one-time quick_stayon
 * request.
 */
package com.ralnerel.swapps.link.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.WearActivity2;

public class ShowClockAtStartup extends BroadcastReceiver {
    private String tag = "";




    @Override
    public void onReceive(Context context, Intent intent) {

        tag = ShowClockAtStartup.class.getSimpleName();
        PrefsHelper.log(context, tag,
                "ShowClockAtStartup","ShowClockAtStartup launcherwear");
        if(PrefsHelper.isConfigured(context)) {

            // Screen on resets SlideViewService, refreshes AppOverlayService and shows the widgets.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                PrefsHelper.sendServiceMessage(context, "SlideViewService", "Message", "reset");

                PrefsHelper.sendServiceMessage(context,"AppOverlayService", "Message","refresh");

                // The timestamp extra gives each "on" message a distinct id.
                PrefsHelper.sendServiceMessage(context, "WidgetsService", "Message", "on", "id", PrefsHelper.getTimestamp());

            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                PrefsHelper.handleScreenOff(context);
            }
        /*
        is tap to launch enabled?
         */
            if (PrefsHelper.getBoolean(context, "taptolaunchenabled", false)) {
                // With tap to launch on and the asleep switch off, screen off triggers the sleep
                // action.
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    if (!PrefsHelper.getBoolean(context, "taptolaunchasleepswitch", false)) {
                        PrefsHelper.triggerSleepAction(context);
                    }
                }
                // Any action other than screen off counts as a wake here, so the wake action
                // follows every other event this receiver gets.
                if (!intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    if (!PrefsHelper.getBoolean(context, "taptolaunchasleepswitch", false)) {
                        PrefsHelper.triggerWakeAction(context);
                    }
                }
            }
/*
Show the main activity until the first start is done
 */
            if (!PrefsHelper.isFlagSet(context, "firststartdone", false)) {
                // The activity keeps reopening on every screen event until firststartdone is
                // stored. NEW_TASK is required from a receiver context.
                Intent dialogIntent = new Intent(context, WearActivity2.class);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(dialogIntent);
            }

            // quick_stayon "1" is reset to "0" before STAYONOFFONCE is sent, so it fires on a
            // single screen event. Other values leave the setting unchanged. A non-numeric value
            // makes parseInt throw.
            int stayoncase = Integer.parseInt(PrefsHelper.getString(context, "quick_stayon", "0"));
            switch (stayoncase) {
                case 1:
                    PrefsHelper.putString(context, "quick_stayon", "0");
                    PrefsHelper.sendServiceMessage(context, "WearActivity", "Message", "STAYONOFFONCE");
                    break;
                case 2:
                    if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    }
                    break;
            }
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
        }
    }
}
