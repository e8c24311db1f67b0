/*
 * Serves as the wearable launcher's entry screen. On each creation it loads preferences, resets
 * them if asked, and then either shows a notice that play services are out of date or opens the
 * panels and finishes at once. Most state is kept in preferences through LabelTextWatcher helpers;
 * wearactivityshown and mustexit record whether this screen is visible or has been sent to the
 * background. Static fields hold the newest context, power manager, wake lock and dialog, so each
 * new instance replaces them. The hot zone preference, 0 to 3, picks the slide animation both when
 * leaving and when starting again.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.WindowManager;

import com.ralnerel.swapps.link.notifications.IconNotification;

import java.util.List;

public class WearActivity extends android.support.v4.app.p implements SensorEventListener  {
	/**
	 * Set in each onCreate to the newest instance's base context; activity below is set to the
	 * instance itself.
	 */
	public static Context appContext;
	
	public static Context activity;
	static PowerManager powerManager;

	/**
	 * Acquired in onResume when quick_stayon is "2". Because it is static, a later instance sees a
	 * lock that is still held and does not take a second one.
	 */
	static PowerManager.WakeLock wakeLock;
	com.google.android.gms.common.api.p apiClient;
	SensorManager sensorManager;
	Sensor compassSensor;
	String className = "WearActivity";
	int counter = 0;
	int startCount = 0;
	/**
	 * Stops this instance from showing the update notice twice, since both onCreate and onResume
	 * check the out-of-date flag.
	 */
	Boolean updateShown = false;
	String logTag = "WearActivity";
	com.google.android.gms.wearable.p wearableClient;

	/**
	 * Holds whichever dialog was shown last, either the update notice or the shield warning.
	 */
	static LaunchActivity dialog;
	
    // The panel tiles send their commands after this activity has finished, so the receiver stays
    // registered until the next launch's receiver replaces it.
    private static BroadcastReceiver wearReceiver;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this.getBaseContext();
        activity = this;
        LabelTextWatcher.logEvent(appContext,logTag,"WearActivity","onCreate");
        
        LabelTextWatcher.loadPrefs(appContext);
		Bundle extras = getIntent().getExtras();
		// Only an init extra equal to "1" resets the stored preferences. A missing bundle or any
		// other value keeps them, and calling equals on the literal makes a null init simply
		// false.
		if (extras != null) {
			String init = extras.getString("init");
			if ("1".equals(init)) {
				LabelTextWatcher.resetPrefs(appContext);
			}
		}
		// Cleared on every creation; exitToBackground sets it back to true.
		LabelTextWatcher.putBoolean(appContext, "mustexit", false);
		
		
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, 
        		WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        
        
        
        setContentView(R.layout.activity_main_wear);
        

        String s = LabelTextWatcher.getString(appContext, "quick_stayon", "-1");
        // "-1" is the read default, so it means the key was never written. It is then seeded with
        // "0", which onResume treats as no stay-on lock.
        if (s.equals("-1")) {
        	LabelTextWatcher.putString(appContext, "quick_stayon", "0");
        } 	
        powerManager = (PowerManager)appContext.getSystemService(Context.POWER_SERVICE);
        
		LabelTextWatcher.launchActivity(appContext, LaunchServicesActivity.class);


    	// Only one receiver is kept across instances. The previous launch's receiver is
    	// unregistered, and a new one built with this instance is registered for the
    	// "WearActivity" action.
    	if (wearReceiver != null) {
    		android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(wearReceiver);
    	}
    	wearReceiver = new WearReceiver(this);
    	android.support.v4.a.m.a(this).a(wearReceiver,
                new IntentFilter("WearActivity"));
    	
    	// compass sensor
    	if (sensorManager == null) {
    		// Looked up only when this instance has no manager yet; onSensorChanged stores the
    		// orientation sensor's first value.
    		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    		compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

    	}
    	
    	// notification reset
    	int notifications = LabelTextWatcher.getInteger(appContext, "unreadnotifallapp", -1);
    	// -1 is the read default and means no unread count is stored. In that case every stored
    	// notification is cleared.
    	if (notifications == -1) {
    		reloadNotifications();
    	}
    		
    	Boolean b = LabelTextWatcher.getBoolean(appContext, "playserviceoutofdate", false);
    	// The notice shows only when the out-of-date flag is set and this instance has not shown
    	// it yet. Otherwise the panels path below runs.
    	if (!updateShown & b) {
    		showUpdateDialog();
    	    LabelTextWatcher.logEvent(appContext,logTag,"playserviceoutofdate","playserviceoutofdate");
    		updateShown = true;
    	} else {
            // doshowpanels defaults to true, so normally the panels open and this activity
            // finishes right away. When the flag is false, the activity stays on screen this one
            // time and the flag is set back to true, so the next launch opens the panels again.
            if (LabelTextWatcher.getBoolean(appContext, "doshowpanels", true)) {
                LabelTextWatcher.openPanels(appContext);
                finish();
            } else {
                LabelTextWatcher.putBoolean(appContext, "doshowpanels", true);
            }
        }
        
	}
	
    /**
     * Builds the update notice with a single OK button; its listener is given this activity, and
     * the dialog is kept in the static dialog field.
     */
    private void showUpdateDialog() {
		dialog = new LaunchActivity(activity)
	    .setTitle(R.string.servicetoupdatetitle)
	    .setMessage(R.string.servicetoupdate)
	    .addButton(R.string.ok, new UpdateOkListener(this));
	dialog.show();
}
	
	/**
	 * Clears each notification in the stored list one at a time; an empty list does nothing.
	 */
	private void reloadNotifications() {
		List<IconNotification> entries = LabelTextWatcher.getNotificationList(appContext);
		for (IconNotification dn : entries) {
			LabelTextWatcher.clearNotification(appContext, dn);
		}
	}

    
    /**
     * Uses the stored backswipeleftright image as the icon and offers yes and no buttons; each
     * button's listener is given this activity.
     */
    final void showShieldDialog() {
	    Bitmap bitmap = LabelTextWatcher.getBitmap(appContext, "backswipeleftright");
	    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
	    
        dialog = new LaunchActivity(activity)
        .setIcon(drawable)
        .setTitle(R.string.shield)
        .setMessage(R.string.shieldwarning)
        .addButton(R.string.yes, new ShieldYesListener(this))
        .addButton(R.string.no, new ShieldNoListener(this));
        dialog.show();
    }  
    
	/**
	 * Sends the whole task to the background instead of finishing, after marking the screen hidden
	 * and setting mustexit. The transition is overridden right after moveTaskToBack to match the
	 * hot zone: 0 uses the right slide animations, 1 down, 2 left and 3 up, and any other value
	 * keeps the default.
	 */
	final void exitToBackground() {
		// exit
		LabelTextWatcher.logEvent(appContext, logTag, "exit", "exit");
	    LabelTextWatcher.putBoolean(appContext, "wearactivityshown", false);
	    LabelTextWatcher.putBoolean(appContext, "mustexit", true);
		moveTaskToBack(true);
		
		switch (LabelTextWatcher.getHotZone(this,"hotzonepref","0")) {
		case 0:
	        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			break;
		case 1:
	        overridePendingTransition(R.anim.down_slide_in, R.anim.down_slide_out);
			break;
		case 2:
	        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
			break;
		case 3:
	        overridePendingTransition(R.anim.up_slide_in, R.anim.up_slide_out);
			break;
		}
	}
	
	@Override
    protected void onStart() {
	    super.onStart();
        LabelTextWatcher.putBoolean(appContext, "wearactivityshown", true);
		// The hot zone transition is applied only when startCount is above 1. At exactly 1 the
		// count is raised to 2, so the next start applies it.
		if (startCount>1) {
			switch (LabelTextWatcher.getHotZone(this,"hotzonepref","0")) {
			case 0:
		        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				break;
			case 1:
		        overridePendingTransition(R.anim.down_slide_in, R.anim.down_slide_out);
				break;
			case 2:
		        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
				break;
			case 3:
		        overridePendingTransition(R.anim.up_slide_in, R.anim.up_slide_out);
				break;
			}

		} else if (startCount==1) {
			startCount++;
		}
    }	

	@Override
    public void onResume() {
		super.onResume();
		LabelTextWatcher.logEvent(appContext,logTag,"WearActvity","onResume");
		
		// Same check as in onCreate; updateShown keeps the notice from showing a second time when
		// onResume follows onCreate.
		Boolean b = LabelTextWatcher.getBoolean(appContext, "playserviceoutofdate", false);
		if (!updateShown & b) {
			showUpdateDialog();
    	    LabelTextWatcher.logEvent(appContext,logTag,"playserviceoutofdate2","playserviceoutofdate2");
			updateShown = true;
		}

		LabelTextWatcher.putBoolean(appContext, "wearactivityshown", true);
		
		String s = LabelTextWatcher.readString(appContext, "quick_stayon", "0");
		// Only "2" keeps the screen on. It acquires a bright wake lock that also wakes the device,
		// and only when no lock is held, so repeated resumes do not stack locks.
		if (s.equals("2") && (wakeLock == null || !wakeLock.isHeld())) {
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK|
				PowerManager.ACQUIRE_CAUSES_WAKEUP,
			"bbbb");
			wakeLock.acquire();
		}
    }
        
	@Override
    public void onPause() {
        super.onPause();
        // wearactivityshown is true from onStart or onResume until onPause or exitToBackground.
        LabelTextWatcher.putBoolean(appContext, "wearactivityshown", false);
		LabelTextWatcher.logEvent(appContext,logTag,"WearActvity","onPause");
		
    }

	
	@Override
    public void onStop() {
        super.onStop();
		LabelTextWatcher.logEvent(appContext,logTag,"WearActvity","onStop");
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
	

    
    public void startPanelLoad(String id) {
    	new PanelLoadTask(this, id).execute();
    }
    
    
	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int compassDegrees = (int)event.values[0];
		Log.d("Compass", "Got sensor event: " + event.values[0]);
		LabelTextWatcher.putInt(appContext,"compassvalue",compassDegrees);
		
	}
}
