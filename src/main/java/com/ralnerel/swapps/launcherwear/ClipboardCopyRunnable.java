/*
 * Shows a notice made of a localized heading, a newline and the handler's payload, then puts that
 * same payload on the system clipboard as plain text labelled "simple text".
 */
package com.ralnerel.swapps.launcherwear;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

class ClipboardCopyRunnable implements Runnable {
    final WearMessageHandler host;

    ClipboardCopyRunnable(WearMessageHandler host) {
        this.host = host;
    }

    public void run() {
        // The payload field is read at run time, so the notice and the clip both use its value
        // when this runs, not when the runnable was built.
        PrefsHelper.showNotice(host.context,
                host.context.getString(R.string.newclipboardtext) + "\n" + host.payload);
        ((ClipboardManager) host.context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("simple text", host.payload));
    }
}
