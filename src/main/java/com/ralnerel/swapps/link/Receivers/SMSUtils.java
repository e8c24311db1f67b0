/*
 * Sends text messages and tracks their status broadcasts. sendSms splits the text, registers a new
 * SMSUtils instance for the SMS_SENT and SMS_DELIVERED actions, sends the parts, and schedules
 * ReceiverUnregisterTask ten seconds later. onReceive turns send errors into the
 * soshasbeensenterror flag and only logs successes and delivery reports. Devices without telephony
 * send nothing.
 */
package com.ralnerel.swapps.link.Receivers;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.telephony.SmsManager;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

import java.util.ArrayList;

public class SMSUtils extends BroadcastReceiver {
    private String tag = SMSUtils.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The result code is set by SmsManager when it fires sentPI. Codes not listed in the
        // switch leave all state as it was.
        if(intent.getAction().equals("SMS_SENT")) {

            switch(getResultCode()){
                // Generic failure, no service, null PDU and radio off all set the same error flag;
                // a later success only logs and does not reset it.
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    PrefsHelper.putBoolean(context, "soshasbeensenterror",true);
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    PrefsHelper.putBoolean(context, "soshasbeensenterror",true);
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    PrefsHelper.putBoolean(context, "soshasbeensenterror",true);
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    PrefsHelper.putBoolean(context, "soshasbeensenterror",true);
                    break;
                case Activity.RESULT_OK:
                    PrefsHelper.log(context,
                            tag,"RESULT_OK","RESULT_OK");
                    break;
            }
        }
        // Delivery reports never touch preferences; cancelled and ok results are logged under
        // separate keys.
        if(intent.getAction().equals("SMS_DELIVERED")) {

            switch(getResultCode()){
                case Activity.RESULT_CANCELED:
                    PrefsHelper.log(context,
                            tag,"RESULT_CANCELED","RESULT_CANCELED");
                    break;
                case Activity.RESULT_OK:
                    PrefsHelper.log(context,
                            tag,"RESULT_OK2","RESULT_OK");
                    break;
            }
        }
    }

    /**
     * Reports whether the device declares the telephony feature; sendSms returns silently when it
     * does not.
     */
    public static boolean hasTelephony(Context context) {
        PackageManager packman = context.getPackageManager();
        return packman.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }




    /**
     * The number and text go straight to SmsManager. Status arrives asynchronously on the receiver
     * registered below, not as a return value.
     */
    public static void sendSms(Context context, String telepfonenumber, String message) {
        if (SMSUtils.hasTelephony(context)) {


            // Both PendingIntents use request code 0 but different actions, so they remain two
            // distinct broadcasts.
            PendingIntent sentPI = PendingIntent.getBroadcast(context,
                    0, new Intent("SMS_SENT"), PendingIntent.FLAG_IMMUTABLE);

            PendingIntent deliveredPI = PendingIntent.getBroadcast(context,
                    0, new Intent("SMS_DELIVERED"), PendingIntent.FLAG_IMMUTABLE);
            // Each send registers its own receiver on the caller's context. That context must stay
            // valid until the delayed unregister runs.
            SMSUtils smsutil = new SMSUtils();


            context.registerReceiver(smsutil, new IntentFilter("SMS_SENT"));
            context.registerReceiver(smsutil, new IntentFilter("SMS_DELIVERED"));





            SmsManager smsManager = SmsManager.getDefault();
            // divideMessage returns one part for short texts and several for long ones. Both lists
            // below still hold a single PendingIntent each.
            ArrayList<String> messagelist = smsManager.divideMessage(message);

            ArrayList<PendingIntent> sentPIs = new ArrayList<>();
            sentPIs.add(sentPI);
            ArrayList<PendingIntent> deliveredPIs = new ArrayList<>();
            deliveredPIs.add(deliveredPI);
            smsManager.sendMultipartTextMessage(telepfonenumber, null, messagelist, sentPIs, deliveredPIs);

            // Unregister the status receiver again after ten seconds
            Handler handler = new Handler();
            // new Handler() binds to the calling thread's Looper, so sendSms must be called from a
            // thread that has one.
            handler.postDelayed(new ReceiverUnregisterTask(context, smsutil), 10000);
            }
        }


}
