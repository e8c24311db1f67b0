/*
 * Checks the PrefsHelper rules other tests lean on: reading, appending and splitting tagged
 * strings, encoding bitmaps as text, timestamps and elapsed time, and which local broadcast action
 * sendMessage uses. The @Before clears the LocalBroadcastManager singleton through reflection, so
 * receivers registered by an earlier test in the same process don't see this test's broadcasts.
 */
package com.ralnerel.swapps.launcherwear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The helper's own rules that the jobs rest on: tagged strings, bitmaps, time, the remote send. */
@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshBroadcastManager() {
        // With mInstance null, the next getInstance call builds a new manager.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    @Test
    public void taggedStringsReadAppendAndSplit() {
        // A field's value sits between a pair of identical ::name:: tags.
        String item = "::key::quick_wifi::key::::label::Wi-Fi::label::";
        assertEquals("quick_wifi", PrefsHelper.getField(item, "key"));
        // A field that is absent reads as "", not null.
        assertEquals("", PrefsHelper.getField(item, "color"));
        // Keyed values have no closing tag: "bt" is the last key, and its value "0" runs to the
        // end of the string.
        assertEquals("0", PrefsHelper.getKeyedValue("::wifi::1::bt::0", "bt"));
        // Appending to "" and splitting gives back exactly the two items, with no empty leading
        // element.
        String list = PrefsHelper.appendToList(PrefsHelper.appendToList("", "::icon::", item), "::icon::", "second");
        assertArrayEquals(new String[]{item, "second"}, PrefsHelper.splitList(list, "::icon::"));
    }

    @Test
    public void bitmapsSurviveTheTextTheyTravelAs() {
        Bitmap icon = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // encodeIcon scales the 100×100 bitmap to 64×64, and the text decodes back at that size.
        Bitmap back = PrefsHelper.decodeBitmap(PrefsHelper.encodeIcon(icon, 64));
        assertEquals(64, back.getWidth());
        assertEquals(64, back.getHeight());
        // Empty text decodes to null.
        assertNull(PrefsHelper.decodeBitmap(""));
    }

    @Test
    public void timestampsAreUniqueAndElapsedCountsFromThem() {
        String first = PrefsHelper.getTimestamp();
        String second = PrefsHelper.getTimestamp();
        // Two calls in a row still give strictly increasing values.
        assertTrue(Long.parseLong(second) > Long.parseLong(first));
        long elapsed = PrefsHelper.elapsedSince(first);
        assertTrue(elapsed >= -1 && elapsed < 60000);
        // An empty timestamp counts as more than a minute ago.
        assertTrue(PrefsHelper.elapsedSince("") > 60000);
    }

    @Test
    public void aRemoteCommandGoesToTheSenderServiceThatRuns() {
        List<String> sent = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Records the action with the Message and Data extras; a missing extra prints as
                // "null".
                sent.add(intent.getAction() + " " + intent.getStringExtra("Message") + " " + intent.getStringExtra("Data"));
            }
        };
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        // One receiver on both actions, so a single list records which action each send used, in
        // order.
        manager.registerReceiver(receiver, new IntentFilter("DataLayerListenerService"));
        manager.registerReceiver(receiver, new IntentFilter("SendMessageService"));
        // With SendMessageServiceOn not set, the command goes out on DataLayerListenerService.
        // Once the flag is true, it goes out on SendMessageService.
        PrefsHelper.sendMessage(context, "quicksetting/quick_wifi:1");
        PrefsHelper.putBoolean(context, "SendMessageServiceOn", true);
        PrefsHelper.sendMessage(context, "FindMyPhone");
        // Local broadcasts are delivered through the main looper, so they only arrive in sent
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("DataLayerListenerService Send quicksetting/quick_wifi:1", sent.get(0));
        assertEquals("SendMessageService Send FindMyPhone", sent.get(1));
    }
}
