/*
 * Tests the missed-call flow in a single test by switching the app between phone and watch. The
 * phone's call log reaches the watch's tile count, the tile opens CallLastMissedActivity, and a
 * call-back returns to the phone as an ACTION_CALL intent. It also checks how a missed-call record
 * string is parsed, and that the full sync sends "+" encoded while the watch stores it decoded.
 */
package com.ralnerel.swapps.launcherwear;

import static com.ralnerel.swapps.launcherwear.PairSteps.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CallLog;
import android.widget.TextView;

import com.ralnerel.swapps.link.item.ActionItem;
import com.ralnerel.swapps.link.item.ItemRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J22: missed calls in the phone's call log reach the watch's tile and screen; calling back makes the phone call. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "watch")
public class MissedCallsTest {

    @Test
    public void missedCallsReachTheWatchAndCallBackDialsOnThePhone() throws Exception {
        // Two missed calls and one incoming call; only the missed ones count, giving "2".
        TestProviders.call(1000000L, "+331111", "Bob Stone", CallLog.Calls.MISSED_TYPE);
        TestProviders.call(2000000L, "+332222", "Ann Lee", CallLog.Calls.MISSED_TYPE);
        TestProviders.call(3000000L, "+333333", "Cid Roe", CallLog.Calls.INCOMING_TYPE);

        // the watch asks for the phone's state when it starts
        PairSteps.start("0");
        // The phone answers the state request, and relay hands its "missedcallsupdateSimple/" send
        // to the watch. The app then plays the phone again so its "QuickSettingsState/" send can
        // be relayed too.
        PairSteps.receive("QuickSettingsStateRequest");
        PairSteps.relay("missedcallsupdateSimple/", "2");
        PairSteps.playAs("0");
        PairSteps.relay("QuickSettingsState/", "2");

        ActionItem tile = new ActionItem("missedcalls", app());
        assertEquals("2", tile.getInfoValue(app()));
        tile.perform(app(), "");
        // Performing the tile starts the missed-call screen.
        Intent screen = shadowOf(app()).getNextStartedActivity();
        assertEquals(CallLastMissedActivity.class.getName(), screen.getComponent().getClassName());

        CallLastMissedActivity activity = Robolectric.buildActivity(CallLastMissedActivity.class, screen).setup().get();
        // The screen shows the latest missed call: Ann Lee at 2000000, not Bob Stone at 1000000.
        assertEquals("Ann Lee", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("Mobile", ((TextView) activity.findViewById(R.id.type)).getText().toString());
        // The screen asks the phone for a contact photo as "name;number".
        assertTrue(PairSteps.sent().contains("RequestContactPhoto/Ann Lee;+332222"));

        // Calling finishes the screen and sends a request. Relayed to the phone ("0"), that
        // request starts ACTION_CALL with a tel: URI.
        activity.findViewById(R.id.call).performClick();
        assertTrue(activity.isFinishing());
        PairSteps.relay("RemotecallRequestReceived/", "0");
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:+332222", dial.getDataString());
    }

    @Test
    public void aMissedCallRecordReadsTimeNameNumberAndType() {
        // Records are separated by commas, with fields time;number;name;type, and the getters read
        // the first record. Type 2 gives the "Mobile" label.
        ItemRecord record = new ItemRecord("2000000;+332222;Ann Lee;2,1000000;+331111;Bob Stone;2");
        assertEquals(2000000L, record.getTime());
        assertEquals("Ann Lee", record.getName());
        assertEquals("+332222", record.getNumber());
        assertEquals("Mobile", record.getPhoneTypeLabel(app()));
    }

    @Test
    public void theFullSyncCarriesPlusSignsEncodedAndTheWatchStoresThemDecoded() throws Exception {
        TestProviders.call(2000000L, "+332222", "Ann Lee", CallLog.Calls.MISSED_TYPE);
        PairSteps.start("0");
        PairSteps.receive("requestmissedcallsupdate");
        // In the full sync the "+" goes out as "@@@@@@", and once relayed the watch stores it back
        // as "+".
        assertEquals("missedcallsupdate/2000000;@@@@@@332222;Ann Lee;2", PairSteps.awaitSent("missedcallsupdate/"));
        PairSteps.relay("missedcallsupdate/", "2");
        assertEquals("2000000;+332222;Ann Lee;2", PrefsHelper.getString(app(), "remotemissedcalllist", ""));
    }
}
