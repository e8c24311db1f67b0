package com.ralnerel.swapps.launcherwear;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.ralnerel.swapps.link.Receivers.ScreenOnOffService;
import com.ralnerel.swapps.link.item.ActionItem;
import com.ralnerel.swapps.link.item.LauncherItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.LinkedHashSet;
import java.util.Set;

/** J17 the stay-on tile keeps the watch screen on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "watch")
public class StayOnTest {
    private final Set<PowerManager.WakeLock> locks = new LinkedHashSet<>();

    @Test
    public void theTileTurnsThroughItsThreeStatesAndTheWakeLockFollows() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString(app, "devicetype", "2");
        // a fresh process: the static lock may be left over from an earlier test in this JVM
        WearActivity2.wakeLock = null;
        // the launcher opened twice: the second launch's receiver takes over the tile's commands
        Robolectric.buildActivity(WearActivity2.class).setup();
        ActivityController<WearActivity2> launcher = Robolectric.buildActivity(WearActivity2.class).setup();
        LauncherItem tile = new LauncherItem("1;0;1", new ActionItem("quick_stayon", app));

        StringBuilder states = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            tile.launch(app);
            states.append(state(app));
            if (i == 1) {
                // the launcher comes back to the front at "2"
                launcher.pause().resume();
                states.append(state(app));
            }
        }
        // "1" until the screen goes off, "2" always, "0" off: one lock per stay-on period
        assertEquals("1+ 2+ 2+ 0- 1+ 2+ 0- ", states.toString());
        assertEquals(2, locks.size());

        // "1" lasts until the next screen event
        tile.launch(app);
        Robolectric.buildService(ScreenOnOffService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals("0- ", state(app));
    }

    private String state(Application app) {
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowPowerManager.getLatestWakeLock() != null) {
            locks.add(ShadowPowerManager.getLatestWakeLock());
        }
        boolean held = false;
        for (PowerManager.WakeLock lock : locks) {
            held |= lock.isHeld();
        }
        return PrefsHelper.getString(app, "quick_stayon", "") + (held ? "+ " : "- ");
    }
}
