package com.ralnerel.swapps.launcherwear;

/**
 * Result callback attached to each RemoteDarkSendMessageTask send. It keeps the task reference.
 */
class SendMessageCallback implements com.google.android.gms.common.api.ResultCallback<com.google.android.gms.wearable.MessageApi.SendMessageResult> {
    final RemoteDarkSendMessageTask sendTask;

    SendMessageCallback(RemoteDarkSendMessageTask mainActivityRef) {
        sendTask = mainActivityRef;
    }

    @Override
    public void onResult(com.google.android.gms.wearable.MessageApi.SendMessageResult node) {
        // The send result is ignored.
    }

}
