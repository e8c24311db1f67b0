/*
 * On click, sends the string "next" on the "MediaControl/" path through
 * PrefsHelper.sendRemoteMessage, using the media control screen's context.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class MediaNextClickListener implements View.OnClickListener {
    final MediaControl mediaControl;

    MediaNextClickListener(MediaControl mainActivity) { mediaControl = mainActivity; }

    @Override
    public void onClick(View v) {
        PrefsHelper.sendRemoteMessage(mediaControl.context, "MediaControl/","next");//Next
    }
}
