/*
 * Sends a text message in the background to the activity's connected node, unless it matches the
 * stored "lastsentmessage". A new message is suffixed with "$" and messageCount, the counter
 * advances, a copy of at most 499 characters is logged, and the send is queued with a callback.
 * The raw text then becomes "lastsentmessage". RemoteDarkSendMessageTask shares that key and the
 * counter, so a message just sent by one task is skipped by the other.
 */
package com.ralnerel.swapps.launcherwear;

import android.os.AsyncTask;

/**
 * Same flow as RemoteDarkSendMessageTask, except the second send argument comes from node.getId()
 * instead of nodeId.
 */
class WearSendMessageTask extends AsyncTask<Void, Void, Void> {
    final PhoneActivity phoneActivity;
    final String message;

    WearSendMessageTask(PhoneActivity mainActivity, String message) {
        phoneActivity = mainActivity;
        this.message = message;
    }

    @Override
    protected Void doInBackground(Void... args) {
        // A skipped repeat leaves messageCount unchanged, so suffix numbers advance only for
        // messages actually queued.
        if(!PrefsHelper.getStringPref(phoneActivity.appContext, "lastsentmessage","").equals(message)) {
            // Example: "sync" with messageCount 7 is sent as "sync$7", leaving the count at 8.
            String s=message+"$"+String.valueOf(phoneActivity.messageCount);
            phoneActivity.messageCount++;
            if(message.length()<500) {
                PrefsHelper.logDebug(phoneActivity.appContext, phoneActivity.logTag, "sendMessage", message);
            }else {
                PrefsHelper.logDebug(phoneActivity.appContext, phoneActivity.logTag, "sendMessage", message.substring(0,499));
            }
            com.google.android.gms.wearable.Wearable.MessageApi.sendMessage(phoneActivity.apiClient, phoneActivity.node.getId() ,s,null).setResultCallback(new WearSendMessageCallback(this));

            PrefsHelper.setStringPref(phoneActivity.appContext, "lastsentmessage",message);

        }else {
            PrefsHelper.logDebug(phoneActivity.appContext, phoneActivity.logTag, "sendMessage2", "oldmessage");
        }
        return null;
    }

}
