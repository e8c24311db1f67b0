/*
 * Finishes the missed-call screen on click without sending any remote command.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class RemoteCallCloseListener implements View.OnClickListener {
    final CallLastMissedActivity remoteCall;

    RemoteCallCloseListener(CallLastMissedActivity mainActivity) { remoteCall = mainActivity; }

    public void onClick(View v) {
         remoteCall.finish();

    }
}
