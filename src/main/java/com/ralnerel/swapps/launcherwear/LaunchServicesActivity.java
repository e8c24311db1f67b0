/*
 * Starts five background services from the link package and closes at once, without setting a
 * layout. Each lifecycle hook only writes a log line through PrefsHelper, giving the screen name
 * and the name of the hook.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnerel.swapps.link.Overlay.AppOverlayService2;
import com.ralnerel.swapps.link.Overlay.LockScreenOverlayService2;
import com.ralnerel.swapps.link.Overlay.SlideViewService2;
import com.ralnerel.swapps.link.Receivers.ScreenOnOffService;
import com.ralnerel.swapps.link.Receivers.SendMessageService;

public class LaunchServicesActivity extends Activity{
	
	Context appContext;
	String screenName = "LaunchServicesActivity";

	public static Context activityContext;
	private String logTag = "LaunchServicesActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this.getBaseContext();
		activityContext = this;


		PrefsHelper.log(appContext, logTag, screenName, "onCreate");
		
		// startService can be repeated: a service that is already running just gets another
		// onStartCommand, so relaunching this activity does not start duplicates.
		startService(new Intent(LaunchServicesActivity.this, SendMessageService.class));
		startService(new Intent(this, AppOverlayService2.class));
		startService(new Intent(this, LockScreenOverlayService2.class));
		startService(new Intent(this, ScreenOnOffService.class));
		startService(new Intent(this, SlideViewService2.class));
		// Finishing inside onCreate makes Android skip onStart, onResume, onPause and onStop and
		// go straight to onDestroy. Normally only "onCreate" and "onDestroy" are logged.
		finish();

	}

	
	@Override
	public void onResume() {
		super.onResume();
		PrefsHelper.log(appContext, logTag, screenName, "onResume");

	}
	
	@Override
	public void onPause() {
		super.onPause();
		PrefsHelper.log(appContext, logTag, screenName, "onPause");

	}
	
	@Override
	public void onStop() {
		super.onStop();
		PrefsHelper.log(appContext, logTag, screenName, "onStop");

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		PrefsHelper.log(appContext, logTag, screenName, "onDestroy");
		
	}
}
