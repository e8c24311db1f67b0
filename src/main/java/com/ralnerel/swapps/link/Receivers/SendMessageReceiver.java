/*
 * Local broadcast receiver registered by SendMessageService for the "SendMessageService" action.
 * An intent whose Message extra is "Send" has its Data extra passed to sendMessage, which starts a
 * SendMessageTask.
 */
package com.ralnerel.swapps.link.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SendMessageReceiver extends BroadcastReceiver {
    final SendMessageService service;

        SendMessageReceiver(SendMessageService paramSendMessageService) {service = paramSendMessageService;}

        @Override
        public void onReceive(Context context, android.content.Intent intent)
        {
          if (intent.getStringExtra("Message").equals("Send"))
          {
            String content = intent.getStringExtra("Data");
              service.sendMessage(content);
          }
        }
    }
