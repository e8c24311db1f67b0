package com.ralnerel.swapps.launcherwear;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.wearable.internal.WearLink;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * One side of the pair in a test: the app's Wear listener service runs, messages arrive as if the
 * other device sent them, and what the app sends to the other device is read back (without the
 * "$counter" suffix).
 */
final class PeerMessages {
    private static int counter;

    private PeerMessages() {}

    /** This run is the phone ("0") or the watch ("2"). */
    static Context side(String deviceType) {
        Context app = RuntimeEnvironment.getApplication();
        // the support library's local broadcasts outlive a test's application: start afresh
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        PrefsHelper.putString(app, "devicetype", deviceType);
        WearLink.SENT.clear();
        Robolectric.buildService(DataLayerListenerService.class).create();
        return app;
    }

    static void deliver(String path) {
        WearLink.deliver(RuntimeEnvironment.getApplication(), "peer", path + "$" + (++counter), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> sent() {
        List<String> paths = new ArrayList<String>();
        synchronized (WearLink.SENT) {
            for (WearLink.Sent s : WearLink.SENT) {
                int end = s.path.lastIndexOf('$');
                paths.add(end < 0 ? s.path : s.path.substring(0, end));
            }
        }
        return paths;
    }

    /** Lets seconds pass on the main looper's clock, which the app's own looper threads also run on. */
    static void pass(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The first sent message starting with prefix, waiting up to 3 s for the app's worker threads. */
    static String awaitSent(String prefix) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String path : sent()) {
                if (path.startsWith(prefix)) {
                    return path;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }
}
