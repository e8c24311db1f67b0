/*
 * Result callback that WearSendMessageTask attaches to each send; it keeps a reference to the task
 * but takes no action on the outcome.
 */
package com.ralnerel.swapps.launcherwear;

class WearSendMessageCallback implements com.google.android.gms.common.api.ResultCallback<com.google.android.gms.wearable.MessageApi.SendMessageResult> {
    final WearSendMessageTask sendTask;

    WearSendMessageCallback(WearSendMessageTask mainActivityRef) {
        sendTask = mainActivityRef;
    }

    @Override
    public void onResult(com.google.android.gms.wearable.MessageApi.SendMessageResult node) {
        // The send result is ignored.
    }

}
