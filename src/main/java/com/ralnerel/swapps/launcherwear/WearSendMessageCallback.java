package com.ralnerel.swapps.launcherwear;

/**
 * Result callback for WearSendMessageTask sends. It keeps the task reference.
 */
class WearSendMessageCallback implements com.google.android.gms.common.api.aa<com.google.android.gms.wearable.n> {
    final WearSendMessageTask sendTask;

    WearSendMessageCallback(WearSendMessageTask mainActivityRef) {
        sendTask = mainActivityRef;
    }

    @Override
    public void a(com.google.android.gms.wearable.n node) {
        // The send result is ignored.
    }

}
