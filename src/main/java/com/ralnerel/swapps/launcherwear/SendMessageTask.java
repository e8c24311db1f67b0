package com.ralnerel.swapps.launcherwear;

import android.os.AsyncTask;

import com.google.android.gms.wearable.Wearable;

/**
 * Sends one message from the background thread of an AsyncTask.
 */
class SendMessageTask extends AsyncTask<Void, Void, Void> {
    final DataLayerListenerService service;
    final String message;

    SendMessageTask(DataLayerListenerService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    protected Void doInBackground(Void[] voids) {
        // A message equal to the last one sent is skipped; the counter suffix keeps each sent path distinct.
        if (!PrefsHelper.getStringPref(DataLayerListenerService.serviceContext, "lastsentmessage", "").equals(message)) {
            // For example, message "open" with counter 7 goes out as "open$7". The counter
            // advances only when a message is actually sent.
            String enriched = message + "$" + String.valueOf(service.counter);
            service.counter++;
            // The non-short-circuit & calls isMessageDisplayEnabled even when sendEnabled is
            // false.
            if (PrefsHelper.isMessageDisplayEnabled(DataLayerListenerService.serviceContext) & service.sendEnabled) {
                PrefsHelper.displayMessage(DataLayerListenerService.serviceContext, message);
            }
            // Messages of 500 characters or more are logged as their first 499 characters.
            if (message.length() < 500) {
                PrefsHelper.log(DataLayerListenerService.serviceContext, service.logTag, "sendMessage", message);
            } else {
                PrefsHelper.log(DataLayerListenerService.serviceContext, service.logTag, "sendMessage", message.substring(0, 499));
            }
            Wearable.MessageApi.sendMessage(service.apiClient, service.sourceNodeId, enriched, null)
                    .setResultCallback(new SendResultCallback(this));
            // The plain message is stored without the counter, which is what the duplicate check
            // compares against. It is saved right after the send is queued; a failed send clears it
            // (SendResultCallback).
            PrefsHelper.saveStringPref(DataLayerListenerService.serviceContext, "lastsentmessage", message);
        } else {
            PrefsHelper.log(DataLayerListenerService.serviceContext, service.logTag, "sendMessage2", "oldmessage");
        }
        return null;
    }
}
