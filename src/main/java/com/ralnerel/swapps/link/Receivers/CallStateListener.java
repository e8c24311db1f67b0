/*
 * Listens for phone call state changes and, when the app and call notifications are both enabled,
 * sends an "incomingnotification" broadcast. Before that it logs the pending number from its
 * CallReceiver and may clear the stored in-progress flags for outgoing and regular calls.
 */
package com.ralnerel.swapps.link.Receivers;

import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

class CallStateListener extends PhoneStateListener {
    final CallReceiver receiver;
    final Context context;

        CallStateListener(CallReceiver paramCallReceiver, Context paramContext) {
          receiver = paramCallReceiver;
          context = paramContext;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
          super.onCallStateChanged(state, incomingNumber);
          PreferenceManager.getDefaultSharedPreferences(context);
          PrefsHelper.getCallSetting(context, "LocalCallNotificationEnable");
          PrefsHelper.log(context, receiver.pendingNumber, "battery", PrefsHelper.getCallSetting(context, "CallNotificationEnable"));

          //is the call response still in progress.
              if((PrefsHelper.parseLongValue(PrefsHelper.getString(context,"OutCallInProgressTime","0"))>20000)) {
                  // When the stored OutCallInProgressTime parses to more than 20000, the outgoing
                  // flag is cleared. For example "25000" clears it. A missing key falls back to
                  // "0", which keeps it.
                  PrefsHelper.storeBoolean(context, "OutCallInProgress", false);
              }

              // The same test applies to incoming calls: a CallInProgressTime above 20000, such as
              // "30000", resets CallInProgress to false.
              if((PrefsHelper.parseLongValue(PrefsHelper.getString(context,"CallInProgressTime","0"))>20000)) {
                  PrefsHelper.storeBoolean(context, "CallInProgress", false);
              }



          // The single & evaluates both preference reads. Idle, off-hook and ringing each send the
          // same broadcast, so the receiver cannot tell the states apart from the action alone.
          if (PrefsHelper.isFlagSet(context, "enableswapp", true) & (PrefsHelper.isFlagSet(context,"CallNotificationEnable", true))) {

              switch (state) {
                  case TelephonyManager.CALL_STATE_IDLE: {
                      PrefsHelper.sendBroadcastAction(context, "incomingnotification");
                      break;
                  }
                  case TelephonyManager.CALL_STATE_OFFHOOK: {
                      PrefsHelper.sendBroadcastAction(context, "incomingnotification");
                      break;
                  }
                  case TelephonyManager.CALL_STATE_RINGING: {
                      PrefsHelper.sendBroadcastAction(context, "incomingnotification");
                      break;
                  }
              }
          }
        }
}
