package com.ralnerel.swapps.link.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

/**
 * On each broadcast, reloads the pending number from preferences and registers a fresh call-state
 * listener with the telephony service in place of the previous one.
 */
public class CallReceiver extends BroadcastReceiver {
	  private Boolean isCallActive = false;
	  String pendingNumber = "";
	  private static CallStateListener callListener;
	  
      @Override
      public void onReceive(Context context, Intent intent) {
          intent.getExtras();
          pendingNumber = PrefsHelper.getPendingNumber(context,"CallReceiver");
          
          TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
          // The listener of the previous broadcast is removed, so one listener reports each change.
          if (callListener != null) {
              telephony.listen(callListener, PhoneStateListener.LISTEN_NONE);
          }
          callListener = new CallStateListener(this,context);
          telephony.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
      } 
}
