/*
 * Background task that sends one text to the connected Wear nodes. Text equal to the stored
 * lastsentmessage is skipped. Otherwise the text is tagged with "$" and the service counter, sent
 * to each node with a SendMessageResultCallback, and then saved as lastsentmessage.
 */
package com.ralnerel.swapps.link.Receivers;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.ralnerel.swapps.launcherwear.PrefsHelper;

import java.util.Iterator;

class SendMessageTask extends AsyncTask {
    final SendMessageService service;
    final String message;

        SendMessageTask(SendMessageService paramSendMessageService, String paramString) {
          service = paramSendMessageService;
          message = paramString;
        }

        @Override
        protected Object doInBackground(Object[] paramVarArgs){return sendMessageToNodes((Void[])paramVarArgs);}

        protected Void sendMessageToNodes(Void... params)
        {
          String lastpref = PrefsHelper.getString(service.appContext, "lastsentmessage", "");
          // Duplicate suppression compares the untagged text. "a","a" sends once, while
          // "a","b","a" sends three times. The counter only advances on actual sends.
          if (!lastpref.equals(message))
          {
              // With message "hello" and messageCount 3, the text sent is "hello$3" and the
              // counter becomes 4.
              String messToSend = message + "$" + String.valueOf(service.messageCount);
              service.messageCount = (1 + service.messageCount);
            // Only the log is shortened: texts of 500 characters or more are logged as their first
            // 499, while the full text is still sent.
            if (message.length() < 500) {
              PrefsHelper.log(service.appContext, service.logTag, "sendMessage", message);
            } else {
              PrefsHelper.log(service.appContext, service.logTag, "sendMessage", message.substring(0, 499));
            }
            // wearNode is cleared first, so every send queries the connected nodes afresh and the
            // callbacks set it again.
            service.wearNode = null;
            if (service.wearNode == null) {
                // await blocks this background thread until the node list arrives. If no node is
                // connected nothing is sent, yet the text is still stored below, so an identical
                // retry will be skipped.
                Iterator nodes = Wearable.NodeApi.getConnectedNodes(service.apiClient).await().getNodes().iterator();
              while (nodes.hasNext())
              {
                Node node = (Node)nodes.next();
                Log.v("SendMessageService", "Node: " + node.getId());
                // The tagged text travels as the message path with a null payload, so no separate
                // data bytes are sent.
                PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(service.apiClient, node.getId(), messToSend, null);
                result.setResultCallback(new SendMessageResultCallback(this , node));
              }
            } else {
                try
                {
                    PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(service.apiClient, service.wearNode.getId(), messToSend, null);
                    result.setResultCallback(new SendMessageNullCallback(this));
                  }
                catch (NullPointerException npe)
                {
                  Log.e("sendMessage2", "error info", npe);
                }
            }
            // lastsentmessage is recorded once sends are queued, before any result callback has
            // run.
            PrefsHelper.putString(service.appContext, "lastsentmessage", message);
          }
          else
          {
            PrefsHelper.log(service.appContext, service.logTag, "sendMessage2", "oldmessage");
          }
          return null;
        }
}
