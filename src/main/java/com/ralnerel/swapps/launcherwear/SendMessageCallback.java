package com.ralnerel.swapps.launcherwear;

/**
 * Result callback attached to each SendMessageTask2 send. It keeps the task reference.
 */
class SendMessageCallback implements com.google.android.gms.common.api.aa<com.google.android.gms.wearable.n> {
    final SendMessageTask2 sendTask;

    SendMessageCallback(SendMessageTask2 mainActivityRef) {
        sendTask = mainActivityRef;
    }

    @Override
    public void a(com.google.android.gms.wearable.n node) {
        // The send result is ignored.
    }

}
