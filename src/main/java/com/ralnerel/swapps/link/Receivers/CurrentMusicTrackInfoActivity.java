/*
 * Keeps the watch's now-playing details in step with media broadcasts. This runs only when the
 * devicetype preference is 0. Each of artist, album and track that differs from its stored
 * preference is saved and sent to the watch as a MediaControlUpdate message. A MusicPlayPauseTask
 * is then posted to run one second later.
 */
package com.ralnerel.swapps.link.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

public class CurrentMusicTrackInfoActivity extends BroadcastReceiver {

	/**
	 * Both fields are static, so they outlive this receiver instance. appContext is reset on every
	 * broadcast, audioManager only when the device type is 0.
	 */
	static AudioManager audioManager;
	static Context appContext;

	@Override
	public void onReceive(final Context context, final Intent intent) {

		String oldArtist = PrefsHelper.getStringPref(context, "PlayingArtist","");
		String oldAlbum = PrefsHelper.getStringPref(context, "PlayingAlbum","");
		String oldTrack = PrefsHelper.getStringPref(context, "PlayingTrack","");
		
		appContext = context;
		// A missing preference gives -1, so nothing below runs. A stored value that is not an
		// integer makes parseInt throw NumberFormatException.
		int deviceType = Integer.parseInt(PrefsHelper.getStringPref(context, "devicetype", "-1"));
		
		if (deviceType == 0) {

		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	
		Log.i("CurrentMusicTrackInfoActivity onReceive","test");
		final String action = intent.getAction();
		 
		Log.i("CurrentMusicTrackInfoActivity onReceive","test");
		    Log.v("tag ", action + " / " + intent.getStringExtra("command"));
		 
		    String artist = intent.getStringExtra("artist");
		    
		    Log.i("test",artist+"/"+oldArtist);

		try {
		    // getStringExtra returns null for a missing extra, and the NullPointerException from
		    // equals is caught below. That ends the handling: later fields are not compared and
		    // the task is not posted.
		    if (!artist.equals(oldArtist)) {
		    	Log.i("test",artist);
		    	PrefsHelper.putStringPref(context, "PlayingArtist", artist);
		    Log.i("test","test");
		    	PrefsHelper.sendWearMessage(context, "MediaControlUpdateArtist/"+artist);
		    	Log.i("test","test");
		    }

		    String album = intent.getStringExtra("album");
	        if (!album.equals(oldAlbum)) {
	        	PrefsHelper.putStringPref(context, "PlayingAlbum", album);
	        	PrefsHelper.sendWearMessage(context, "MediaControlUpdateAlbum/"+album);
	        }
	        String track = intent.getStringExtra("track");
	        if (!track.equals(oldTrack)) {
	        	PrefsHelper.putStringPref(context, "PlayingTrack", track);
	        	PrefsHelper.sendWearMessage(context, "MediaControlUpdateTrack/"+track);
	        }


		// The no-argument Handler binds to the current thread's looper, which is the main thread
		// in onReceive. The task runs after 1000 ms.
		Handler mainHandler = new Handler();

		MusicPlayPauseTask task = new MusicPlayPauseTask(this) ;
		mainHandler.postDelayed(task, 1000);
		 
		 
		Log.v("tag", artist+":"+album+":"+track);
		}catch (final NullPointerException e){
			
		}
		}         
	}

	
	
}
