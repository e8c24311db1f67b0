package com.ralnerel.swapps.launcherwear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;

import com.ralnerel.swapps.link.item.AppItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J3 on the phone: the first launch waits for the watch, fetches its app icons and closes by itself. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {
    private Application app;
    private final List<String> sent = new ArrayList<>();

    @Before
    public void setUp() {
        // a new process; what the app hands its sender service for the watch
        app = PairSteps.capture(sent, "SendMessageService");
        PrefsHelper.putString(app, "devicetype", "0");
    }

    @Test
    public void firstLaunchFetchesTheWatchIconsAndCloses() {
        PrefsHelper.putBoolean(app, "wizardasbeendone", true);
        Host host = new Host(new Intent(app, PhoneActivity.class));
        host.step();
        host.step();
        // no watch apps known yet: the first-launch screen waits for the watch
        FirstLaunch screen = (FirstLaunch) host.top();

        // the watch starts later: its "/start" makes the phone ask for its apps
        PairSteps.receive("/start");
        assertTrue(PrefsHelper.getBoolean(app, "firstwearrundone", false));
        assertTrue(sent.toString(), sent.contains("getupdatedapps"));
        AppItem notes = new AppItem("Notes", "watch", "com.example.notes", "com.example.notes.Notes");
        AppItem maps = new AppItem("Maps", "watch", "com.example.maps", "com.example.maps.Main");
        PairSteps.receive("remoteallApp/" + notes.serialize() + "::oneapp::" + maps.serialize());
        assertTrue(sent.toString(), sent.contains("RequestAppBitmap/com.example.notes:com.example.notes.Notes"));
        assertTrue(sent.toString(), sent.contains("RequestAppBitmap/com.example.maps:com.example.maps.Main"));

        PairSteps.receive("NewAppBitmap/com.example.notes:com.example.notes.Notes:data:" + icon(Color.RED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(screen.isFinishing());

        PairSteps.receive("NewAppBitmap/com.example.maps:com.example.maps.Main:data:" + icon(Color.BLUE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(screen.isFinishing());
        assertTrue(PrefsHelper.getBoolean(app, "firstlaunchdone", false));

        // the phone's list of watch apps, with the icons the watch sent
        List<AppItem> apps = PrefsHelper.getApps(app);
        assertEquals(2, apps.size());
        Bitmap mapsIcon = apps.get(1).loadIcon(app);
        assertNotNull(mapsIcon);
        assertEquals(Color.BLUE, mapsIcon.getPixel(3, 3));
    }

    @Test
    public void watchUpFirstThenYesTheScreenClosesOnceTheIconsAreInThenTheDisclaimer() {
        Host host = new Host(new Intent(app, PhoneActivity.class));
        host.step();
        PhoneActivity phone = (PhoneActivity) host.top();
        // the watch was up first: its list came in answer to the phone's start, before the user answers the wizard
        AppItem notes = new AppItem("Notes", "watch", "com.example.notes", "com.example.notes.Notes");
        PairSteps.receive("remoteallApp/" + notes.serialize());

        button(phone.dialog, app.getString(R.string.yes)).performClick();
        host.step();
        assertTrue(sent.toString(), sent.contains("RequestAppBitmap/com.example.notes:com.example.notes.Notes"));
        FirstLaunch screen = (FirstLaunch) host.top();
        PairSteps.receive("NewAppBitmap/com.example.notes:com.example.notes.Notes:data:" + icon(Color.RED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        host.step();

        assertTrue(screen.isFinishing());
        assertEquals(phone, host.top());
        assertTrue(phone.dialog.dialog.isShowing());
        assertEquals(app.getString(R.string.disclaimer), phone.dialog.titleView.getText().toString());
    }

    @Test
    public void iconsAreKeptByActivityOrByPackage() {
        PairSteps.receive("NewAppBitmap/com.example.notes:com.example.notes.Notes:data:" + icon(Color.RED));
        PairSteps.receive("NewAppBitmap/com.example.chat:noactivity:data:" + icon(Color.GREEN));
        assertEquals(icon(Color.RED), PrefsHelper.getString(app, "com.example.notes.NotesBitmap", ""));
        assertEquals(icon(Color.GREEN), PrefsHelper.getString(app, "com.example.chatBitmap", ""));
        // a watch app without its icon yet has none (the tile shows its spinner)
        assertEquals(null, new AppItem("Maps", "watch", "com.example.maps", "com.example.maps.Main").loadIcon(app));
    }

    private static Button button(MaterialDialog dialog, String text) {
        for (int i = 0; i < dialog.buttonRow.getChildCount(); i++) {
            Button button = (Button) dialog.buttonRow.getChildAt(i);
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        return null;
    }

    private static String icon(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return PrefsHelper.encodeIcon(bitmap, 64);
    }
}
