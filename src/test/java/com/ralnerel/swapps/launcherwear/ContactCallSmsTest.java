/*
 * Follows a watch contact tile and a watch SMS request to the phone. The tile's launch becomes a
 * RemotecallRequestReceived message that the phone answers with an ACTION_CALL intent.
 * RemoteSendSMS becomes a request that the phone sends through SmsManager. The watch keeps each
 * texted number in its CallHistory pref.
 */
package com.ralnerel.swapps.launcherwear;

import static com.ralnerel.swapps.launcherwear.PairSteps.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;

import com.ralnerel.swapps.link.item.ContactItem;
import com.ralnerel.swapps.link.item.LauncherItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.Arrays;

/** J24: a watch contact tile calls through the phone; an SMS asked for on the watch is sent by the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "watch")
public class ContactCallSmsTest {

    @Test
    public void aContactTileCallsAndAnSmsIsSentByThePhone() throws Exception {
        PairSteps.smsRadio();
        PairSteps.start("2");
        ContactItem ann = new ContactItem("::name::Ann Lee::name::::number::+332222::number::::avatar::::avatar::");
        new LauncherItem("1;0;2", ann).launch(app());
        PairSteps.relay("RemotecallRequestReceived/", "0");
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The call intent's data is the contact's number as a tel: URI.
        assertEquals("tel:+332222", dial.getDataString());

        PairSteps.playAs("2");
        PairSteps.receive("RemoteSendSMS/+332222:On my way");
        PairSteps.relay("RemoteSendSMSRequest/+332222:On my way", "0");
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("+332222", sms.getDestinationAddress());
        // The text after the colon is sent as a single part.
        assertEquals(Arrays.asList("On my way"), sms.getParts());
        // The phone also records the number it texted.
        assertEquals("+332222", PrefsHelper.getString(app(), "CallHistory", ""));
    }

    @Test
    public void theWatchKeepsEachTextedNumberOnceInItsHistory() throws Exception {
        PairSteps.start("2");
        PairSteps.receive("RemoteSendSMS/+332222:One");
        // The space inside the number is dropped before storing, so "+331 111" is kept as
        // "+331111".
        PairSteps.receive("RemoteSendSMS/+331 111:Two");
        PairSteps.receive("RemoteSendSMS/+332222:Three");
        // The third text repeats +332222, which keeps its first place instead of being added
        // again; numbers are joined with commas in the order first texted.
        assertEquals("+332222,+331111", PrefsHelper.getString(app(), "CallHistory", ""));
    }
}
