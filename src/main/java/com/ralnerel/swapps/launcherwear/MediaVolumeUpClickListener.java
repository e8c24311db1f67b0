/*
 * On click, sends the single command "MediaControlVolume/Up" through
 * PrefsHelper.sendRemoteCommand, so each click sends one command.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class MediaVolumeUpClickListener implements View.OnClickListener {
    final MediaControl mediaControl;

    MediaVolumeUpClickListener(MediaControl mainActivity) { mediaControl = mainActivity; }

    @Override
    public void onClick(View v) {
        PrefsHelper.sendRemoteCommand(mediaControl.context,"MediaControlVolume/Up");
    }
}
