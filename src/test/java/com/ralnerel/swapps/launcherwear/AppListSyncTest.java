/*
 * Robolectric tests of the app-list exchange between watch and phone, driven through PairSteps.
 * capture stores every message handed to the sender services in sent, and receive delivers an
 * incoming message. The first test starts the watch activity: it checks the list sent at start,
 * the resend on request, the icon answer, and the lists resent after package broadcasts reach
 * ModApkReceiver. The second switches devicetype and plays the phone's side: it checks that a
 * received list asks only for the missing icon, and that the picker then shows that app with its
 * icon.
 */
package com.ralnerel.swapps.launcherwear;

import static com.ralnerel.swapps.launcherwear.PairSteps.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnerel.swapps.link.Receivers.ModApkReceiver;
import com.ralnerel.swapps.link.item.AppItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J4: the watch's app list is built at start, sent to the phone with icons, and follows package changes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "watch")
public class AppListSyncTest {
    private Application app;
    /**
     * Every assertion reads from this list in send order, so the last entry is the latest reply.
     */
    private final List<String> sent = new ArrayList<>();

    @Before
    public void setUp() {
        // a new process; what the app hands its sender services for the phone
        app = PairSteps.capture(sent, "SendMessageService", "DataLayerListenerService");
        PrefsHelper.putString(app, "devicetype", "2");
    }

    @Test
    public void watchAppsReachThePhoneAndFollowPackageChanges() {
        install("com.example.notes", "com.example.notes.Notes");
        Robolectric.buildActivity(WearActivity2.class).setup();
        // Runs the main-thread work posted during start-up, so the first list has been sent before
        // the count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(sent, "remoteallApp/"));
        assertTrue(names(lastList()).contains("com.example.notes.Notes"));

        // the phone asks for the list and an icon
        PairSteps.receive("getupdatedapps");
        // A second list message shows that getupdatedapps resends the whole list.
        assertEquals(2, count(sent, "remoteallApp/"));
        PairSteps.receive("RequestAppBitmap/com.example.notes:com.example.notes.Notes");
        String answer = sent.get(sent.size() - 1);
        assertTrue(answer, answer.startsWith("NewAppBitmap/com.example.notes:com.example.notes.Notes:data:"));
        // Adding 6 skips the six characters of ":data:", leaving the encoded image, which must
        // decode to a bitmap.
        assertTrue(PrefsHelper.decodeBitmap(answer.substring(answer.indexOf(":data:") + 6)) != null);

        install("com.example.maps", "com.example.maps.Main");
        // idleFor moves the main looper clock forward by the wait, so delayed work posted by the
        // receiver runs before the check.
        packageEvent(Intent.ACTION_PACKAGE_ADDED, "com.example.maps", Duration.ofSeconds(30));
        assertTrue(names(lastList()).contains("com.example.maps.Main"));

        shadowOf(app.getPackageManager()).deletePackage("com.example.notes");
        packageEvent(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes", Duration.ofMinutes(3));
        assertFalse(names(lastList()).contains("com.example.notes.Notes"));
        // The last list sent must equal the stored list, so what the phone holds matches the
        // watch's saved apps.
        assertEquals(lastList(), PrefsHelper.getAllApps(app));
    }

    @Test
    public void anAppInstalledOnTheWatchLaterShowsWithItsIconInThePhonesPicker() {
        PrefsHelper.putString(app, "devicetype", "0");
        PrefsHelper.putBoolean(app, "firstlaunchdone", true);
        AppItem notes = new AppItem("Notes", "watch", "com.example.notes", "com.example.notes.Notes");
        AppItem maps = new AppItem("Maps", "watch", "com.example.maps", "com.example.maps.Main");
        // the first launch fetched the icon of Notes; Maps is new on the watch (its ModApkReceiver sent the list)
        PairSteps.receive("NewAppBitmap/com.example.notes:com.example.notes.Notes:data:" + icon());
        PairSteps.receive("remoteallApp/" + notes.serialize() + "::oneapp::" + maps.serialize());
        // Exactly one message is expected, so Notes' icon is not requested again.
        assertEquals(List.of("RequestAppBitmap/com.example.maps:com.example.maps.Main"), sent);
        PairSteps.receive("NewAppBitmap/com.example.maps:com.example.maps.Main:data:" + icon());

        // the editor's app picker for a watch slot
        SelectShorCutActivity picker = Robolectric.buildActivity(SelectShorCutActivity.class,
                new Intent(app, SelectShorCutActivity.class).putExtra("iconref", "1;0;2").putExtra("target", "watch")).setup().get();
        ListView list = picker.getListView();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Maps", ((TextView) row.findViewById(R.id.appname)).getText().toString());
        // A drawable on the Maps row shows that the icon received for it reached the picker.
        assertNotNull(((ImageView) row.findViewById(R.id.icone)).getDrawable());
    }

    private static String icon() {
        // A blank 64 by 64 bitmap is enough, since only its decodability matters.
        return PrefsHelper.encodeIcon(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888), 64);
    }

    private void packageEvent(String action, String pkg, Duration wait) {
        // the system's package broadcast to the manifest receiver
        new ModApkReceiver().onReceive(app, new Intent(action, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idleFor(wait);
    }

    private String lastList() {
        // Stays null when no list was sent.
        String last = null;
        for (String message : sent) {
            if (message.startsWith("remoteallApp/")) {
                last = message.substring("remoteallApp/".length());
            }
        }
        return last;
    }

    private static List<String> names(String list) {
        List<String> activities = new ArrayList<>();
        // Splits on "::oneapp::", the separator the second test also uses to join two apps.
        for (String one : PrefsHelper.splitList(list, "::oneapp::")) {
            activities.add(new AppItem(one).getActivity());
        }
        return activities;
    }

    private static int count(List<String> messages, String prefix) {
        int n = 0;
        for (String message : messages) {
            if (message.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }
}
