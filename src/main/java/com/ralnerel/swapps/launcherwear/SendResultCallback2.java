package com.ralnerel.swapps.launcherwear;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;

/**
 * Receives the send result and does nothing with it. A failure is neither retried nor logged.
 */
class SendResultCallback2 implements ResultCallback<MessageApi.SendMessageResult> {

    final SendMessageTask3 task;

    SendResultCallback2(SendMessageTask3 actTask)
    {
        this.task = actTask;
    }

    @Override
    public void onResult(MessageApi.SendMessageResult result) {
    }
}
