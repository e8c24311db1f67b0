// Stand-in for com.google.android.gms.wearable.WearableListenerService (Play services Wearable): the
// service that gets what arrives over the loopback Wear link
// (com.google.android.gms.wearable.internal.WearLink). Its callbacks run on the main looper.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.wearable.internal.WearLink;

public abstract class WearableListenerService extends Service {
    public static final String BIND_LISTENER_INTENT_ACTION = "com.google.android.gms.wearable.BIND_LISTENER";

    @Override
    public void onCreate() {
        super.onCreate();
        WearLink.listenerCreated(this);
    }

    @Override
    public void onDestroy() {
        WearLink.listenerDestroyed(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {}

    public void onMessageReceived(MessageEvent messageEvent) {}

    public void onPeerConnected(Node peer) {}

    public void onPeerDisconnected(Node peer) {}
}
