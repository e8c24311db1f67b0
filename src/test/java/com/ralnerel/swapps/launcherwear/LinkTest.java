/*
 * Tests the "/start" handshake through the app's message listener service, with the app playing
 * the watch ("2") or the phone through its "devicetype" pref. Each test starts clean, delivers
 * paths through WearLink as if the peer sent them, and reads back the app's sends with
 * PairSteps.sent, which drops their "$" suffix. The sends run on worker threads, so awaitSent
 * polls and idles the main looper until enough have arrived. The phone tests also check the
 * "isconnected" pref, the cloud menu icon, and the pie bitmap the editor shows once the watch's
 * shape messages arrive.
 */
package com.ralnerel.swapps.launcherwear;

import static com.ralnerel.swapps.launcherwear.PairSteps.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.internal.WearLink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The link (DataLayerListenerService): the "/start" handshake on each side, isconnected and the phone's cloud icon. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {
    /**
     * The test application, used both as the pref context and as the context paths are delivered
     * to.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Ends AsyncTasks an earlier test queued, empties WearLink.SENT and resets the static
        // LocalBroadcastManager so broadcasts go through this test's application.
        PairSteps.fresh();
        // the screen shape PrefsHelper.initialize noted in an earlier test's run
        ReflectionHelpers.setStaticField(PrefsHelper.class, "roundScreen", null);
    }

    @Test
    @Config(qualifiers = "round-watch")
    public void watchAnswersStartWithItsAppsAndShape() throws Exception {
        // Devicetype "2" makes the app answer as the watch.
        PrefsHelper.putString(app, "devicetype", "2");

        // Incoming paths carry a "$" counter suffix, as PairSteps.receive gives them.
        WearLink.deliver(app, "phone", "/start$0", null);

        // The watch's answer comes in this order: "ok", its app list, then two shape flags; the
        // round-watch qualifier is what yields "iamRound/".
        assertEquals(4, awaitSent(4).size());
        assertEquals("ok", sent().get(0));
        assertTrue(sent().get(1), sent().get(1).startsWith("remoteallApp/"));
        assertEquals("iamnot360/", sent().get(2));
        assertEquals("iamRound/", sent().get(3));
        // Answering the handshake also marks the link as connected.
        assertTrue(PrefsHelper.getBoolean(app, "isconnected", false));
    }

    @Test
    public void phoneAnswersStartSyncsOnPeerConnectAndItsCloudIconFollowsTheLink() throws Exception {
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        DataLayerListenerService listener = Robolectric.buildService(DataLayerListenerService.class).create().get();
        // The value of "thepreferences" is what the phone sends on connect, as "curpref/" followed
        // by the stored string.
        PrefsHelper.putBoolean(app, "firstlaunchdone", true);
        PrefsHelper.putString(app, "thepreferences", "swipe:part:swipePrefenabled:part:true");

        // containsAll is used because the two sends come from worker threads and their order is
        // not fixed.
        listener.onPeerConnected(node());
        assertTrue(sent().toString(), awaitSent(2).containsAll(List.of("curpref/swipe:part:swipePrefenabled:part:true", "updatestatus")));
        // Sends go to the id of the connected node, which node() gives as "watch".
        assertEquals("watch", WearLink.SENT.get(0).nodeId);
        assertTrue(PrefsHelper.getBoolean(app, "isconnected", false));
        assertEquals(R.drawable.cloudon_white, shadowOf(phone.cloudMenuItem.getIcon()).getCreatedFromResId());

        // Clearing SENT makes awaitSent(3) count only the answers to this "/start".
        WearLink.SENT.clear();
        WearLink.deliver(app, "watch", "/start$0", null);
        assertTrue(sent().toString(), awaitSent(3).containsAll(List.of("ok", "hotzonepref/0")));

        listener.onPeerDisconnected(node());
        // Idles so the disconnect's work on the main thread runs before the pref and icon are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrefsHelper.getBoolean(app, "isconnected", true));
        assertEquals(R.drawable.cloudoff_white, shadowOf(phone.cloudMenuItem.getIcon()).getCreatedFromResId());
    }

    @Test
    public void watchStartingAfterThePhoneTellsItsShapeAndTheEditorDrawsIt() throws Exception {
        // the phone is up first, its editor showing
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        Robolectric.buildService(DataLayerListenerService.class).create();
        // Before any shape news, the editor shows the "pie" theme bitmap.
        assertTrue(pie(phone).sameAs(PrefsHelper.getThemeBitmap(app, "pie")));
        // the square watch starts: its "/start", the phone's "ok"
        WearLink.deliver(app, "watch", "/start$0", null);
        // Waits until no new sends appear, so the "ok" is in SENT.
        PairSteps.settle();
        assertEquals("ok", sent().get(0));

        // Turns the app into the watch to see its answer to "ok": with no round qualifier it
        // reports a square shape and not 360.
        PrefsHelper.putString(app, "devicetype", "2");
        WearLink.SENT.clear();
        WearLink.deliver(app, "phone", "ok$0", null);
        assertEquals(List.of("iamnotRound/", "iamnot360/"), awaitSent(2));

        // Back on the phone side, each of the watch's answers is handed in with a "$1" suffix.
        PrefsHelper.putString(app, "devicetype", "0");
        for (String answer : sent()) {
            WearLink.deliver(app, "watch", answer + "$1", null);
        }
        // Runs the editor's redraw, after which it shows the "piesquare" bitmap.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pie(phone).sameAs(PrefsHelper.getThemeBitmap(app, "piesquare")));
    }

    /** The pie the editor shows. */
    private static Bitmap pie(PhoneActivity phone) {
        // Assumes the pie view's drawable is a BitmapDrawable; the cast throws otherwise.
        return ((BitmapDrawable) ((ImageView) phone.findViewById(R.id.pie)).getDrawable()).getBitmap();
    }

    /**
     * A node with id and display name "watch", passed to onPeerConnected and onPeerDisconnected.
     */
    private static Node node() {
        return new Node() {
            public String getId() {
                return "watch";
            }

            public String getDisplayName() {
                return "watch";
            }
        };
    }

    /** The sent paths once there are at least count (the app sends from worker threads), or after 5 s. */
    private static List<String> awaitSent(int count) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s. Each round idles the main looper so main-thread
        // work posted by the sends can run. The loop does not fail on timeout; the caller's
        // assertion reports the shortfall.
        for (int i = 0; i < 250 && sent().size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle, so main-thread work from the final sends runs before the list is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return sent();
    }
}
