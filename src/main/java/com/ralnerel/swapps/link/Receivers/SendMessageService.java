/*
 * Long-running service that links the app to connected Wear nodes through the Wearable message
 * API. onCreate connects a GoogleApiClient, runs NodeStartTask to send "/start", and registers
 * SendMessageReceiver for local broadcasts. Each "Send" broadcast then starts a SendMessageTask.
 * The package fields appContext, apiClient, wearNode, messageCount and logTag are shared with
 * these tasks and their result callbacks, which read and write them off the main thread.
 */
package com.ralnerel.swapps.link.Receivers;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.ralnerel.swapps.launcherwear.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class SendMessageService extends Service {
    Context appContext;
    GoogleApiClient apiClient;
    Node wearNode;
    /**
     * Appended after "$" to each outgoing text and incremented per send. The first message "x"
     * goes out as "x$0", the next distinct one as "y$1".
     */
    int messageCount = 0;
    String logTag = "";
    private List nodes;
    private Context service;
    public Boolean started= false;
    Boolean connected = false;
    Boolean receiverRegistered = false;
    private BroadcastReceiver messageReceiver = new SendMessageReceiver(this);



    @Override
    public void onCreate() {
        super.onCreate();
        if(!started) {
            PrefsHelper.log(appContext, logTag, "SendMessageService", "starting");
            appContext = this.getApplicationContext();
            service = this;
            nodes = new ArrayList();

            apiClient = new GoogleApiClient.Builder(this)
                    .addApi(Wearable.API)
                    .addOnConnectionFailedListener(new PlayServicesConnectionListener(this))
                    .build();
            // The start task is launched right after connect, and the receiver is registered only
            // after that. Local broadcasts sent before registration are not delivered.
            apiClient.connect();
            sendStartMessage();
            if (!receiverRegistered) {
                PrefsHelper.log(appContext, logTag, "SendMessageService", "registerReceiver");
                LocalBroadcastManager.getInstance(appContext).registerReceiver(messageReceiver, new IntentFilter("SendMessageService"));
                receiverRegistered = true;
            } else {
                PrefsHelper.log(appContext, logTag, "SendMessageService", "already registerReceiver");
            }
            // SendMessageServiceOn is set here and cleared in onDestroy, so other code can see
            // whether the service is alive.
            PrefsHelper.putBoolean(this, "SendMessageServiceOn", true);
            started = true;
        } else {
            PrefsHelper.log(appContext, logTag, "SendMessageService", "already started");
        }
    }


        @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
            PrefsHelper.log(appContext, this.logTag, "SendMessageService", "onStartCommand");
            return START_STICKY;

        }

        @Override
    public void onDestroy() {
            super.onDestroy();
            PrefsHelper.storeBoolean(appContext, "SendMessageServiceRunning", false);
            PrefsHelper.putBoolean(appContext, "SendMessageServiceOn", false);
        }
    @Override
    public IBinder onBind(Intent intent) {
            return null;
        }


    private void sendStartMessage() {
        // AsyncTask.execute runs tasks one after another on a shared serial executor. The start
        // task and later send tasks therefore run in submission order.
        new NodeStartTask(this).execute(new Void[0]);
    }

    /**
     * Entry point used by SendMessageReceiver; each call spawns an independent SendMessageTask.
     */
    public void sendMessage(String message) {
        sendMessageTask(message);
    }

    public void sendMessageTask(String message) {
        new SendMessageTask(this, message).execute(new Void[0]);
    }
}
