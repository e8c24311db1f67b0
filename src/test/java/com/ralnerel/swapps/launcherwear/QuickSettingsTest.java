/*
 * Covers quick settings on both sides of the pair. On the watch ("watch" qualifier, start("2")),
 * launching a toggle tile sends quicksetting/<key>:<value> and updates the phone state the watch
 * keeps under "RemoteSysInfo". A later state message replaces it unless it comes within 3 s of the
 * last tap. On the phone (start("0")), quicksetting messages switch wifi, bluetooth, ringer and
 * brightness and lead to a QuickSettingsStateOk reply. The phone's flashlight also turns itself
 * off after time passes. shownOn and tappedSecondsAgo read and backdate the watch's stored state.
 */
package com.ralnerel.swapps.launcherwear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

import com.ralnerel.swapps.link.item.ActionItem;
import com.ralnerel.swapps.link.item.LauncherItem;
import com.ralnerel.swapps.link.item.SysInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J27 phone quick settings from watch tiles, J28 the phone's flashlight. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingsTest {

    /**
     * Every toggle is off and the battery is at 64; the watch tests start from this.
     */
    private static final String PHONE_STATE = "::wifi::0::wifihotspot::0::flashlight::0::data::0::bt::0::ring::0::batlevel::64";

    private static LauncherItem tile(Context c, String key) {
        // Every tile uses the same ref, "0;1;1"; only the action key differs.
        return new LauncherItem("0;1;1", new ActionItem(key, c));
    }

    /** The tap's time as the watch keeps it (wall clock, which the test does not run). */
    private static void tappedSecondsAgo(Context c, int seconds) {
        // For example, seconds = 4 stores the current time minus 4000 ms, which puts the tap
        // outside the 3 s window.
        PrefsHelper.putString(c, "quickstatechangetime", String.valueOf(System.currentTimeMillis() - seconds * 1000L));
    }

    /** What a toggle tile draws from: the phone's state as the watch keeps it ("2" = ringer normal). */
    private static boolean shownOn(Context c, String key) {
        // Also asserts that the tile has an icon, so each check proves the tile can draw.
        assertNotNull(tile(c, key).getIcon(c));
        String state = new SysInfoItem(c, PrefsHelper.getString(c, "RemoteSysInfo", "")).getValue(key);
        // Any value other than "1" or "2" reads as off.
        return state.equals("1") || state.equals("2");
    }

    @Test
    @Config(qualifiers = "watch")
    public void watchTilesAskThePhoneAndShowWhatItReports() throws Exception {
        Context c = PairSteps.start("2");
        PrefsHelper.putString(c, "RemoteSysInfo", PHONE_STATE);
        assertFalse(shownOn(c, "quick_wifi"));

        tile(c, "quick_wifi").launch(c);
        assertEquals("quicksetting/quick_wifi:1", PairSteps.awaitSent("quicksetting/quick_wifi"));
        // Shown as on straight after the tap, before any answer from the phone.
        assertTrue(shownOn(c, "quick_wifi"));
        tile(c, "quick_bt").launch(c);
        assertEquals("quicksetting/quick_bt:1", PairSteps.awaitSent("quicksetting/quick_bt"));
        tile(c, "quick_ring").launch(c);
        // The ringer goes from 0 straight to 2.
        assertEquals("quicksetting/quick_ring:2", PairSteps.awaitSent("quicksetting/quick_ring"));

        // the phone answers once its radios have switched (4 s)
        tappedSecondsAgo(c, 4);
        // The answer is dated 4 s after the tap, so it is applied and replaces the kept state.
        PairSteps.receive("QuickSettingsStateOk/::wifi::1::wifihotspot::0::flashlight::0::data::0::bt::1::ring::2::batlevel::63");
        assertTrue(shownOn(c, "quick_wifi"));
        assertTrue(shownOn(c, "quick_bt"));
        assertTrue(shownOn(c, "quick_ring"));
        assertFalse(shownOn(c, "quick_3g"));
        // The label comes from the reported batlevel 63.
        assertEquals("63%", tile(c, "remotebatterylevel").getLabel(c));
        // The default is true, so reading false means the Ok answer stored false.
        assertFalse(PrefsHelper.getBoolean(c, "quickstatechange", true));
    }

    @Test
    @Config(qualifiers = "watch")
    public void aPhoneStateArrivingWithin3sOfATapDoesNotUndoIt() throws Exception {
        Context c = PairSteps.start("2");
        PrefsHelper.putString(c, "RemoteSysInfo", PHONE_STATE);
        tile(c, "quick_wifi").launch(c);

        // Arrives within 3 s of the tap and still shows off, yet wifi stays shown as on.
        PairSteps.receive("QuickSettingsState/" + PHONE_STATE);
        assertTrue(shownOn(c, "quick_wifi"));
        tappedSecondsAgo(c, 4);
        PairSteps.receive("QuickSettingsState/" + PHONE_STATE);
        // The same off state, now 4 s after the tap, is applied.
        assertFalse(shownOn(c, "quick_wifi"));
    }

    @Test
    @Config(qualifiers = "watch")
    public void theRingTileCyclesFromThePhonesRingerMode() throws Exception {
        Context c = PairSteps.start("2");
        // With the ringer at 1, the tap sends 0.
        PairSteps.receive("QuickSettingsState/::ring::1");
        tile(c, "quick_ring").launch(c);
        assertEquals("quicksetting/quick_ring:0", PairSteps.awaitSent("quicksetting/quick_ring"));

        // With "builversion" stored as 26, the same ringer state 1 sends 2 instead of 0.
        PrefsHelper.putInt(c, "builversion", 26);
        PairSteps.receive("QuickSettingsState/::ring::1::wifi::1");
        tile(c, "quick_ring").launch(c);
        assertNotNull(PairSteps.awaitSent("quicksetting/quick_ring:2"));
    }

    @Test
    public void phoneAppliesTheWatchsSettingsAndReportsItsState() throws Exception {
        Context c = PairSteps.start("0");
        // Declares wifi and bluetooth hardware so the phone side treats these features as present.
        shadowOf(c.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI, true);
        shadowOf(c.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        WifiManager wifi = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
        AudioManager audio = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        // Wifi starts off, so the assertion below shows the message turned it on.
        wifi.setWifiEnabled(false);

        PairSteps.receive("quicksetting/quick_wifi:1");
        PairSteps.receive("quicksetting/quick_bt:1");
        PairSteps.receive("quicksetting/quick_ring:1");
        PairSteps.receive("quicksetting/phoneluminosity:102");
        assertTrue(wifi.isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // Ring value 1 puts the phone in vibrate mode.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(102, android.provider.Settings.System.getInt(c.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS));

        // Five seconds pass before the Ok reply is expected.
        PairSteps.pass(5);
        String reply = PairSteps.awaitSent("QuickSettingsStateOk/");
        assertNotNull(reply);
        assertTrue(reply, reply.contains("::wifi::1::") && reply.contains("::bt::1::") && reply.contains("::ring::1::"));
        // 40 agrees with 102 on the 0–255 system brightness scale as a percent (102 × 100 / 255 =
        // 40).
        assertTrue(reply, reply.contains("::brightness::40::"));
    }

    @Test
    public void afterConnectingThePhoneSendsItsState() throws Exception {
        PairSteps.start("0");
        PairSteps.receive("QuickSettingsStateRequest");
        // The state reply begins with its ::wifilevel:: field.
        assertNotNull(PairSteps.awaitSent("QuickSettingsState/::wifilevel::"));
    }

    @Test
    public void phoneFlashlightGoesOnAndOffByItself() throws Exception {
        Context c = PairSteps.start("0");
        // Declares a flash so the phone side can switch it.
        shadowOf(c.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);

        PairSteps.receive("quicksetting/quick_flashlightphone:1");
        // PrefsHelper.camera is non-null while the light is on, and "flashlight" is "1".
        assertNotNull(PrefsHelper.camera);
        assertEquals("1", PrefsHelper.getString(c, "flashlight", "0"));
        PairSteps.pass(5);
        assertTrue(PairSteps.awaitSent("QuickSettingsStateOk/").contains("::flashlight::1::"));

        PairSteps.pass(30);
        // After 30 more seconds the light turns itself off. The camera's release is polled for at
        // most 100 rounds of 20 ms real time.
        for (int i = 0; i < 100 && PrefsHelper.camera != null; i++) {
            Thread.sleep(20);
        }
        assertNull(PrefsHelper.camera);
        assertEquals("0", PrefsHelper.getString(c, "flashlight", "1"));
    }
}
