/*
 * Per-node callback for the "/start" message sent by NodeStartTask. On any result it logs, stores
 * the node as the service's wearNode, broadcasts QuickSettingsStateRequest and resets
 * playserviceoutofdate, which PlayServicesConnectionListener sets on an update failure. Each node
 * that answers triggers its own broadcast.
 */
package com.ralnerel.swapps.link.Receivers;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.ralnerel.swapps.launcherwear.PrefsHelper;

class StartMessageResultCallback implements ResultCallback<MessageApi.SendMessageResult> {
    final NodeStartTask task;
    final Node node;

        StartMessageResultCallback(NodeStartTask paramNodeStartTask, Node paramNode) {
          task = paramNodeStartTask;
          node = paramNode;
        }

        @Override
        public void onResult(MessageApi.SendMessageResult result){
          Log.v("SendMessageService", "Our callback is done.");
          PrefsHelper.log(task.service.appContext, task.service.logTag, "connectDevice", "Our callback is done.");
          task.service.wearNode = node;
          PrefsHelper.sendBroadcastAction(task.service.appContext, "QuickSettingsStateRequest");
          PrefsHelper.putBoolean(task.service.appContext, "playserviceoutofdate", false);
        }
    }
