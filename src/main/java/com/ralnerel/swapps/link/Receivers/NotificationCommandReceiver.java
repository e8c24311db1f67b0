package com.ralnerel.swapps.link.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

/**
 * Acts on the "command" extra: "clearall" cancels every notification, and "list" broadcasts one
 * line per active notification.
 */
class NotificationCommandReceiver extends BroadcastReceiver {
    final NLService service;

        NotificationCommandReceiver(NLService paramNLService) {service = paramNLService;}

        @Override
        public void onReceive(Context paramContext, android.content.Intent paramIntent)
        {
          // getStringExtra returns null when "command" is missing, and equals then throws
          // NullPointerException.
          if (paramIntent.getStringExtra("command").equals("clearall")) {
            service.cancelAllNotifications();
          } else if (paramIntent.getStringExtra("command").equals("list")) {
            // The list arrives as a separator line, then numbered lines starting at 1, then the
            // header text. Two notifications give four broadcasts.
            android.content.Intent localIntent1 = new android.content.Intent("com.example.swapps.link.NOTIFICATION_LISTENER");
            localIntent1.putExtra("notification_event", "=====================");
            service.sendBroadcast(localIntent1);
            int i = 1;
            StatusBarNotification[] arrayOfStatusBarNotification = service.getActiveNotifications();
            for (StatusBarNotification localStatusBarNotification : arrayOfStatusBarNotification)
            {
              android.content.Intent localIntent2 = new android.content.Intent("com.example.swapps.link.NOTIFICATION_LISTENER");
              localIntent2.putExtra("notification_event", i + " " + localStatusBarNotification.getPackageName() + "\n");
              service.sendBroadcast(localIntent2);
              i++;
            }
            android.content.Intent localIntent3 = new android.content.Intent("com.example.swapps.link.NOTIFICATION_LISTENER");
            localIntent3.putExtra("notification_event", "===== Notification List ====");
            service.sendBroadcast(localIntent3);
          }
        }
    }
