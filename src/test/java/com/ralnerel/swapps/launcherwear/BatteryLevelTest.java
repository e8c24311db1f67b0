/*
 * Checks the battery exchange in both roles: the phone side answers a level request and a
 * low-battery prompt with its level, and the watch side turns each answer into a SplashScreen
 * whose text splashText reads back.
 */
package com.ralnerel.swapps.launcherwear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J34: the other device's battery level, asked for and shown by SplashScreen. */
@RunWith(RobolectricTestRunner.class)
public class BatteryLevelTest {

    /**
     * Takes the next activity the app started, so each call uses up one start and must follow the
     * message that opens the splash screen; the started intent is passed on so its extras reach
     * the screen.
     */
    static String splashText() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), started.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, started).setup().get();
        return ((TextView) splash.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void phoneAnswersWithItsBatteryLevel() throws Exception {
        Context c = PairSteps.start("0");
        // Sent sticky so the level 57 stays held for whoever reads the battery state afterwards,
        // not only for receivers already registered.
        c.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));

        PairSteps.receive("BatteryLevelRequest");
        assertNotNull(PairSteps.awaitSent("BatteryLevelReceived/57"));
        PairSteps.receive("LowBattery");
        assertNotNull(PairSteps.awaitSent("LowBatteryRequest/57"));
    }

    @Test
    @Config(qualifiers = "watch")
    public void watchShowsThePhonesBatteryLevel() throws Exception {
        Context c = PairSteps.start("2");
        PairSteps.receive("BatteryLevelReceived/57");
        // The string resource followed by the level and a percent sign, here " 57%".
        assertEquals(c.getString(R.string.remotebatterylevel) + " 57%", splashText());
        PairSteps.receive("LowBatteryRequest/12");
        assertEquals(c.getString(R.string.lowbattery) + " 12%", splashText());
    }
}
