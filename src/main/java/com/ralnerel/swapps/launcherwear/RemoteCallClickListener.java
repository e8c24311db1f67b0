/*
 * Sends "RemotecallRequestReceived/" followed by missedCalls[1] (so "abc" gives
 * "RemotecallRequestReceived/abc"), then finishes the missed-call screen.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class RemoteCallClickListener implements View.OnClickListener {
    final CallLastMissedActivity remoteCall;

    RemoteCallClickListener(CallLastMissedActivity mainActivity) { remoteCall = mainActivity; }

    public void onClick(View v) {
        PrefsHelper.sendRemoteCommand(remoteCall.appContext,"RemotecallRequestReceived/"+remoteCall.missedCalls[1]);
        remoteCall.finish();

    }
}
