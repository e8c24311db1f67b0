/*
 * Sends one text message to the peer node through the Wearable MessageApi on a background thread.
 * A message equal to the stored "lastsentmessage" is skipped and only logged. Any other message
 * gets "$" and the activity's counter appended, is recorded if recording is on, is logged (cut to
 * 499 characters when long), and is sent with a WearActivitySendResultCallback. The text without
 * the counter then becomes the new "lastsentmessage".
 */
package com.ralnerel.swapps.launcherwear;

import android.os.AsyncTask;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Wearable;

class WearActivitySendMessageTask extends AsyncTask<Void,Void,Void> {

    final WearActivity2 activity;
    final String message;

    WearActivitySendMessageTask(WearActivity2 actActivity, String mess)
    {
        this.activity = actActivity;
        this.message = mess;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // avoid double sendings
        if (!PrefsHelper.getString(WearActivity2.appContext, "lastsentmessage", "").equals(message))
        {

            // With messageCount at 3 and message "GO", the text sent is "GO$3".
            String fullMessage = message + "$" + String.valueOf(activity.messageCount);
            activity.messageCount++;

            if (PrefsHelper.isRecordingMessages(WearActivity2.appContext))
            {
                PrefsHelper.recordMessage(WearActivity2.appContext, message);
            }

            // Messages of 500 characters or more are logged as their first 499 characters.
            if (message.length() < 500) {
                PrefsHelper.log(WearActivity2.appContext, activity.logTag, "sendMessage", message);
            } else {
                PrefsHelper.log(WearActivity2.appContext, activity.logTag, "sendMessage", message.substring(0, 499));
            }

            ResultCallback<MessageApi.SendMessageResult> resultCallback = new WearActivitySendResultCallback(this);

            // Needs apiClient and peerNode to be set first.
            Wearable.MessageApi.sendMessage(activity.apiClient, activity.peerNode.getId(), fullMessage, null).setResultCallback(resultCallback);
            // Stored as soon as the send is requested, before its result arrives.
            PrefsHelper.putString(WearActivity2.appContext, "lastsentmessage", message);
        }
        else
        {
            PrefsHelper.log(WearActivity2.appContext,activity.logTag,"sendMessage2","oldmessage");
        }
        return null;
    }
}
