/*
 * A started-only service that places a slide view in a system alert overlay window and can run in
 * the foreground with a notification. onCreate uses the launcher's host activity, builds the
 * window layout parameters, creates the slide view hidden, registers the "SlideViewService" local
 * receiver and records SlideViewServiceOn. The foreground helpers track the current notification
 * id. A later call either starts the foreground state or posts an update under a new id.
 */
package com.ralnerel.swapps.link.Overlay;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;

import com.ralnerel.swapps.launcherwear.LabelTextWatcher;
import com.ralnerel.swapps.launcherwear.LaunchServicesActivity;

public class SlideViewService extends Service {

	private Context appContext;
	private Context serviceContext;
	public static SlideViewService instance;
	
	static Activity hostActivity;

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service cannot be bound; it can only be started.
		return null;
	}

	OverlayLongClickListener2 slideView;
	/**
	 * An instance field, so it is false on each new service object; it only blocks a repeated
	 * onCreate on the same object.
	 */
	public Boolean started = false;

	@Override
	public void onCreate() {
		super.onCreate();

		if (!started) {
			LabelTextWatcher.logEvent(appContext,logTag, "SlideViewService","starting");
			// The application context is used for preferences, the window manager and the receiver
			// registration.
			appContext = this.getApplicationContext(); 
			serviceContext = this;
			instance = this;
			


			// get activity without launching a new one
			if (hostActivity == null) {
				hostActivity = (Activity)LaunchServicesActivity.activityContext;
			}

        	try{
        		hostActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        	} 
        	catch ( NullPointerException e ) {
        		Log.e("SlideViewService", "error info", e);
        	}


			LabelTextWatcher.putBoolean(appContext, "newslideappview", true);

	        initWindow();
			slideView = new OverlayLongClickListener2(this);
			// 8 is the value of View.GONE, so the view starts hidden and takes no layout space.
			slideView.setVisibility(8);
			
		    android.support.v4.a.m.a(appContext).a(slideReceiver,
		            new IntentFilter("SlideViewService"));
			LabelTextWatcher.putBoolean(appContext, "SlideViewServiceOn", true);

			started  = true;
		} else {
			LabelTextWatcher.logEvent(appContext,logTag, "SlideViewService","already started");
		}
	}
	
    /**
     * Built when the service object is constructed, before onCreate registers it.
     */
    private BroadcastReceiver slideReceiver = new LongPressHandler(this);
     
    /**
     * Initialized with the object, before onCreate runs.
     */
    private String logTag = "SlideViewService";

	protected WindowManager windowManager;
	protected WindowManager.LayoutParams layoutParams;



	private void initWindow() {

	    windowManager = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
	    // Large screens get a fixed 320 by 290 pixel window, and other screens get a window that
	    // fills the parent. Both are transparent system alert overlays that never take focus and
	    // pass touches outside the window to whatever lies beneath.
	    if (LabelTextWatcher.isLargeScreen()) {
			layoutParams = new WindowManager.LayoutParams(
				      320, 290, 
				      WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				      WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN
				      | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
				      | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				      | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				      | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				      | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				      PixelFormat.TRANSPARENT);
	    } else {
	    	layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
	    	      WindowManager.LayoutParams.MATCH_PARENT, 
	    	      WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
	    	      WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN
	    	      | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
	    	      | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
	    	      | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
	    	      | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
	    	      | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 
	    	      PixelFormat.TRANSPARENT);
	    }

	}	
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		LabelTextWatcher.logEvent(appContext,logTag, "SlideViewService","onStartCommand");
        return START_STICKY;
    }
	
	public void showNotification(int notifId, Notification notif, boolean ongoing) {
		// The first call with a non-null notification puts the service in the foreground under
		// notifId. Later calls post an update only when the id differs and is positive. For
		// example, after showNotification(5, n, true), another call with id 5 does nothing, while
		// id 7 posts the notification under 7 and makes 7 current. isOngoing is recorded only on
		// the first call.
		if (!isForeground && notif != null) {
			isForeground = true;
			notificationId = notifId;
			isOngoing = ongoing;
			super.startForeground(notifId, notif);
		} else if (notificationId != notifId && notifId > 0 && notif != null) {
			// updates
			notificationId = notifId;
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifId, notif);
		}
	}
	
	protected boolean isForeground = false;
	protected boolean isOngoing = false;
	protected int notificationId = 0;
	
	/**
	 * notifId is not used. Clearing isForeground lets the next showNotification start the
	 * foreground state again.
	 */
	public void stopForegroundNotification(int notifId, boolean removeNotify) {
		isForeground = false;
		super.stopForeground(removeNotify);
	}
	
	/**
	 * buildNotification returns null in this class, so this has no effect unless a subclass
	 * supplies a notification.
	 */
	public void updateNotification(int notifId, boolean isOngoing) {
		showNotification(notifId, buildNotification(notifId), isOngoing);
	}
	
	/**
	 * showNotification ignores a null notification, so this default produces no change.
	 */
	protected Notification buildNotification(int notifId) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the flag that onCreate set to true.
		LabelTextWatcher.putBoolean(appContext, "SlideViewServiceOn", false);
		LabelTextWatcher.logEvent(appContext,logTag, "SlideViewService","onDestroy");
	}

}
