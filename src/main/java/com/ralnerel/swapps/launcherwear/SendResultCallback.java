package com.ralnerel.swapps.launcherwear;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;

/**
 * Callback attached to each send. It holds the task but never reads it.
 */
class SendResultCallback implements ResultCallback<MessageApi.SendMessageResult> {
    final SendMessageTask task;

    SendResultCallback(SendMessageTask task) {
        this.task = task;
    }

    // The send result is ignored.
    public void onResult(MessageApi.SendMessageResult result) {
    }
}
