/*
 * Shows one stored notification full screen; the notification's id arrives in the notifid extra.
 * onCreate wakes the screen with a bright wake lock, loads the notification from
 * NotificationsDataSource, colors the background from its icon's palette and shows a contact photo
 * when there is one. It then builds a two-page pager and listens for the
 * "NotificationPagerActivity" local broadcast until onDestroy. It closes itself after a delay when
 * the autocloseme extra asks for it. Static fields hold the current notification id, page list and
 * visibility, so each new instance replaces them.
 */
package com.ralnerel.swapps.link.Adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.PaletteAnalyzer;
import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.link.item.ThemeConfig;
import com.ralnerel.swapps.link.notifications.IconNotification;
import com.ralnerel.swapps.link.notifications.NotificationsDataSource;

import java.util.ArrayList;

public class NotificationPagerActivity extends android.support.v4.app.FragmentActivity {
	static int selectedPage = -1;
	static Boolean autoClosed = false;
	static Boolean shieldShown = false;
	ViewPager pager;
	NotificationPagerAdapter pagerAdapter;
	static ArrayList pageItems;
	static int pageCount;
	/**
	 * Records whether the wake lock is held, so releaseWakeLock releases it only once.
	 */
	boolean wakeLockHeld = false;
    private ThemeConfig fonts;
    
	static String notificationId;
	/**
	 * True from onCreate until onStop or onDestroy.
	 */
	static Boolean visible;
	static Context appContext;
	private String logTag = "";
	
	PowerManager.WakeLock wakeLock;
	private String autoCloseExtra;
	static Boolean photoLoaded = false;
	static Boolean photoAvailable = true;
	
	ImageView fullImageView;
	
	IconNotification notification;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, 
        		WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);      
		
		appContext = this.getBaseContext();
		logTag = "NotificationPagerActivity";
		
		setContentView(R.layout.activity_screen_slide_wear);
		visible = true;
		PrefsHelper.log(appContext, logTag, "NotificationPagerActivity","onCreate");
		
		Bundle extras = getIntent().getExtras();
		// Expects a non-null extras bundle carrying notifid; that id is used both to load the
		// notification and to build both pages.
		notificationId = extras.getString("notifid");
		autoCloseExtra = extras.getString("autocloseme");
		// Only the exact string "1" starts the auto-close timer; a missing extra leaves the screen
		// open.
		if (autoCloseExtra != null && autoCloseExtra.equals("1")) {
			scheduleAutoClose();
		}
			
	    PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
	    // A bright lock that wakes the device makes the notification visible at once; onStop
	    // releases it.
	    wakeLock = mgr.newWakeLock (
                 PowerManager.SCREEN_BRIGHT_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP,
                 "bbbb");
			acquireWakeLock();
		
			// The data source is opened only for this one lookup and closed right after it.
			NotificationsDataSource notificationsStore = new NotificationsDataSource(appContext);
			notificationsStore.open();
			notification = notificationsStore.getNotificationById(notificationId);
			notificationsStore.close();
			fonts = PrefsHelper.getThemeConfig(appContext);

			RelativeLayout background = (RelativeLayout)findViewById(R.id.background);

			Bitmap bitmap = notification.getIcon(appContext);

		    // The background starts as the icon's muted color and is switched to the light muted
		    // color below when no contact photo is found.
		    PaletteAnalyzer palette = new PaletteAnalyzer(bitmap);
		    int mutedColor = palette.getMutedColor();
		    palette.getDarkMutedColor();
		    int lightMutedColor = palette.getLightMutedColor();

	    	background.setBackgroundColor(mutedColor);

			fullImageView = (ImageView) findViewById(R.id.fullview);
			Bitmap photo = null;
			PrefsHelper.log(appContext, logTag, "hasContact()", notification.hasContact());
			
			// A photo is looked up only for notifications that have a contact. When one is found,
			// it fills the full-size image view and makes that view visible.
			if (notification.hasContact()) {
				photo = notification.getContactPhoto(appContext);
			}
			PrefsHelper.log(appContext, logTag, "photo != null", Boolean.valueOf(photo != null));
			if (photo != null) {
				int width =  photo.getWidth();
				int height =  photo.getHeight();
				PrefsHelper.log(appContext, logTag, " photo.getWidth()", width);
				PrefsHelper.log(appContext, logTag, " photo.getWidth()", height);
				fullImageView.setImageBitmap(photo);
				fullImageView.setVisibility(View.VISIBLE);

			} else {
		    	background.setBackgroundColor(lightMutedColor);			
			}
						
			

		// Instantiate a ViewPager and a PagerAdapter.
		loadPageItems();
		pagerAdapter = new NotificationPagerAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		// Opens on the notification page at index 0. Page changes go to a PagerPageListener that
		// holds this activity.
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new PagerPageListener(this));
		
		// Registered on the base context with the receiver built when this object was constructed;
		// onDestroy unregisters the same pair.
		android.support.v4.content.LocalBroadcastManager.getInstance(appContext).registerReceiver(closeReceiver,
				new IntentFilter("NotificationPagerActivity"));

		
	} 
	
    /**
     * Field initializers run before onCreate, so the receiver exists by the time it is registered.
     */
    private BroadcastReceiver closeReceiver = new NotificationPagerReceiver(this);
	
	
	   private void acquireWakeLock() {
		    wakeLock.acquire();
		    wakeLockHeld = true;
		}
	   
	   /**
	    * Release is skipped when nothing is held, and the flag is cleared either way, so a second
	    * call does nothing.
	    */
	   private void releaseWakeLock() {
		   if (wakeLockHeld) {
			   wakeLock.release();
		   }
		   wakeLockHeld = false;
		}
		
	
	/**
	 * Rebuilds the static list with the notification page followed by the icon page, so pageCount
	 * becomes 2.
	 */
	private void loadPageItems() {
		pageItems = new ArrayList<>();
		pageItems.add(NotificationPage.forNotification(notificationId));
		pageItems.add(IconPage.forNotification(notificationId));
		pageCount = pageItems.size();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
    	visible = false;
		android.support.v4.content.LocalBroadcastManager.getInstance(appContext).unregisterReceiver(closeReceiver);
		PrefsHelper.log(appContext, logTag, "NotificationPagerActivity","onDestroy");
		
	}
	
	@Override 
	public void onPause() {
		super.onPause();
		PrefsHelper.log(appContext, logTag, "NotificationPagerActivity","onPause");
	}
	
	@Override 
	public void onStop() {
		super.onStop();
    	visible = false;
		PrefsHelper.log(appContext, logTag, "NotificationPagerActivity","onStop");
		// Stopping marks the screen hidden and frees the wake lock, so the display can turn off
		// once the viewer leaves view.
		PrefsHelper.putBoolean(appContext, "NotificationPagerActivityON", false);
	    releaseWakeLock();
	}
	
	  /**
	   * Posts an AutoCloseRunnable on a Handler for the current thread after 1000 * 7 = 7000 ms.
	   */
	  public void scheduleAutoClose() {
		    Handler handler = new Handler();
		    handler.postDelayed(new AutoCloseRunnable(this), 1000 * 7);
		}
	  
}
