/*
 * Shows a short SuperToast with the text of the given string resource. run() must start on a
 * thread without a Looper, since it prepares one and then blocks in Looper.loop().
 */
package com.ralnerel.swapps.launcherwear;

import android.content.Context;
import android.os.Looper;

final class ShowShortResToastTask implements Runnable {
    final Context context;
    final int messageRes;

    ShowShortResToastTask(Context context, int message) {
        this.context = context;
        this.messageRes = message;
    }

    @Override
    public void run() {

        Looper.prepare();
        com.github.johnpersano.supertoasts.SuperToast.create(context, context.getString(messageRes), com.github.johnpersano.supertoasts.SuperToast.Duration.SHORT).show();
        Looper.loop();
    }
}
