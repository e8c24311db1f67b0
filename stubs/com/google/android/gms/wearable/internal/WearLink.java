// Stand-in for the Wear data layer of Google Play services (the paired device and Play services
// cannot be had here): the machinery behind the GoogleApiClient / Wearable / WearableListenerService
// stand-ins. A phone run and a watch run of the app (each its own JVM) exchange messages over a
// loopback TCP socket.
//
// System properties:
//   wear.port         port this side listens on (on the loopback address); unset: nothing is received
//   wear.peer.port    port the peer listens on; unset: no link: GoogleApiClient.connect fails with
//                     API_UNAVAILABLE, no node is connected and every send fails with API_NOT_CONNECTED
//   wear.node.id      this side's node id (default "node" + wear.port)
//   wear.node.name    this side's display name (default: the node id)
//   wear.listener     class name of the app's WearableListenerService subclass (default: the service
//                     the app's manifest declares for action com.google.android.gms.wearable.BIND_LISTENER)
//   wear.heartbeat.ms how often the peer is pinged to see it come and go (default 1000)
//
// The link starts when the app builds and connects a GoogleApiClient, when its WearableListenerService
// is created, or when the host calls WearLink.start(context). Once started, it pings the peer; when the
// peer starts or stops answering, the listener gets onPeerConnected / onPeerDisconnected. A message sent
// with MessageApi.sendMessage reaches the peer's listener in onMessageReceived. The listener's callbacks
// run on the main looper; when the app has no listener instance yet, one is made (its class from
// wear.listener or the manifest), given the application context and created (onCreate) once.
//
// Each call is one connection: a frame of a type byte ('P' ping, 'M' message) and the sender's id and
// name, then for 'M' the target node id, the path and the data; the answer is a status code and the
// answering node's id and name. Strings are an int length (-1 = null) and UTF-8 bytes.
//
// Test hook: SENT lists every message the app sent (with or without a peer); deliver() hands a message
// to the app's listener as if the peer had sent it (run the main looper to see it handled).
package com.google.android.gms.wearable.internal;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.WearableListenerService;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class WearLink {
    private static final String TAG = "WearLink";
    /** Status of a send to a node that is not (or no longer) there. */
    public static final int TARGET_NODE_NOT_CONNECTED = 4000;

    /** A message the app sent (test hook). */
    public static final class Sent {
        public final String nodeId;
        public final String path;

        Sent(String nodeId, String path) {
            this.nodeId = nodeId;
            this.path = path;
        }
    }

    /** Every message the app sent, in order (test hook). */
    public static final List<Sent> SENT = Collections.synchronizedList(new ArrayList<Sent>());

    public static final NodeApi NODE_API = new NodeApi() {
        @Override
        public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
            return getNodes(client);
        }
    };

    public static final MessageApi MESSAGE_API = new MessageApi() {
        @Override
        public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
            return send(client, nodeId, path, data);
        }
    };

    private static Context appContext;
    private static volatile WearableListenerService listener;
    private static ServerSocket server;
    private static Thread heartbeat;
    private static volatile NodeImpl peer;
    private static final ExecutorService sender = Executors.newSingleThreadExecutor(daemon("WearLink-send"));
    private static final ExecutorService pinger = Executors.newCachedThreadPool(daemon("WearLink-ping"));

    private WearLink() {}

    // ---- settings

    static Integer port(String name) {
        String v = System.getProperty(name);
        if (v == null || v.trim().isEmpty()) return null;
        return Integer.valueOf(v.trim());
    }

    static String localId() {
        Integer p = port("wear.port");
        return System.getProperty("wear.node.id", p == null ? "local" : "node" + p);
    }

    static String localName() {
        return System.getProperty("wear.node.name", localId());
    }

    // ---- start

    /** Starts this side's endpoint and the peer heartbeat (once); remembers the app's context. */
    public static synchronized void start(Context context) {
        if (context != null) {
            // The latest application wins (a test run makes a new one per test); a listener of an
            // earlier application is dropped.
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
            WearableListenerService l = listener;
            if (l != null && l.getApplicationContext() != appContext) listener = null;
        }
        Integer myPort = port("wear.port");
        if (myPort != null && server == null) {
            try {
                ServerSocket s = new ServerSocket();
                s.setReuseAddress(true);
                s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), myPort));
                server = s;
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve();
                    }
                }, "WearLink-server");
                t.setDaemon(true);
                t.start();
                Log.i(TAG, "listening on port " + myPort + " as " + localId());
            } catch (IOException e) {
                Log.e(TAG, "cannot listen on port " + myPort + ": " + e);
            }
        }
        if (port("wear.peer.port") != null && heartbeat == null && appContext != null) {
            heartbeat = new Thread(new Runnable() {
                @Override
                public void run() {
                    beat();
                }
            }, "WearLink-heartbeat");
            heartbeat.setDaemon(true);
            heartbeat.start();
        }
    }

    /** What GoogleApiClient.connect reports: the link is up when a peer port is set and this side runs. */
    public static ConnectionResult connect(Context context) {
        start(context);
        if (port("wear.peer.port") == null) {
            return new ConnectionResult(ConnectionResult.API_UNAVAILABLE, "no Wear peer (wear.peer.port unset)");
        }
        synchronized (WearLink.class) {
            if (port("wear.port") != null && server == null) {
                return new ConnectionResult(ConnectionResult.NETWORK_ERROR, "cannot listen on wear.port");
            }
        }
        return new ConnectionResult(ConnectionResult.SUCCESS);
    }

    public static void listenerCreated(WearableListenerService service) {
        start(service);
        listener = service;
    }

    public static void listenerDestroyed(WearableListenerService service) {
        if (listener == service) listener = null;
    }

    // ---- test hook

    /** Hands a message to the app's listener as if sourceNodeId had sent it (on the main looper). */
    public static void deliver(Context context, String sourceNodeId, String path, byte[] data) {
        start(context);
        dispatchMessage(new Event(sourceNodeId, path));
    }

    // ---- the APIs

    private static PendingResult<NodeApi.GetConnectedNodesResult> getNodes(GoogleApiClient client) {
        final PendingResult<NodeApi.GetConnectedNodesResult> pending = new PendingResult<NodeApi.GetConnectedNodesResult>();
        if (client == null || !client.isConnected() || port("wear.peer.port") == null) {
            pending.setResult(new NodesResult(new Status(CommonStatusCodes.API_NOT_CONNECTED), new ArrayList<Node>()));
            return pending;
        }
        pinger.execute(new Runnable() {
            @Override
            public void run() {
                List<Node> nodes = new ArrayList<Node>();
                Reply r = call('P', null, null, null);
                if (r != null && r.status == CommonStatusCodes.SUCCESS) {
                    nodes.add(new NodeImpl(r.id, r.name));
                }
                pending.setResult(new NodesResult(Status.RESULT_SUCCESS, nodes));
            }
        });
        return pending;
    }

    private static PendingResult<MessageApi.SendMessageResult> send(GoogleApiClient client, final String nodeId,
                                                                   final String path, final byte[] data) {
        SENT.add(new Sent(nodeId, path));
        final PendingResult<MessageApi.SendMessageResult> pending = new PendingResult<MessageApi.SendMessageResult>();
        if (client == null || !client.isConnected() || port("wear.peer.port") == null) {
            pending.setResult(new SendResult(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
            return pending;
        }
        if (nodeId == null) {
            pending.setResult(new SendResult(new Status(TARGET_NODE_NOT_CONNECTED)));
            return pending;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                Reply r = call('M', nodeId, path, data);
                int status = r == null ? TARGET_NODE_NOT_CONNECTED : r.status;
                pending.setResult(new SendResult(new Status(status)));
            }
        });
        return pending;
    }

    // ---- the wire

    private static final class Reply {
        int status;
        String id;
        String name;
    }

    /** One call to the peer; null when it does not answer. */
    private static Reply call(char type, String target, String path, byte[] data) {
        Integer peerPort = port("wear.peer.port");
        if (peerPort == null) return null;
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), peerPort), 2000);
            s.setSoTimeout(10000);
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeByte(type);
            writeString(out, localId());
            writeString(out, localName());
            if (type == 'M') {
                writeString(out, target);
                writeString(out, path);
                writeBytes(out, data);
            }
            out.flush();
            DataInputStream in = new DataInputStream(s.getInputStream());
            Reply r = new Reply();
            r.status = in.readInt();
            r.id = readString(in);
            r.name = readString(in);
            return r;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void serve() {
        while (true) {
            Socket s;
            try {
                s = server.accept();
            } catch (IOException e) {
                Log.e(TAG, "server stopped: " + e);
                return;
            }
            try {
                s.setSoTimeout(10000);
                DataInputStream in = new DataInputStream(s.getInputStream());
                int type = in.readByte();
                String sourceId = readString(in);
                String sourceName = readString(in);
                int status = CommonStatusCodes.SUCCESS;
                if (type == 'M') {
                    String target = readString(in);
                    String path = readString(in);
                    readBytes(in);
                    if (localId().equals(target)) {
                        dispatchMessage(new Event(sourceId, path));
                    } else {
                        status = TARGET_NODE_NOT_CONNECTED;
                    }
                } else if (type != 'P') {
                    status = CommonStatusCodes.ERROR;
                }
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                out.writeInt(status);
                writeString(out, localId());
                writeString(out, localName());
                out.flush();
            } catch (IOException e) {
                Log.w(TAG, "bad call: " + e);
            } finally {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void beat() {
        long every = Long.getLong("wear.heartbeat.ms", 1000L);
        while (true) {
            Reply r = call('P', null, null, null);
            NodeImpl now = r != null && r.status == CommonStatusCodes.SUCCESS ? new NodeImpl(r.id, r.name) : null;
            NodeImpl before = peer;
            if (now != null && before == null) {
                peer = now;
                dispatchPeer(now, true);
            } else if (now == null && before != null) {
                peer = null;
                dispatchPeer(before, false);
            }
            try {
                Thread.sleep(every);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        writeBytes(out, s == null ? null : s.getBytes(StandardCharsets.UTF_8));
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] b = readBytes(in);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    private static void writeBytes(DataOutputStream out, byte[] b) throws IOException {
        if (b == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(b.length);
            out.write(b);
        }
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0) return null;
        byte[] b = new byte[n];
        in.readFully(b);
        return b;
    }

    // ---- delivery to the app (main looper)

    private static void dispatchMessage(final MessageEvent event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WearableListenerService l = ensureListener();
                if (l != null) l.onMessageReceived(event);
            }
        });
    }

    private static void dispatchPeer(final Node node, final boolean connected) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WearableListenerService l = ensureListener();
                if (l == null) return;
                if (connected) {
                    l.onPeerConnected(node);
                } else {
                    l.onPeerDisconnected(node);
                }
            }
        });
    }

    /** The app's listener; made, given the application context and created once when there is none. */
    private static WearableListenerService ensureListener() {
        if (listener != null) return listener;
        Context context;
        synchronized (WearLink.class) {
            context = appContext;
        }
        if (context == null) {
            Log.w(TAG, "no app context: message dropped");
            return null;
        }
        String name = System.getProperty("wear.listener");
        if (name == null) {
            Intent intent = new Intent(WearableListenerService.BIND_LISTENER_INTENT_ACTION).setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
            if (found != null && !found.isEmpty()) name = found.get(0).serviceInfo.name;
        }
        if (name == null) {
            Log.w(TAG, "no WearableListenerService declared: message dropped");
            return null;
        }
        try {
            WearableListenerService service = (WearableListenerService)
                    Class.forName(name, true, context.getClassLoader()).getDeclaredConstructor().newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(service, context);
            service.onCreate();
            listener = service;
            return service;
        } catch (Exception e) {
            Log.e(TAG, "cannot create " + name + ": " + e);
            return null;
        }
    }

    // ---- values

    private static final class NodeImpl implements Node {
        final String id;
        final String name;

        NodeImpl(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getDisplayName() {
            return name;
        }

    }

    private static final class Event implements MessageEvent {
        final String source;
        final String path;

        Event(String source, String path) {
            this.source = source;
            this.path = path;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public String getSourceNodeId() {
            return source;
        }
    }

    private static final class NodesResult implements NodeApi.GetConnectedNodesResult {
        final Status status;
        final List<Node> nodes;

        NodesResult(Status status, List<Node> nodes) {
            this.status = status;
            this.nodes = nodes;
        }

        @Override
        public List<Node> getNodes() {
            return nodes;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    private static final class SendResult implements MessageApi.SendMessageResult {
        final Status status;

        SendResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    private static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }
}
