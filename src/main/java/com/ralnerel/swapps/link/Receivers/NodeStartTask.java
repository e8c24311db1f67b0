/*
 * Background task that announces the phone to every connected Wear node by sending a "/start"
 * message to each. SendMessageService launches it from onCreate. Each send gets a
 * StartMessageResultCallback, which later stores that node as the service's wearNode and requests
 * a quick settings state.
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

class NodeStartTask extends AsyncTask {
    final SendMessageService service;

        NodeStartTask(SendMessageService paramSendMessageService) {service = paramSendMessageService;}
        @Override
        protected Object doInBackground(Object[] paramVarArgs) {return sendStartToAllNodes((Void[]) paramVarArgs);}

        protected Void sendStartToAllNodes(Void... params) {
          PrefsHelper.log(service.appContext, service.logTag, "sendStartMessage", "sendStartMessage");
          // await blocks until the node list arrives, which is why this runs in doInBackground
          // rather than on the main thread. With no connected nodes the loop sends nothing and no
          // callback fires.
          Iterator nodes = Wearable.NodeApi.getConnectedNodes(service.apiClient).await().getNodes().iterator();
          while (nodes.hasNext())
          {
            Node node = (Node)nodes.next();
            PrefsHelper.log(service.appContext, service.logTag, "Node: ", node.getId());
            Log.v("SendMessageService", "Node: " + node.getId());
            // The "/start" path carries no payload; the callback attached next runs once the send
            // result for this node is available.
            PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(service.apiClient, node.getId(), "/start", null);
            result.setResultCallback(new StartMessageResultCallback(this, node));
          }
          return null;
        }
}
