/*
 * Broadcast receiver owned by NLService that acts on the intent's "command" extra. "clearall"
 * cancels the listener's notifications. "list" reports active notifications as a series of
 * NOTIFICATION_LISTENER broadcasts, one text line each.
 */
package com.ralnerel.swapps.link.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

class NotificationCommandReceiver extends BroadcastReceiver {
    final NLService service;

        NotificationCommandReceiver(NLService paramNLService) {service = paramNLService;}

        @Override
        public void onReceive(Context paramContext, android.content.Intent paramIntent)
        {
          if (paramIntent.getStringExtra("command").equals("clearall")) {
            service.cancelAllNotifications();
          } else if (paramIntent.getStringExtra("command").equals("list")) {
            // Broadcast order is separator, numbered package lines, then header. With active
            // notifications from a and b the events are "=====...", "1 a\n", "2 b\n", "=====
            // Notification List ====".
            android.content.Intent separatorIntent = new android.content.Intent("com.example.swapps.link.NOTIFICATION_LISTENER");
            separatorIntent.putExtra("notification_event", "=====================");
            service.sendBroadcast(separatorIntent);
            // The counter starts at 1 and advances once per active notification, giving the list
            // numbers.
            int i = 1;
            StatusBarNotification[] arrayOfStatusBarNotification = service.getActiveNotifications();
            for (StatusBarNotification localStatusBarNotification : arrayOfStatusBarNotification)
            {
              android.content.Intent lineIntent = new android.content.Intent("com.example.swapps.link.NOTIFICATION_LISTENER");
              lineIntent.putExtra("notification_event", i + " " + localStatusBarNotification.getPackageName() + "\n");
              service.sendBroadcast(lineIntent);
              i++;
            }
            android.content.Intent headerIntent = new android.content.Intent("com.example.swapps.link.NOTIFICATION_LISTENER");
            headerIntent.putExtra("notification_event", "===== Notification List ====");
            service.sendBroadcast(headerIntent);
          }
        }
    }
