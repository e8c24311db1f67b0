/*
 * Sets up a single edge overlay view for the hot zone stored in preferences: zone 0 is right, 1
 * bottom, 2 left and 3 top. onCreate records the zone, builds the matching view and registers a
 * local receiver; onDestroy reads the recorded zone back to dismiss that view. The static running
 * flag, also set by onStartCommand, makes later creations skip setup, and AppOverlayServiceOn in
 * preferences mirrors whether setup has run.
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

/**
 * Overlay service that creates one edge view for the chosen hot zone. The static running flag
 * stops a second setup.
 */
public class AppOverlayService extends OverlayService {
	
	/**
	 * Taken from LaunchServicesActivity.activityContext the first time and kept across service
	 * instances.
	 */
	static Activity hostActivity;

	static public AppOverlayService instance;
	RightOverlayView rightOverlay;
	TopOverlayView topOverlay;
	BottomOverlayView bottomOverlay;
	LeftOverlayView leftOverlay;
	private String logTag = "AppOverlayService";

	public static Boolean running = false;

	    private BroadcastReceiver overlayReceiver = new AppOverlayService2(this);
		
		@Override
		public void onCreate() {
			super.onCreate();
			// Set before the running check, so it names the newest service object even when setup
			// is skipped.
			instance = this;
			if (!running) {
				LabelTextWatcher.logEvent(instance,logTag,"AppOverlayService","starting");
				// get activity without launching a new one
				if (hostActivity == null) {
					hostActivity = (Activity)LaunchServicesActivity.activityContext;
				}
		
				LabelTextWatcher.putBoolean(this, "AppOverlayServiceOn", true);
			

	        	// With no host activity, the flag call throws a NullPointerException. The
	        	// exception is logged and setup continues.
	        	try{
	        		hostActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
	        				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	        	} 
	        	catch ( NullPointerException e ) {
	        		Log.e("AppOverlayService", "error info", e);
	        	}
	        	int prefZone = LabelTextWatcher.getHotZone(this,"hotzonepref","0");
	        	// The zone is stored, so onDestroy dismisses the same view even if the preference
	        	// changes later.
	        	LabelTextWatcher.putInt(this, "currenthotzone", prefZone);
	        	
	    		// Any zone outside 0 to 3 builds no view. That value is still stored, so onDestroy
	    		// also matches no case.
	    		switch (prefZone) {
	    		
	    		case 0:
	    			// onDestroy relies on this exact zone-to-field mapping.
	    			rightOverlay = new RightOverlayView(this);
	    			break;
	    		case 1:
	    			bottomOverlay = new BottomOverlayView(this);
	    			break;
	    		case 2:
	    			leftOverlay = new LeftOverlayView(this);
	    			break;
	    		case 3:
	    			topOverlay = new TopOverlayView(this);
	    			break;
	    		}
	    		
			    // Listens for the "AppOverlayService" local action.
			    android.support.v4.a.m.a(this).a(overlayReceiver,
			            new IntentFilter("AppOverlayService"));

				// Set last, so a setup that throws an uncaught error before this point leaves
				// running false, and the next creation tries again.
				running = true;
			} else {
				LabelTextWatcher.logEvent(instance,logTag,"AppOverlayService","already started");
			}
			
		}
		

		@Override
		public void onDestroy() {
			super.onDestroy();
			
			// With no stored zone (-1), no case matches and nothing is dismissed.
			int z = LabelTextWatcher.getInt(instance, "currenthotzone", -1);
			switch (z) {
			case 0:
				rightOverlay.dismiss();
				break;
			case 1:
				bottomOverlay.dismiss();
				break;
			case 2:
				leftOverlay.dismiss();
				break;
			case 3:
				topOverlay.dismiss();
				break;
			}
			// Clearing the flag lets the next creation run the full setup again.
			running = false;
			
			LabelTextWatcher.putBoolean(this, "AppOverlayServiceOn", false);
			LabelTextWatcher.logEvent(instance,"AppOverlayService","AppOverlayService","onDestroy");
		}
		
		
		@Override
	    public int onStartCommand(Intent intent, int flags, int startId) {
			LabelTextWatcher.logEvent(instance,"AppOverlayService","AppOverlayService","onStartCommand");
			running = true;
	        // START_STICKY asks the system to recreate the service after it is killed; running is
	        // also set above.
	        return START_STICKY;
	    }
		
	}
