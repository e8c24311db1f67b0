/*
 * Runnable that mirrors the current playback state. It reads the static audioManager of
 * CurrentMusicTrackInfoActivity and uses that activity's static appContext, so both must be set
 * before run.
 */
package com.ralnerel.swapps.link.Receivers;

import android.util.Log;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

class MusicPlayPauseTask implements Runnable {
    final CurrentMusicTrackInfoActivity activity;

    MusicPlayPauseTask(CurrentMusicTrackInfoActivity paramCurrentTrackActivity) {activity = paramCurrentTrackActivity;}

              @Override
              public void run() {

                  // isMusicActive reports whether any audio is playing. If so, the Pause button
                  // update is broadcast and "Pause" is stored as PlayingPlayPause. Otherwise Play
                  // is broadcast and stored.
                  if (CurrentMusicTrackInfoActivity.audioManager.isMusicActive()) {
                      PrefsHelper.sendBroadcastAction(CurrentMusicTrackInfoActivity.appContext, "MediaControlUpdateButton/Pause");
                      PrefsHelper.saveString(CurrentMusicTrackInfoActivity.appContext, "PlayingPlayPause", "Pause");

                      Log.v("tag ", "Pause");

                  } else {
                      PrefsHelper.sendBroadcastAction(CurrentMusicTrackInfoActivity.appContext, "MediaControlUpdateButton/Play");
                      PrefsHelper.saveString(CurrentMusicTrackInfoActivity.appContext, "PlayingPlayPause", "Play");

                      Log.v("tag ", "play");
                  }
              }
          }
