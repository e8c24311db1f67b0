/*
 * Runnable that stops the given ringtone and then sets the audio manager to the ringer mode passed
 * in at construction.
 */
package com.ralnerel.swapps.launcherwear;

import android.media.AudioManager;
import android.media.Ringtone;

final class RingtoneStopRunnable implements Runnable {
    final Ringtone ringtone;
    final AudioManager audioManager;
    final int ringerMode;

    RingtoneStopRunnable(Ringtone ringtone, AudioManager audioManager, int ringerMode) {
        this.ringtone = ringtone;
        this.audioManager = audioManager;
        this.ringerMode = ringerMode;
    }

    public void run() {
        ringtone.stop();
        // The mode is set after the ringtone stops, so playback ends before the ringer mode
        // changes.
        audioManager.setRingerMode(ringerMode);
    }
}
