/*
 * Runnable posted by NotificationSendTask that loads a contact photo and scales it to the
 * contactphotomaxsize resource on both sides. It encodes the photo and broadcasts it on the
 * service's intent together with the notification title and text.
 */
package com.ralnerel.swapps.link.Receivers;

import android.graphics.Bitmap;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;

class NotificationBitmapTask implements Runnable {
    final NotificationSendTask task;

        NotificationBitmapTask(NotificationSendTask paramNotificationSendTask) {task = paramNotificationSendTask;}

        @Override
        public void run()
        {
          int size = task.service.getResources().getInteger(R.integer.contactphotomaxsize);
          Bitmap bitmap = PrefsHelper.loadContactPhoto(task.service.context);
          // Title, text and picture are only broadcast when a photo loads; a null bitmap ends the
          // task without any broadcast.
          if (bitmap != null)
          {
            String picture = PrefsHelper.encodeBitmap(PrefsHelper.scaleBitmap(task.service.context, bitmap, size, size), 80);
            task.service.intent.putExtra("EXTRA_PICTURE", picture);
            task.service.intent.putExtra("notification_Title", task.service.contacttitle);
            task.service.intent.putExtra("notification_Text", task.service.messagetext);
            task.service.sendBroadcast(task.service.intent);
            // The single & reads the preference even when the forwarded apps do not contain the app.
            if ((task.forwardApps.contains(task.app))&(PrefsHelper.getBoolean(task.service.context,"addvibrateenabled",false))) {
                // forwardApps is a single String, so contains is a substring test; app "sms" would
                // also match within "mms,smsplus".
                PrefsHelper.sendBroadcastAction(task.service.context, "DoVibrate");
            }
          }
        }
}
