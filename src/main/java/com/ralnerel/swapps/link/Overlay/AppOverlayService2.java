/*
 * Runs as a sticky service that shows a single edge overlay, chosen by the hotzonepref string
 * pref, and hands later changes to AppOverlayReceiver over the local "AppOverlayService"
 * broadcast. The zone number picked at start is saved as currenthotzone, the key that the receiver
 * and onDestroy read to find which overlay field to dismiss. The static started flag and instance
 * are shared with the receiver: started keeps a second onCreate from building a second overlay or
 * registering the receiver twice, and instance is the context that the receiver uses.
 */
package com.ralnerel.swapps.link.Overlay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.WindowManager;

import com.ralnerel.swapps.launcherwear.LaunchServicesActivity;
import com.ralnerel.swapps.launcherwear.PrefsHelper;

public class AppOverlayService2 extends OverlayService {
    private String logTag = "AppOverlayService";
    // Zone 1 is the bottom edge and zone 3 the top one, as the phone's options and the exit slides number them.
    BottomOverlayView bottomOverlay;
    RightOverlayView rightOverlay;
    LeftOverlayView leftOverlay;
    TopOverlayView topOverlay;
    /**
     * Set by onCreate and onStartCommand and cleared in onDestroy; being static, it outlives any
     * one service object.
     */
    public static Boolean started = false;
    static Activity activity;
    public static AppOverlayService2 instance;
    private BroadcastReceiver receiver = new AppOverlayReceiver(this);

    public void onCreate() {

        super.onCreate();
        // Assigned before the started check, so the receiver uses the newest service object as its
        // context even when setup is skipped.
        instance = this;
        if ((!started)) {
            PrefsHelper.logInfo(instance, logTag, "AppOverlayService", "starting");
            // The activity is taken from LaunchServicesActivity only once; when there is none, the
            // setFlags call below throws and the error is only logged.
            if (activity == null) {
                activity = (Activity) LaunchServicesActivity.activityContext;
            }

            PrefsHelper.putBoolean(this, "AppOverlayServiceOn", true);

            try {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } catch (NullPointerException e) {
                Log.e("AppOverlayService", "error info", e);
            }

            // Zone "0" (the right edge) is the default when no choice is saved; a value outside 0
            // to 3 is still stored but creates no overlay.
            int currentHotZone = PrefsHelper.getStringPrefAsInt(this, "hotzonepref", "0");
            PrefsHelper.putInt(this, "currenthotzone", currentHotZone);

            switch (currentHotZone) {
                case 0:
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

            //Register receiver
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("AppOverlayService"));

            started = true;
        } else {
            PrefsHelper.logInfo(instance, logTag, "AppOverlayService", "already started");
        }
    }

    public void onDestroy() {
        super.onDestroy();
        int currentHotZone = PrefsHelper.getInt(instance, "currenthotzone", -1);
        switch (currentHotZone) {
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
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

        started = false;
        PrefsHelper.putBoolean(this, "AppOverlayServiceOn", false);
        PrefsHelper.logInfo(instance, "AppOverlayService", "AppOverlayService", "onDestroy");
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        PrefsHelper.logInfo(instance, "AppOverlayService", "AppOverlayService", "onStartCommand");
        started = true;
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again.
        return START_STICKY;
    }

}
