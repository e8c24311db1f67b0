/*
 * Result callback attached to each send from WearActivitySendMessageTask. It holds the task that
 * created it, and onResult does not act on the SendMessageResult.
 */
package com.ralnerel.swapps.launcherwear;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;

class WearActivitySendResultCallback implements ResultCallback<MessageApi.SendMessageResult> {

    final WearActivitySendMessageTask task;

    WearActivitySendResultCallback(WearActivitySendMessageTask actTask)
    {
        this.task = actTask;
    }

    @Override
    public void onResult(MessageApi.SendMessageResult result) {
    }
}
