package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * Sends "togglepause" to the "MediaControl/" path and swaps the play/pause icon: the icon shows
 * what the next tap does.
 */
class ToggleClickListener implements View.OnClickListener {
    final MediaControl mediaControl;

    ToggleClickListener(MediaControl mainActivity) { mediaControl = mainActivity; }

    @Override
    public void onClick(View v) {
        PrefsHelper.sendRemoteMessage(mediaControl.context, "MediaControl/","togglepause");//Play/Pause
        mediaControl.paused = !mediaControl.paused;
        if (mediaControl.paused) {
            mediaControl.playButton.setImageBitmap(PrefsHelper.getBitmap(mediaControl.context, "play"));
        } else {
            mediaControl.playButton.setImageBitmap(PrefsHelper.getBitmap(mediaControl.context, "pause"));
        }
    }
}
