/*
 * Dispatches broadcasts to the phone activity by the integer "action" extra. Each code maps to one
 * activity call or flag change: closing the screen, remote dark messages, the cloud icon,
 * resetting the fragment, first-launch checks, message sends, and the SOS and location lifecycle.
 * Codes without a case, including 3 and 6, fall to the default and do nothing. A missing "action"
 * reads as 0 and is also ignored.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

class PhoneActionReceiver extends BroadcastReceiver {
    final PhoneActivity phoneActivity;

    PhoneActionReceiver(PhoneActivity mainActivity) {
        phoneActivity = mainActivity;
    }

    public void onReceive(Context context, Intent intent) {
        Bundle b = intent.getExtras();
        int action = b.getInt("action");
        Log.d(phoneActivity.logTag, "onReceive: " +String.valueOf(action));
        switch (action) {
            case 1:
                phoneActivity.finish();
                break;
            case 2:
                String info = b.getString("info");
                Log.d(phoneActivity.logTag,"SEND_MESSAGE: "+info);
                // A null "info" skips both the debug log and setRemoteDark.
                if (info != null) {
                    PrefsHelper.logDebug(context, phoneActivity.logTag, "SEND_MESSAGE", info);
                    phoneActivity.setRemoteDark(info);
                }

                break;
            case 4:
                phoneActivity.updateCloudIcon();
                break;
            case 5:
                b.getString("info");
                phoneActivity.showFragment(-1);
                break;
            case 7:
                // The first-launch check runs only while "updateRemoteAllAppDataDone" is false or
                // unset.
                if(!PrefsHelper.getBooleanPref(context, "updateRemoteAllAppDataDone", false)) {
                   phoneActivity.checkFirstLaunch();
                }
                break;
            case 8:
                // This action reads its payload from "Data", not from "info".
                String infoSOS = b.getString("Data");
                phoneActivity.sendMessage(infoSOS);
                break;
            case 9:
                phoneActivity.startSOS();
                break;
            case 10:
                // Actions 10 and 11 both clear sosOngoing and start location updates. They differ
                // only in notifySosContacts, which PhoneLocationListener checks to decide whether
                // to broadcast "newLoc" after each resolved address.
                phoneActivity.sosOngoing = false;
                phoneActivity.notifySosContacts = false;
                phoneActivity.startLocation(context);
                break;
            case 11:
                phoneActivity.sosOngoing = false;
                phoneActivity.notifySosContacts = true;
                phoneActivity.startLocation(context);
                break;
            case 12:
                // Turns on contact notification without starting or stopping location updates.
                phoneActivity.notifySosContacts = true;
                break;
            case 13:
                // With both flags cleared, any address result that still reaches
                // PhoneLocationListener is only stored, with no SOS send and no broadcast.
                phoneActivity.sosOngoing = false;
                phoneActivity.notifySosContacts = false;
                phoneActivity.stopLocation();
                break;
            case 14:
                phoneActivity.stopSOS();
                break;
            default:
                break;
        }
    }
}
