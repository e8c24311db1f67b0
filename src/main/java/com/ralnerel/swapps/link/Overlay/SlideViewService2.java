/*
 * Hosts the swipe panels (SlideAppView) as an overlay window and keeps them registered for "open",
 * "close" and "reset" messages. These reach SlideViewReceiver either as local broadcasts on the
 * "SlideViewService" action or through start intents that carry a "Message" extra. onCreate must
 * set appContext before initLayoutParams, which gets the WindowManager from it, and layoutParams
 * must exist before the view is built. The view, windowManager and layoutParams are shared with
 * the receiver, which removes the view and adds it back to show it. The foreground helpers track
 * whether the service runs in the foreground and under which notification id.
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
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.ralnerel.swapps.launcherwear.LaunchServicesActivity;
import com.ralnerel.swapps.launcherwear.PrefsHelper;

public class SlideViewService2 extends Service {

    SlideAppView slideView;
    private String logTag = "SlideViewService";

    /**
     * isForeground records whether startForeground was called since the last stopForegroundNotif;
     * notificationId is the id last posted.
     */
    protected boolean isForeground = false, isPinned = false;
    protected int notificationId = 0;

    /**
     * A per-object flag, unlike the static instance, so every newly created service object runs
     * the full setup.
     */
    public Boolean isStarted = false;
    protected WindowManager.LayoutParams layoutParams;
    protected WindowManager windowManager;

    private Context appContext;
    private Context serviceContext;
    public static SlideViewService2 instance;
    private BroadcastReceiver receiver = new SlideViewReceiver(this);
    static Activity activity;


    public void onCreate() {
        super.onCreate();

        if (!(isStarted)) {
            PrefsHelper.logInfo(appContext, logTag, "SlideViewService", "starting");
            appContext = this.getApplicationContext();
            serviceContext = this;
            instance = this;
            if (activity == null) {
                activity =  (Activity) LaunchServicesActivity.activityContext;
            }

            try {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } catch (NullPointerException e) {
                Log.e("SlideViewService", "error info", e);
            }

            PrefsHelper.putBoolean(appContext, "newslideappview", true);

            initLayoutParams();

            // The view joins the window with layoutParams as it is created (LongPressHandler) and
            // is then hidden; SlideViewReceiver attaches it again to show it.
            slideView = new SlideAppView(this);
            slideView.setVisibility(View.GONE);

            LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, new IntentFilter(logTag));

            PrefsHelper.putBoolean(appContext, "SlideViewServiceOn", true);

            isStarted = true;
        } else {
            PrefsHelper.logInfo(appContext, logTag, "SlideViewService", "already started");
        }
    }

    /** The panels' window lays out over the whole screen, takes no focus and lets outside touches through. */
    private static final int WINDOW_FLAGS = WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN
            | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

    private void initLayoutParams() {
        windowManager = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);

        // The compact layout gives a fixed 320 by 290 pixel window; otherwise the window fills the
        // screen.
        if (PrefsHelper.useCompactLayout()) {
            layoutParams = new WindowManager.LayoutParams(320, 290, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WINDOW_FLAGS, PixelFormat.TRANSPARENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WINDOW_FLAGS, PixelFormat.TRANSPARENT);
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        PrefsHelper.logInfo(appContext, logTag, "SlideViewService", "onStartCommand");
        // a start that carries a message (PrefsHelper.showPanels: "open") is handled as one sent to the receiver
        if (intent != null && intent.getStringExtra("Message") != null) receiver.onReceive(this, intent);
        return START_STICKY;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Clearing isForeground lets the next startForegroundNotif call make the service foreground
     * again; removeNotify decides whether the notification is removed as well.
     */
    public void stopForegroundNotif(int notifID, boolean removeNotify) {
        this.isForeground = false;
        super.stopForeground(removeNotify);
    }

    /**
     * While buildNotification returns null, this call changes nothing, because both branches of
     * startForegroundNotif need a notification.
     */
    public void updateForegroundNotif(int notificationId, boolean pinned) {
        startForegroundNotif(notificationId, buildNotification(notificationId), pinned);
    }

    /**
     * The first call with a notification makes the service foreground and records the id and
     * pinned; later calls only repost under a new positive id. Example: in the foreground under id
     * 5, a call with 7 posts notification 7 and stores 7, while a second call with 7, or any call
     * with 0, does nothing. isPinned is set only in the first branch.
     */
    public void startForegroundNotif(int notificationId, Notification notification, boolean pinned) {
        if ((!this.isForeground) && (notification != null)) {
            this.isForeground = true;
            this.notificationId = notificationId;
            this.isPinned = pinned;
            super.startForeground(notificationId, notification);
        } else {
            if ((this.notificationId != notificationId) && (notificationId > 0) && (notification != null)) {
                this.notificationId = notificationId;
                NotificationManager mgr = (NotificationManager)getSystemService(
                        Context.NOTIFICATION_SERVICE);
                mgr.notify(notificationId, notification);
            }
        }
    }

    protected Notification buildNotification(int notificationId) {
        return null;
    }

    public void onDestroy() {
        super.onDestroy();
        // The panels leave the window and stop taking broadcasts; a new start builds them again.
        windowManager.removeViewImmediate(slideView);
        // The receiver held by the panel view is unregistered here too, so both broadcast
        // listeners stop with the service.
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(slideView.receiver);
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
        PrefsHelper.putBoolean(appContext, "SlideViewServiceOn", false);
        PrefsHelper.logInfo(appContext, logTag, "SlideViewService", "onDestroy");
    }
}
