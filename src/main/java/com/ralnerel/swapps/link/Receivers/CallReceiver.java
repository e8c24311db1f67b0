package com.ralnerel.swapps.link.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

/**
 * On each broadcast, reloads the pending number from preferences and registers a fresh call-state
 * listener with the telephony service.
 */
public class CallReceiver extends BroadcastReceiver {
	  private Boolean isCallActive = false;
	  String pendingNumber = "";
	  
      @Override
      public void onReceive(Context context, Intent intent) {
          intent.getExtras();
          pendingNumber = PrefsHelper.getPendingNumber(context,"CallReceiver");
          
          TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
          CallStateListener callListener = new CallStateListener(this,context);
          // Each broadcast registers another listener, and nothing here removes earlier ones.
          telephony.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
      } 
}
