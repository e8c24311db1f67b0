package com.ralnerel.swapps.launcherwear;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;

/**
 * Callback attached to each send. A failed send is no longer the last message sent, so the same
 * message can be sent again.
 */
class SendResultCallback implements ResultCallback<MessageApi.SendMessageResult> {
    final SendMessageTask task;

    SendResultCallback(SendMessageTask task) {
        this.task = task;
    }

    public void onResult(MessageApi.SendMessageResult result) {
        if (!result.getStatus().isSuccess() && PrefsHelper.getStringPref(DataLayerListenerService.serviceContext, "lastsentmessage", "").equals(task.message)) {
            PrefsHelper.saveStringPref(DataLayerListenerService.serviceContext, "lastsentmessage", "");
        }
    }
}
