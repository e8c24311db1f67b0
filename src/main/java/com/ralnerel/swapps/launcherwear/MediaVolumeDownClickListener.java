/*
 * On click, sends the single command "MediaControlVolume/Down" through
 * PrefsHelper.sendRemoteCommand with the media screen's context, so each click sends one command.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class MediaVolumeDownClickListener implements View.OnClickListener {
    final MediaControl mediaControl;

    MediaVolumeDownClickListener(MediaControl mainActivity) { mediaControl = mainActivity; }

    @Override
    public void onClick(View v) {
        PrefsHelper.sendRemoteCommand(mediaControl.context,"MediaControlVolume/Down");
    }
}
