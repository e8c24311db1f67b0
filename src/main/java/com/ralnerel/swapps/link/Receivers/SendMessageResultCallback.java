/*
 * Per-node callback attached by SendMessageTask. When a send result arrives it logs and stores
 * that node as the service's wearNode, without checking whether the send succeeded. With several
 * nodes each result overwrites the field, so the last node to answer remains.
 */
package com.ralnerel.swapps.link.Receivers;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.ralnerel.swapps.launcherwear.PrefsHelper;

class SendMessageResultCallback implements ResultCallback<MessageApi.SendMessageResult> {
    final SendMessageTask task;
    final Node node;

        SendMessageResultCallback(SendMessageTask paramSendMessageTask, Node paramNode) {
          task = paramSendMessageTask;
          node = paramNode;
        }

        @Override
        public void onResult(MessageApi.SendMessageResult result) {
          Log.v("SendMessageService", "sendMessage2 callback is done.");
          PrefsHelper.log(task.service.appContext, task.service.logTag, "connectDevice", "sendMessage2 callback is done.");
          task.service.wearNode = node;
        }
    }
