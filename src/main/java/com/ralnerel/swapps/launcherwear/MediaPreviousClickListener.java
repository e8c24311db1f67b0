/*
 * On click, sends the string "previous" on the "MediaControl/" path through
 * PrefsHelper.sendRemoteMessage, using the media control screen's context.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class MediaPreviousClickListener implements View.OnClickListener {
    final MediaControl mediaControl;

    MediaPreviousClickListener(MediaControl mainActivity) { mediaControl = mainActivity; }

    @Override
    public void onClick(View v) {
        PrefsHelper.sendRemoteMessage(mediaControl.context, "MediaControl/","previous");//Previous
    }
}
