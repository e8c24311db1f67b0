package com.ralnerel.swapps.link.Overlay;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.WindowManager;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.LaunchServicesActivity;

public class LockScreenOverlayService2 extends OverlayService {
    /**
     * Set in onCreate. The receiver and LockScreenOverlayView take their context from it.
     */
    public static LockScreenOverlayService2 instance;
    LockScreenOverlayView lockOverlay;
    static Activity activity;
    public static Boolean started = false;
    private BroadcastReceiver receiver = new LockScreenOverlayServiceReceiver(this);


    @Override
    public void onCreate() {
        super.onCreate();
        // Returns before instance, the shield and the receiver are set up, so only the first
        // creation does that work until onDestroy resets the flag.
        if (started) return;
        instance = this;
        PrefsHelper.logEvent(instance, "LockScreenOverlayService", "LockScreenOverlayService", "onCreate");
        // LaunchServicesActivity.activityContext is used only when no activity has been stored yet.
        if (activity == null)
            activity = (Activity) (LaunchServicesActivity.activityContext);

        // A missing activity or window only logs the error here, so creating the shield and
        // registering the receiver still go ahead.
        try {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } catch (NullPointerException e) {
            Log.e("LockScreenOverlayService", "error info", e);
        }

        if(PrefsHelper.getBoolean(this, "wearshieldon", false))
            lockOverlay = new LockScreenOverlayView(this);

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("LockScreenOverlayService"));
        PrefsHelper.putBoolean(this, "LockScreenOverlayServiceOn", true);
        started = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PrefsHelper.logEvent(instance, "LockScreenOverlayService", "LockScreenOverlayService", "onStartCommand");
        // START_STICKY asks the system to recreate the service if its process is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lockOverlay!=null)
            lockOverlay.removeOverlay();
        PrefsHelper.putBoolean(this, "LockScreenOverlayServiceOn", false);
        // A later start in the same process builds the shield again from "wearshieldon".
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        started = false;
    }

}
