/*
 * Shows a full-screen media remote whose background, button images, fonts and text colours all
 * come from the stored theme and bitmaps. onCreate builds and styles the views, then registers a
 * local broadcast receiver for the "MediaControl" action. Each button is given its own listener
 * object that holds this activity. onResume sends an update request and fills the artist, album
 * and track fields and the play/pause icon from stored strings. The receiver is registered in
 * onCreate and removed in onDestroy, using the same instance both times.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerel.swapps.link.item.ThemeConfig;

public class MediaControl extends Activity implements View.OnClickListener  {
    
	/**
	 * Base context taken in onCreate and used for every preference, bitmap and theme lookup and
	 * for the local broadcast manager.
	 */
	Context context;
    private AudioManager audioManager;
	private Handler handler = new Handler();
	private int shortDelay = 5000;
	private int longDelay = 5000;
	private int counter = 0;
	boolean paused = false;
	private boolean stopped = false;
	private ImageButton nextButton;
	private ImageButton previousButton;
	private ImageButton volumeUpButton;
	private ImageButton volumeDownButton;
	private ThemeConfig styleStore;
	
    /**
     * Built when the activity is constructed, so registration in onCreate and unregistration in
     * onDestroy use the same receiver object.
     */
    private BroadcastReceiver mediaReceiver = new MediaStatusReceiver(this);
    
    ImageButton playButton;
    /**
     * These are static, so there is one set for the whole process, and each new MediaControl
     * replaces them with its own views in onCreate.
     */
    static TextView songArtistView;
    static TextView songTitleView;
    static TextView songAlbumView;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
    	context = getBaseContext();
    	// The title feature has to be requested before setContentView, because Android refuses
    	// window feature requests once content has been added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
       	setContentView(R.layout.player);
       	
       	// The theme is read only once per creation, so a theme change shows only after the
       	// activity is created again.
       	styleStore = PrefsHelper.getThemeConfig(context);
       	
        RelativeLayout background = (RelativeLayout) findViewById(R.id.background);
        background.setBackgroundColor(styleStore.getAlternateColor(context,"player"));
        
        Log.i("MediaControl","test");
       	this.playButton = (ImageButton) findViewById(R.id.btnPlay);
       	Bitmap playBitmap = PrefsHelper.getBitmap(context, "play");
       	playButton.setImageBitmap(playBitmap);
       	
        this.nextButton = (ImageButton) findViewById(R.id.btnNext);
       	Bitmap nextBitmap = PrefsHelper.getBitmap(context, "next");
       	nextButton.setImageBitmap(nextBitmap);
       	
       	this.previousButton = (ImageButton) findViewById(R.id.btnPrevious);
       	Bitmap previousBitmap = PrefsHelper.getBitmap(context, "previous");
       	previousButton.setImageBitmap(previousBitmap);

       	this.volumeUpButton = (ImageButton) findViewById(R.id.sonplus);
       	Bitmap volumeUpBitmap = PrefsHelper.getBitmap(context, "volumeup");
       	volumeUpButton.setImageBitmap(volumeUpBitmap);
       	
       	this.volumeDownButton = (ImageButton) findViewById(R.id.sonmoins);
       	Bitmap volumeDownBitmap = PrefsHelper.getBitmap(context, "volumedown");
       	volumeDownButton.setImageBitmap(volumeDownBitmap);
       	
   		songArtistView = (TextView) findViewById(R.id.songArtist);
   		songArtistView.setTypeface(styleStore.getTypeface(context, "playerartist"));
   		songArtistView.setTextColor(styleStore.getColor(context, "playerartist"));
   		
   		songTitleView = (TextView) findViewById(R.id.songTitle);
   		songTitleView.setTypeface(styleStore.getTypeface(context, "playertrack"));
   		songTitleView.setTextColor(styleStore.getColor(context, "playertrack"));
   		
   		songAlbumView = (TextView) findViewById(R.id.songAlbum);
   		songAlbumView.setTypeface(styleStore.getTypeface(context, "playeralbum"));
   		songAlbumView.setTextColor(styleStore.getColor(context, "playeralbum"));
       	

		Log.i("MediaControl","test");
		
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        
        Log.i("MediaControl","test");
		
        // Only local broadcasts whose action is exactly "MediaControl" reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(mediaReceiver,new IntentFilter("MediaControl"));
        
		// Clicks are handled by these dedicated listeners, each given this activity, not by the
		// activity's own onClick.
		playButton.setOnClickListener(new ToggleClickListener(this));
		
        nextButton.setOnClickListener(new MediaNextClickListener(this));
        
        previousButton.setOnClickListener(new MediaPreviousClickListener(this));
        
        volumeUpButton.setOnClickListener(new MediaVolumeUpClickListener(this));
        
        volumeDownButton.setOnClickListener(new MediaVolumeDownClickListener(this));
               
    }
    
	/**
	 * Required by the implemented interface; none of the buttons set up in onCreate use this
	 * activity as their listener.
	 */
	@Override
	public void onClick(View view) {
		
	}

    @Override 
    public void onResume(){ 
    	super.onResume(); 
    	// The update request is sent first, then the views are filled from whatever values are
    	// stored now, with empty text when a key is absent.
    	PrefsHelper.sendMessage(context, "MediaControlUpdate");
    	songArtistView.setText(PrefsHelper.getString(context, "RemotePlayingArtist", ""));
		songAlbumView.setText(PrefsHelper.getString(context, "RemotePlayingAlbum", ""));
		songTitleView.setText(PrefsHelper.getString(context, "RemotePlayingTrack", ""));
		
		// An absent value defaults to "Play" and gives the play icon; any stored value other than
		// exactly "Play", such as "Pause", gives the pause icon.
		if (PrefsHelper.getString(context, "RemotePlayingPlayPause","Play").equals("Play")) {             			
			playButton.setImageBitmap(PrefsHelper.getBitmap(context, "play"));
       	}
       	else {
			playButton.setImageBitmap(PrefsHelper.getBitmap(context, "pause"));
       	}

      }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mediaReceiver);
    }

}
