/*
 * Sends a text message in the background to the wearable node held in nodeId, unless it equals the
 * stored "lastsentmessage". Each new message gets a "$count" suffix from the activity's
 * messageCount. Its raw text is then stored so that an immediate repeat is skipped and only
 * logged.
 */
package com.ralnerel.swapps.launcherwear;

import android.os.AsyncTask;

class RemoteDarkSendMessageTask extends AsyncTask<Void, Void, Void> {
    final PhoneActivity phoneActivity;
    final String message;

    RemoteDarkSendMessageTask(PhoneActivity mainActivity, String message) {
        phoneActivity = mainActivity;
        this.message = message;
    }

    @Override
    protected Void doInBackground(Void... args) {
        if(!PrefsHelper.getStringPref(phoneActivity.appContext, "lastsentmessage","").equals(message)) {
            // Appends "$" and the current count, so "ping" with messageCount 3 is sent as "ping$3".
            // The count then advances to 4.
            String s=message+"$"+String.valueOf(phoneActivity.messageCount);
            phoneActivity.messageCount++;
            // Only the log is shortened: a message of 500 or more characters is logged as its
            // first 499, while the full text is still sent.
            if(message.length()<500) {
                PrefsHelper.logDebug(phoneActivity.appContext, phoneActivity.logTag, "sendMessage", message);
            }else {
                PrefsHelper.logDebug(phoneActivity.appContext, phoneActivity.logTag, "sendMessage", message.substring(0,499));
            }
            com.google.android.gms.wearable.Wearable.MessageApi.sendMessage(phoneActivity.apiClient, phoneActivity.nodeId,s,null).setResultCallback(new SendMessageCallback(this));

            // The text is stored without the suffix, so the repeat check compares raw text. It is
            // written as soon as the send is queued, not when the result arrives.
            PrefsHelper.setStringPref(phoneActivity.appContext, "lastsentmessage",message);

        }else {
            PrefsHelper.logDebug(phoneActivity.appContext, phoneActivity.logTag, "sendMessage2", "oldmessage");
        }
        return null;
    }

}
