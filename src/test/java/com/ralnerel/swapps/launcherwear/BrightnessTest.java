/*
 * Drives the two luminosity tiles on a watch-configured app: each tile launch must open
 * SetLumActivity, the watch's screen writes the system brightness directly, and the phone's screen
 * starts from the last QuickSettingsState the phone reported and sends each change back as a
 * quicksetting message.
 */
package com.ralnerel.swapps.launcherwear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralnerel.swapps.link.item.ActionItem;
import com.ralnerel.swapps.link.item.LauncherItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J29: the watch's and the phone's brightness from the luminosity tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "watch")
public class BrightnessTest {

    /**
     * LauncherItem.launch only asks for the activity; the started intent is then built into a real
     * SetLumActivity so the tile's extras reach it.
     */
    private static Activity openTile(Context c, String key) {
        new LauncherItem("0;1;2", new ActionItem(key, c)).launch(c);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SetLumActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SetLumActivity.class, started).setup().get();
    }

    @Test
    public void luminosityTilesSetTheWatchsAndThePhonesBrightness() throws Exception {
        Context c = PairSteps.start("2");

        Activity watch = openTile(c, "watchluminosity");
        ((SeekBar) watch.findViewById(R.id.luminosityvalue)).setProgress(50);
        // Progress is a percent scaled to the 0–255 system range with the fraction dropped: 50 ×
        // 255 / 100 = 127.5, stored as 127.
        assertEquals(127, Settings.System.getInt(c.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals("50%", ((TextView) watch.findViewById(R.id.value)).getText().toString());

        // the phone's screen opens at the brightness the phone reported, and "Auto" while it is on automatic
        PairSteps.receive("QuickSettingsState/::brightness::78::autobrightness::0");
        Activity phone = openTile(c, "phoneluminosity");
        assertEquals("78%", ((TextView) phone.findViewById(R.id.value)).getText().toString());
        assertEquals(78, ((SeekBar) phone.findViewById(R.id.luminosityvalue)).getProgress());
        PairSteps.receive("QuickSettingsState/::brightness::78::autobrightness::1");
        // A second tile launch is needed because the screen already open was built from the
        // earlier state with autobrightness 0.
        assertEquals(c.getString(R.string.auto), ((TextView) openTile(c, "phoneluminosity").findViewById(R.id.value)).getText().toString());

        ((SeekBar) phone.findViewById(R.id.luminosityvalue)).setProgress(40);
        // Same scaling as on the watch: 40 × 255 / 100 = 102.
        assertNotNull(PairSteps.awaitSent("quicksetting/phoneluminosity:102"));
        phone.findViewById(R.id.auto).performClick();
        // Automatic is sent as -1 in place of a level, and the label switches to the Auto string.
        assertNotNull(PairSteps.awaitSent("quicksetting/phoneluminosity:-1"));
        assertEquals(c.getString(R.string.auto), ((TextView) phone.findViewById(R.id.value)).getText().toString());
    }
}
