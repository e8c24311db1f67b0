package com.ralnerel.swapps.launcherwear;

/**
 * Result callback attached to each SendMessageTask2 send. It keeps the task reference.
 */
class SendMessageCallback implements com.google.android.gms.common.api.ResultCallback<com.google.android.gms.wearable.MessageApi.SendMessageResult> {
    final SendMessageTask2 sendTask;

    SendMessageCallback(SendMessageTask2 mainActivityRef) {
        sendTask = mainActivityRef;
    }

    @Override
    public void onResult(com.google.android.gms.wearable.MessageApi.SendMessageResult node) {
        // The send result is ignored.
    }

}
