/*
 * Reacts to every broadcast it receives by logging it and sending the fixed "incomingnotification"
 * message to the watch. Nothing from the intent, such as the message itself, is forwarded.
 */
package com.ralnerel.swapps.link.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.WearMessageHandler;

public class IncomingSms extends BroadcastReceiver {
     final SmsManager smsManager = SmsManager.getDefault();
     private WearMessageHandler smsListener = null ; 
   private   String logTag = "IncomingSms";

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getExtras();
        PrefsHelper.log(context,logTag,"onReceive", "onReceive");
        PrefsHelper.sendWearMessage(context,"incomingnotification");
        
        
        

    }
}
