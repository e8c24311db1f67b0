/*
 * Result callback for a send to the remembered wear node; onResult is empty, so the outcome is
 * neither checked nor stored.
 */
package com.ralnerel.swapps.link.Receivers;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;

class SendMessageNullCallback implements ResultCallback<MessageApi.SendMessageResult> {
    final SendMessageTask task;

        SendMessageNullCallback(SendMessageTask paramSendMessageTask) {task = paramSendMessageTask;}

        @Override
        public void onResult(MessageApi.SendMessageResult result) {}
}
