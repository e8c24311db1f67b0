/*
 * Shows a long SuperToast with the text of a string resource, resolved when run() executes. run()
 * prepares a Looper, so the thread must not have one yet, and then blocks in Looper.loop().
 */
package com.ralnerel.swapps.launcherwear;

import android.content.Context;
import android.os.Looper;

final class ShowResToastTask implements Runnable {
    final Context context;
    final int messageRes;

    ShowResToastTask(Context context, int message) {
        this.context = context;
        this.messageRes = message;
    }

    @Override
    public void run() {

        Looper.prepare();
        com.github.johnpersano.supertoasts.SuperToast.create(context, context.getString(messageRes), com.github.johnpersano.supertoasts.SuperToast.Duration.LONG).show();
        Looper.loop();
    }
}
