/*
 * Runs as a sticky, unbound service that turns overlay notification requests into foreground
 * state. The first non-null notification promotes the service to the foreground and records its id
 * and keep flag. Later calls with a different positive id only post through the notification
 * manager. Calls that repeat the recorded id do nothing. stopNotification clears the flag, so the
 * next notification promotes the service again. createNotification yields null here, so
 * startNotification has no effect unless a subclass overrides it.
 */
package com.ralnerel.swapps.link.Overlay;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OverlayService extends Service {

    protected boolean foreground = false;
    protected boolean keepNotification = false;
    protected int notificationId = 0;

    protected Notification createNotification(int id) {
        return null;
    }

    public void startNotification(int id, boolean keep) {
        showNotification(id, createNotification(id), keep);
    }

    public void showNotification(int id, Notification notification, boolean keep) {
        if (!foreground && notification != null) {
            foreground = true;
            notificationId = id;
            keepNotification = keep;
            super.startForeground(id, notification);
        } else if(notificationId != id && id > 0 && notification != null) {
            notificationId = id;
            NotificationManager notifManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
            notifManager.notify(id, notification);
        }
    }

    public void stopNotification(int id, boolean keep) {
        this.foreground = false;
        // The id is ignored, and keep is handed to stopForeground as its remove-notification flag.
        super.stopForeground(keep);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
