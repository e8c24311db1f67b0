/*
 * Checks the clipboard relay in both directions. On the phone side, a RemoteClipBoard request
 * shows the phone's clip text and sends it back as RemoteClipBoardReceived/<text>. On the watch
 * side, that reply ends up as the watch's primary clip.
 */
package com.ralnerel.swapps.launcherwear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J35: clipboard text from the phone put on the watch's clipboard. */
@RunWith(RobolectricTestRunner.class)
public class RemoteClipboardTest {

    private static ClipboardManager clipboard(Context c) {
        return (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void phoneSendsItsClipboardText() throws Exception {
        // Device type "0" is the value StartsTest shows the phone start storing.
        Context c = PairSteps.start("0");
        // The slash in "6/7" makes both tests require that the text is taken whole after the
        // message's first slash, not cut at its own slash.
        clipboard(c).setPrimaryClip(ClipData.newPlainText("note", "meet at 6/7"));

        PairSteps.receive("RemoteClipBoard");
        assertEquals("meet at 6/7", BatteryLevelTest.splashText());
        assertNotNull(PairSteps.awaitSent("RemoteClipBoardReceived/meet at 6/7"));
    }

    @Test
    @Config(qualifiers = "watch")
    public void watchCopiesTheReceivedText() throws Exception {
        Context c = PairSteps.start("2");
        // The watch activity is set up before the reply arrives, so the watch side is running to
        // take it.
        Robolectric.buildActivity(WearActivity2.class).setup();

        PairSteps.receive("RemoteClipBoardReceived/meet at 6/7");
        assertEquals("meet at 6/7", clipboard(c).getPrimaryClip().getItemAt(0).getText().toString());
    }
}
