/*
 * Keeps a shield overlay up while the wearshieldon preference is on, and uses a static running
 * flag so setup happens once. onCreate widens the host activity's window limits, creates the
 * shield only when the preference is true, registers a local receiver for
 * "LockScreenOverlayService" and records LockScreenOverlayServiceOn. onDestroy stops the shield if
 * one was made and clears both flags.
 */
package com.ralnerel.swapps.link.Overlay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.WindowManager;

import com.ralnerel.swapps.launcherwear.LabelTextWatcher;
import com.ralnerel.swapps.launcherwear.LaunchServicesActivity;

public class LockScreenOverlayService extends OverlayService {
	
	static Activity hostActivity;
	public static LockScreenOverlayService instance;
	TopOverlayReceiver shieldOverlay;

	public static Boolean running = false;

	    private BroadcastReceiver lockReceiver = new LockScreenOverlayReceiver(this);
		
		@Override
		public void onCreate() {
			super.onCreate();
			// While already running, a new creation does nothing, not even updating instance.
			if (!running) {
				instance = this;
				LabelTextWatcher.logEvent(instance,"LockScreenOverlayService","LockScreenOverlayService","onCreate");
				
				
				// get activity without launching a new one
				if (hostActivity == null) {
					hostActivity = (Activity)LaunchServicesActivity.activityContext;
				}
			
		        	// A missing host activity makes this throw a NullPointerException, which is
		        	// logged; setup continues.
		        	try{
		        		hostActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
		        				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		        	} 
		        	catch ( NullPointerException e ) {
		        		Log.e("LockScreenOverlayService", "error info", e);
		        	}
		        	
		        	
		    		// readBoolean defaults to false, so the shield is made only when the
		    		// preference has been turned on.
		    		if (LabelTextWatcher.readBoolean(this,"wearshieldon",false)) {
		    			shieldOverlay = new TopOverlayReceiver(this);
		    		}
		        	
					android.support.v4.a.m.a(this).a(lockReceiver,
				            new IntentFilter("LockScreenOverlayService"));
					
					LabelTextWatcher.putBoolean(this, "LockScreenOverlayServiceOn", true);

					running = true;
				} 
		}

	

		@Override
		public void onDestroy() {
			super.onDestroy();
			
			
			// shieldOverlay stays null when the preference was off, hence the check.
			if (shieldOverlay != null) shieldOverlay.stop();

			LabelTextWatcher.putBoolean(this, "LockScreenOverlayServiceOn", false);
			running = false;
		}
		
		
		@Override
	    public int onStartCommand(Intent intent, int flags, int startId) {
			LabelTextWatcher.logEvent(instance,"LockScreenOverlayService","LockScreenOverlayService","onStartCommand");
	        // Asks the system to restart the service after it is killed; running is not changed
	        // here.
	        return START_STICKY;
	    }
		
	}
