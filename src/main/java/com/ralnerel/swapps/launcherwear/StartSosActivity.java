/*
 * SOS screen. It wakes the display and shows "send" or "stop" text depending on the stored
 * "SosTriggered" flag, and runs SosProgressTask on the circular progress view. startSos and
 * stopSos send "SOS" or "stopSOS", store the flag and call updateSosState. Both are static and use
 * appContext, so onCreate must have run first. The wake lock taken in onCreate is released in
 * onDestroy.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import junit.framework.Assert;

import momentum.circularprogressview.CircularProgressView;

public class StartSosActivity extends Activity {

	public static Context appContext;
	public static Context activityContext;
	boolean sosActive = false;
	TextView sosText;
	Boolean sosTriggered = false;

	String screenName = "StartSosActivity";
	private String logTag = "StartSosActivity";

	int counter = 0;
	int limit = 5;
	int step = 0;
	
	long elapsedMillis = 0;
	Boolean cancelled = false;
	Boolean running = true;
	PowerManager.WakeLock wakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appContext = this.getBaseContext();
		activityContext = this;
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, 
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		
		setContentView(R.layout.startsos);
		
		PowerManager manager = (PowerManager) getSystemService(POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, and SCREEN_BRIGHT
		// keeps it bright while the lock is held.
		wakeLock = manager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bbbb");
        wakeLock.acquire();
        
		sosText = (TextView) findViewById(R.id.text);
		// If an SOS is already active, the text offers to stop it. Otherwise a "startGPS" message
		// goes out right away.
		if(PrefsHelper.getBoolean(appContext, "SosTriggered", false)){
			sosText.setText(R.string.stopsos);
		}else{
			sosText.setText(R.string.sendsos);

	        PrefsHelper.sendMessage(appContext, "startGPS");

		}
		sosText.setOnClickListener(new SosTextClickListener(this));
		
		CircularProgressView progressBar = (CircularProgressView) findViewById(R.id.circularprogress);
		// An AssertionFailedError is thrown if the layout lacks this view, before the task starts.
		Assert.assertNotNull(progressBar);
		new SosProgressTask(this, progressBar).execute();
		
		ImageView cancel = (ImageView) findViewById(R.id.cancel);
		cancel.setImageBitmap(PrefsHelper.getAssetBitmap(appContext, "cancel19"));
		cancel.setOnClickListener(new SosCancelClickListener(this));


	}


	public static void startSos(){
		PrefsHelper.sendMessage(
				appContext, "SOS");
		// The flag written here decides which text the next onCreate shows.
		PrefsHelper.putBoolean(appContext, "SosTriggered", true);

		PrefsHelper.updateSosState(appContext);
	}
	public static void stopSos(){
		PrefsHelper.sendMessage(
				appContext, "stopSOS");
		PrefsHelper.putBoolean(appContext, "SosTriggered", false);

		PrefsHelper.updateSosState(appContext);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the acquire in onCreate, so the screen may turn off again once this activity is
		// destroyed.
		wakeLock.release();
	}
	
}
