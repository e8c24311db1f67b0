// Stand-in for com.google.android.gms.common.api.GoogleApiClient (Google Play services), which is not
// served. A client of the loopback Wear link (com.google.android.gms.wearable.internal.WearLink, whose
// top comment gives the system properties): it is connected when the link is up, that is when a peer
// port is set and this side's endpoint runs; otherwise it fails with API_UNAVAILABLE.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.wearable.internal.WearLink;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<Api<?>> apis = new ArrayList<Api<?>>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Context context;
    private final List<Api<?>> apis;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private volatile boolean connected;

    GoogleApiClient(Builder builder) {
        context = builder.context;
        apis = new ArrayList<Api<?>>(builder.apis);
        callbacks = new ArrayList<ConnectionCallbacks>(builder.callbacks);
        failedListeners = new ArrayList<OnConnectionFailedListener>(builder.failedListeners);
    }

    /** Connects now; the listeners hear of the outcome on the main looper. */
    public void connect() {
        // This stub connects on the calling thread before returning. The library's connect returns
        // at once and connects in the background.
        final ConnectionResult result = blockingConnect();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess()) {
                    for (ConnectionCallbacks c : callbacks) c.onConnected(null);
                } else {
                    for (OnConnectionFailedListener l : failedListeners) l.onConnectionFailed(result);
                }
            }
        });
    }

    /**
     * There is no main-thread check here; the library throws when blockingConnect is called on the
     * UI thread.
     */
    public ConnectionResult blockingConnect() {
        ConnectionResult result = apis.isEmpty()
                ? new ConnectionResult(ConnectionResult.INTERNAL_ERROR, "no API added")
                : WearLink.connect(context);
        connected = result.isSuccess();
        return result;
    }

    public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        // This stub ignores the timeout; the library's version gives up with TIMEOUT once the
        // timeout passes.
        return blockingConnect();
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
