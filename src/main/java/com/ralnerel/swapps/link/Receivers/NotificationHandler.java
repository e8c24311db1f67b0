/*
 * Handler whose dispatchMessage calls handleMessage directly, skipping any message callback;
 * handleMessage is empty, so each dispatched message has no effect.
 */
package com.ralnerel.swapps.link.Receivers;

import android.os.Handler;
import android.os.Message;

class NotificationHandler extends Handler {
    final NotificationSendTask task;

        NotificationHandler(NotificationSendTask paramNotificationSendTask) {task = paramNotificationSendTask;}

        @Override
        public void dispatchMessage(Message paramMessage)
        {
          handleMessage(paramMessage);
        }

        @Override
        public void handleMessage(Message msg){}
}
