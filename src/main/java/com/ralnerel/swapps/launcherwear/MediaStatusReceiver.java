/*
 * Refreshes the media control screen whenever its broadcast arrives. Artist, album and title text
 * are read from stored preferences, and the play button image follows the stored play/pause value.
 * Nothing in the broadcast intent itself is read.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class MediaStatusReceiver extends BroadcastReceiver {
    final MediaControl mediaControl;

    MediaStatusReceiver(MediaControl mainActivity) { mediaControl = mainActivity; }

    public void onReceive(Context context, Intent intent) {
        Log.d("receiver2", "Got message: ");

        MediaControl.songArtistView.setText(PrefsHelper.getStringPref(context,"RemotePlayingArtist",""));
        MediaControl.songAlbumView.setText(PrefsHelper.getStringPref(context,"RemotePlayingAlbum",""));
        MediaControl.songTitleView.setText(PrefsHelper.getStringPref(context,"RemotePlayingTrack",""));

            Log.d("receiver2", PrefsHelper.getStringPref(context, "RemotePlayingPlayPause", "Play"));
            // Only the exact value "Play" shows the play image, and an unset value defaults to
            // "Play". Any other stored value shows the pause image.
            if(PrefsHelper.getStringPref(context, "RemotePlayingPlayPause", "Play").equals("Play")) {
                mediaControl.playButton.setImageBitmap(PrefsHelper.loadBitmap(context, "play"));
            } else {
                mediaControl.playButton.setImageBitmap(PrefsHelper.loadBitmap(context, "pause"));
            }
    }
}
