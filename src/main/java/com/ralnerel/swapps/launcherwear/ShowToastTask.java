/*
 * Shows a long SuperToast with the given text. run() prepares a Looper, so the thread must not
 * already own one, and then stays in Looper.loop().
 */
package com.ralnerel.swapps.launcherwear;

import android.content.Context;
import android.os.Looper;

final class ShowToastTask implements Runnable {
    final Context context;
    final String message;

    ShowToastTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {

        Looper.prepare();
        com.github.johnpersano.supertoasts.SuperToast.create(context, message, com.github.johnpersano.supertoasts.SuperToast.Duration.LONG).show();
        Looper.loop();
    }
}
