/*
 * Receives Wearable data-layer callbacks and routes them. Changed data items are echoed back to
 * the node that wrote them. Message paths go to handleMessage, which does several things: it
 * answers the "/start" and "ok" handshake, applies "curpref" settings, triggers hot-zone updates
 * and hands any other path to PrefsHelper.processMessage. Peer connect and disconnect keep the
 * shared "isconnected" preference and the status up to date. onCreate must run first: it builds
 * and connects the GoogleApiClient, stores the service in the static serviceContext that every
 * callback passes to PrefsHelper, and registers the local receiver that onDestroy later removes.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.ralnerel.swapps.link.notifications.MessageInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DataLayerListenerService extends WearableListenerService {

    /**
     * Id of the node that sent the latest message or that connected last; overwritten by
     * onMessageReceived and onPeerConnected.
     */
    String sourceNodeId;
    GoogleApiClient apiClient;

    /**
     * Set in onCreate and used by every PrefsHelper call in this class, so no callback here works
     * before onCreate has run.
     */
    public static Context serviceContext;
    String logTag = "";
    /**
     * Starts false; handleMessage shows each message as a notice only when this is true and the
     * device is a phone.
     */
    Boolean sendEnabled = false;

    /**
     * Prevents registering messageReceiver twice; onDestroy clears it so that onDataChanged
     * registers the receiver again if it runs later.
     */
    Boolean receiverRegistered = false;
    int counter = 0;


    @Override
    public void onCreate() {
        super.onCreate();
        // connect() returns at once; onDataChanged still waits with blockingConnect before it
        // sends anything.
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        apiClient.connect();
        serviceContext = this;

        android.util.Log.d("DataLayerSample", "onDataChanged: " + "WearableListenerService");

        String deviceType = PrefsHelper.getString(serviceContext, "devicetype", "-1");
        // "-1" means no device type has been stored yet, so detection happens only once: "2" is
        // stored for a watch and "0" for anything else.
        if (deviceType.equals("-1")) {

            // Masking uiMode with UI_MODE_TYPE_MASK keeps only the device-type bits and drops the
            // night-mode bits, so the comparison with UI_MODE_TYPE_WATCH works.
            if((serviceContext.getResources().getConfiguration().uiMode&Configuration.UI_MODE_TYPE_MASK)==Configuration.UI_MODE_TYPE_WATCH){
                PrefsHelper.putString(serviceContext, "devicetype", "2");
            }
            else{
                PrefsHelper.putString(serviceContext, "devicetype", "0");
            }
        }

        if(!receiverRegistered) {
            // messageReceiver is a SendMessageReceiver bound to this service; it receives local
            // broadcasts whose action is "DataLayerListenerService".
            LocalBroadcastManager.getInstance(serviceContext).registerReceiver(messageReceiver, new IntentFilter("DataLayerListenerService"));
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefsHelper.log(serviceContext, logTag, "DataLayerListenerService", "onDestroy");
        LocalBroadcastManager.getInstance(serviceContext).unregisterReceiver(messageReceiver);
        receiverRegistered = false;

    }


    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {

        // Registers the receiver again if onDestroy removed it, so that local send requests are
        // handled while this callback runs.
        if(!receiverRegistered) {
            PrefsHelper.log(serviceContext, logTag, "DataLayerListenerService", "registerReceiver");
            LocalBroadcastManager.getInstance(serviceContext).registerReceiver(messageReceiver, new IntentFilter("DataLayerListenerService"));
            receiverRegistered = true;
        }
        else{
            PrefsHelper.log(serviceContext, logTag, "DataLayerListenerService", "already registerReceiver");
        }

        if (Log.isLoggable("DataLayerSample", Log.DEBUG)) {
            Log.d("DataLayerSample", "onDataChanged: " + dataEvents);
        }
        // freezeIterable turns each event into a frozen copy, so the list stays usable after the
        // framework releases the buffer.
        final List<DataEvent> events = FreezableUtils.freezeIterable(dataEvents);

        // blockingConnect waits up to 30 seconds, which is allowed because WearableListenerService
        // callbacks run off the main thread. On failure or timeout, no event gets a reply.
        if (!apiClient.blockingConnect(30, TimeUnit.SECONDS).isSuccess()) {
            Log.e("DataLayerSample", "Failed to connect to GoogleApiClient.");
            return;
        }

        // Loop through the events and send a message back to the node that created the data item.
        for (DataEvent event : events) {
            Uri uri = event.getDataItem().getUri();
            String node = uri.getHost();

            PrefsHelper.putString(serviceContext, "nodeId", node);

            // The payload is the item's whole URI string, encoded with the platform default
            // charset.
            byte[] payload = uri.toString().getBytes();

            // Send the RPC
            Wearable.MessageApi.sendMessage(apiClient, node,
                    "/data-item-received", payload);
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {

        // The first message after a disconnect sets "isconnected" back to true; on a phone it also
        // refreshes the status with (4, 0).
        if (!PrefsHelper.getBoolean(serviceContext, "isconnected", false)) {
            PrefsHelper.putBoolean(serviceContext, "isconnected", true);
            if (PrefsHelper.isPhone(serviceContext)) {
                PrefsHelper.updateStatus(serviceContext, 4, 0);
            }
        }

        sourceNodeId = messageEvent.getSourceNodeId();

        // Only the path is handled; the message's data bytes are not read.
        handleMessage(messageEvent.getPath());




        if (messageEvent.getPath().equals("/start-activity")) {
            PrefsHelper.log(com.ralnerel.swapps.launcherwear.DataLayerListenerService.this, logTag, "onMessageReceived", "onMessageReceived");
        }
    }

    @Override
    public void onPeerConnected(Node node) {
        super.onPeerConnected(node);
        android.util.Log.e("DataLayerSample", "onPeerConnected: " );

        final String remoteNodeId = node.getId();
        final String remoteNodeName = node.getDisplayName();
        // the replies below (sendMessage) go to the node that just connected
        sourceNodeId = remoteNodeId;

        PrefsHelper.putBoolean(serviceContext, "isconnected", true);
        // Unlike onPeerDisconnected, this status update runs on both phone and watch.
        PrefsHelper.updateStatus(serviceContext, 4, 0);

        PrefsHelper.log(com.ralnerel.swapps.launcherwear.DataLayerListenerService.this, logTag, "Connected peer name & ID: ", remoteNodeName + "|" + remoteNodeId);

        // On a phone the stored settings are sent as "curpref/<settings>". On the receiving side,
        // handleMessage drops the first 8 characters ("curpref/") and applies the rest.
        String updatestring = PrefsHelper.getString(serviceContext, "thepreferences", "");

        if (PrefsHelper.isPhone(serviceContext)) {

            sendMessage("curpref/" + updatestring);
            PrefsHelper.sendMessage(serviceContext, "updatestatus");
        }

        // Notification forwarding is started again on every peer connect while "fwdnotifenabled"
        // is set.
        if (PrefsHelper.getBoolean(serviceContext, "fwdnotifenabled", false)) {
            PrefsHelper.startNotificationForwarding(serviceContext);
        }


    }


    @Override
    public void onPeerDisconnected(Node node) {
        super.onPeerDisconnected(node);


        final String remoteNodeId = node.getId();
        final String remoteNodeName = node.getDisplayName();

        PrefsHelper.putBoolean(serviceContext, "isconnected", false);

        // Only a phone refreshes its status on disconnect.
        if (PrefsHelper.isPhone(serviceContext)) {
            PrefsHelper.updateStatus(serviceContext, 4, 0);
        }


        PrefsHelper.log(com.ralnerel.swapps.launcherwear.DataLayerListenerService.this, logTag, "DisConnected peer name & ID: ", remoteNodeName + "|" + remoteNodeId);
    }




    /**
     * Cuts the path at the first '$' and dispatches on what is left. For example,
     * "curpref/a=1$xyz" is handled as "curpref/a=1".
     */
    private void handleMessage(String originalmessage) {

        String message = originalmessage;
        int pos = originalmessage.indexOf("$");
        if (pos != -1) {
            message = originalmessage.substring(0, pos);
        }

        // Messages of 500 characters or more are logged as their first 499 characters only.
        if (message.length() < 500) {
            PrefsHelper.log(serviceContext, logTag, "received message", message);
        } else {
            PrefsHelper.log(serviceContext, logTag, "received message", message.substring(0, 499));
        }

        if (PrefsHelper.isPhone(serviceContext) & sendEnabled) {

            PrefsHelper.showNotice(serviceContext, message);
        }



        // "/start" is a handshake that both sides answer with "ok". The watch also reports its app
        // list (until firstwearrun is cleared), its 360 flag and its roundness, then returns.
        if (message.equals("/start")) {

            if (PrefsHelper.isWatch(serviceContext)) {
                PrefsHelper.sendMessage(serviceContext, "ok");
                PrefsHelper.log(serviceContext, logTag, "SendSMStoLinked", "ok");

                // "firstwearrun" defaults to true, so the watch keeps sending its full app list on
                // each "/start" until false is stored.
                if (PrefsHelper.getBoolean(serviceContext, "firstwearrun", true)) {
                    String res = "remoteallApp/" + PrefsHelper.getAllApps(serviceContext);
                    PrefsHelper.sendMessage(serviceContext, res);
                }

                if(PrefsHelper.is360()){
                    PrefsHelper.sendMessage(serviceContext, "iam360/");
                }

                else{
                    PrefsHelper.sendMessage(serviceContext, "iamnot360/");
                }

                if(PrefsHelper.isRound()){
                    PrefsHelper.sendMessage(serviceContext, "iamRound/");
                }

                else{
                    PrefsHelper.sendMessage(serviceContext, "iamnotRound/");
                }
                // The watch returns here, so none of the later branches run for "/start".
                return;
            } else {
                PrefsHelper.sendMessage(serviceContext, "ok");

                // Until firstlaunchdone is set, the phone also tells the first-launch screen; either way
                // it syncs its settings and hot zone and asks for the watch's apps.
                if (!PrefsHelper.getBoolean(serviceContext, "firstlaunchdone", false)) {

                    PrefsHelper.sendLocalMessage(serviceContext, "FirstLaunch", "Message", "init");

                }
                // The phone syncs after answering "/start" whether or not first launch is done.
                PrefsHelper.syncState(serviceContext, false);
                return;
            }


        } else if (message.equals("ok")) {
            // "ok" answers "/start": the phone syncs its state again, and the watch passes the
            // message on.
            if (PrefsHelper.isPhone(serviceContext)) {
                PrefsHelper.syncState(serviceContext, false);
            } else {
                // the watch answers with its shape (WearMessageHandler)
                PrefsHelper.processMessage(serviceContext, new MessageInfo(serviceContext, message));
            }

        } else if (message.startsWith("curpref")) {
            // substring(8) drops "curpref/", so "curpref/k=v" applies "k=v".
            PrefsHelper.applyPreferences(serviceContext, message.substring(8));

        } else if (message.startsWith("updatehotzone")) {
            // The hot-zone update is forwarded to AppOverlayService as a local message with
            // "update".
            PrefsHelper.sendLocalMessage(serviceContext, "AppOverlayService", "Message", "update");

        } else {
            String tmp = message.substring(0, message.length() - 1);
            // Any path not matched above is parsed as a MessageInfo and handed to
            // PrefsHelper.processMessage.
            MessageInfo messageInfo = new MessageInfo(serviceContext, message);
            // Any path not matched above ends up here, including the watch's "remoteallApp/",
            // "iam360/" and "iamRound/" style replies when they reach the phone.
            PrefsHelper.processMessage(serviceContext, messageInfo);
        }
    }







    /**
     * Delivery runs asynchronously in SendMessageTask, so the caller returns before the message is
     * sent.
     */
    public void sendMessage(String message) {


        new SendMessageTask(DataLayerListenerService.this, message).execute();
    }

    /**
     * Field initializers run before onCreate, so the receiver already exists when onCreate
     * registers it.
     */
    private BroadcastReceiver messageReceiver = new SendMessageReceiver(DataLayerListenerService.this);
}
