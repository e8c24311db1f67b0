package com.ralnerel.swapps.launcherwear;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;

import com.google.android.gms.wearable.internal.WearLink;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Test steps for a job that crosses the pair in one test: the app plays the phone ("0") or the watch ("2")
 * through its devicetype pref, its message service runs, what one side sent (WearLink.SENT) is handed to the
 * other side's listener as the peer would.
 */
final class PairSteps {
    private PairSteps() {}

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The phone's SMS radio: telephony present, and the default SmsManager on subscription 1 (which it would
     * otherwise ask the system's SMS service for, absent here). SmsManager's sends are Robolectric's.
     */
    static void smsRadio() {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
    }

    /**
     * A fresh start: nothing sent yet, and the app's local broadcasts go through this test's application (the
     * support library keeps its LocalBroadcastManager in a static, made with the first test's application).
     */
    static void start(String devicetype) {
        WearLink.SENT.clear();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        playAs(devicetype);
    }

    /** Plays the given side; the app's message service runs (it sends through WearLink). */
    static void playAs(String devicetype) {
        PrefsHelper.putString(app(), "devicetype", devicetype);
        if (DataLayerListenerService.serviceContext == null || DataLayerListenerService.serviceContext.getApplicationContext() != app()) {
            Robolectric.buildService(DataLayerListenerService.class).create();
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Paths sent so far, without the "$counter" suffix. */
    static List<String> sent() {
        List<String> paths = new ArrayList<>();
        synchronized (WearLink.SENT) {
            for (WearLink.Sent s : WearLink.SENT) {
                int pos = s.path.lastIndexOf("$");
                paths.add(pos < 0 ? s.path : s.path.substring(0, pos));
            }
        }
        return paths;
    }

    /** Waits (the sends run on background threads) for a sent path starting with prefix and returns it. */
    static String awaitSent(String prefix) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            for (String path : sent()) {
                if (path.startsWith(prefix)) return path;
            }
            Thread.sleep(50);
        }
        fail("not sent: " + prefix + " in " + sent());
        return null;
    }

    /** Hands a path to this side's listener as the other side would send it. */
    static void receive(String path) {
        WearLink.deliver(app(), "peer", path + "$1", null);
        idle();
    }

    /** Switches to the other side and hands it what this side sent with the given prefix. */
    static void relay(String prefix, String toDevicetype) throws InterruptedException {
        String path = awaitSent(prefix);
        playAs(toDevicetype);
        receive(path);
    }
}
