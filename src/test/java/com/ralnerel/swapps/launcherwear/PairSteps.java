package com.ralnerel.swapps.launcherwear;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.wearable.internal.WearLink;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test steps for one side of the pair, or a job that crosses the pair in one test: the app plays the phone ("0")
 * or the watch ("2") through its devicetype pref, its message service runs, messages arrive as if the other side
 * sent them, and what one side sent (WearLink.SENT) is read back or handed to the other side's listener as the
 * peer would.
 */
public final class PairSteps {
    private static int counter;

    private PairSteps() {}

    public static Application app() {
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
     * A new process: nothing sent yet, and the app's local broadcasts go through this test's application (the
     * support library keeps its LocalBroadcastManager in a static, made with the first test's application). What an
     * earlier test left on the AsyncTasks' serial executor (a send, say) ends first.
     */
    public static void fresh() {
        finishTasks();
        WearLink.SENT.clear();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** A fresh start as the given side, its message service running. */
    public static Application start(String devicetype) {
        fresh();
        playAs(devicetype);
        return app();
    }

    /** Plays the given side; the app's message service runs (it sends through WearLink). */
    static void playAs(String devicetype) {
        PrefsHelper.putString(app(), "devicetype", devicetype);
        if (DataLayerListenerService.serviceContext == null || DataLayerListenerService.serviceContext.getApplicationContext() != app()) {
            Robolectric.buildService(DataLayerListenerService.class).create();
        }
        idle();
    }

    /**
     * A fresh start without the message service, AsyncTasks run at once: what the app hands the given sender
     * services (local broadcasts "SendMessageService", "DataLayerListenerService") for the other side goes to sent.
     */
    public static Application capture(final List<String> sent, String... senders) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        fresh();
        BroadcastReceiver capture = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getStringExtra("Data"));
            }
        };
        for (String sender : senders) {
            LocalBroadcastManager.getInstance(app()).registerReceiver(capture, new IntentFilter(sender));
        }
        return app();
    }

    /** The phone of a user past the wizard and first launch (the watch's apps fetched), its sends captured. */
    static Application setUpPhone(List<String> sent) {
        capture(sent, "SendMessageService", "DataLayerListenerService");
        PrefsHelper.putString(app(), "devicetype", "0");
        PrefsHelper.putBoolean(app(), "wizardasbeendone", true);
        PrefsHelper.putBoolean(app(), "firstlaunchdone", true);
        PrefsHelper.putBoolean(app(), "updateRemoteAllAppDataDone", true);
        return app();
    }

    /** An app the launcher finds: the package, and its activity answering MAIN / LAUNCHER. */
    public static void install(String pkg, String activity) {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        ComponentName component = new ComponentName(pkg, activity);
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
    }

    /** Idles until the AsyncTasks queued so far (they run one after another) have ended: a task's commit needs the main looper. */
    static void finishTasks() {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            for (int i = 0; i < 500 && !done.await(10, TimeUnit.MILLISECONDS); i++) {
                idle();
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets seconds pass on the main looper's clock, which the app's own looper threads also run on. */
    static void pass(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Idles until nothing more is sent for 8 rounds (the sends run on AsyncTask threads). */
    public static void settle() throws InterruptedException {
        int still = 0;
        int size = -1;
        for (int i = 0; i < 200 && still < 8; i++) {
            idle();
            Thread.sleep(25);
            still = WearLink.SENT.size() == size ? still + 1 : 0;
            size = WearLink.SENT.size();
        }
    }

    /** Paths sent so far, without the "$counter" suffix. */
    public static List<String> sent() {
        List<String> paths = new ArrayList<>();
        synchronized (WearLink.SENT) {
            for (WearLink.Sent s : WearLink.SENT) {
                int pos = s.path.lastIndexOf("$");
                paths.add(pos < 0 ? s.path : s.path.substring(0, pos));
            }
        }
        return paths;
    }

    /** What was sent with the given command: the text after "command/" of each. */
    public static List<String> sent(String command) {
        List<String> found = new ArrayList<>();
        for (String path : sent()) {
            if (path.startsWith(command + "/")) found.add(path.substring(command.length() + 1));
        }
        return found;
    }

    /** Waits (the sends run on background threads) for a sent path starting with prefix and returns it. */
    public static String awaitSent(String prefix) throws InterruptedException {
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
    public static void receive(String path) {
        WearLink.deliver(app(), "peer", path + "$" + (++counter), null);
        idle();
    }

    /** The tile of a slot (an R.id.r2 view tagged with the slot number) in a panel's view, or null. */
    public static View find(View view, int slot) {
        if (view.getId() == R.id.r2 && Integer.valueOf(slot).equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), slot);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Switches to the other side and hands it what this side sent with the given prefix. */
    static void relay(String prefix, String toDevicetype) throws InterruptedException {
        String path = awaitSent(prefix);
        playAs(toDevicetype);
        receive(path);
    }
}
