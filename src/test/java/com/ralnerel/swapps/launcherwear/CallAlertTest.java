/*
 * Covers the call path between the two roles: a phone-state or SMS broadcast on the phone side
 * becomes an "incomingnotification" message, which on the watch side is stored in prefs and tells
 * the panels to refresh their notification icons. The watch's call controls come back as requests
 * that the phone applies to its AudioManager. PairSteps.relay passes a sent message to the role
 * named by its second argument, and PairSteps.idle runs pending work between steps.
 */
package com.ralnerel.swapps.launcherwear;

import static com.ralnerel.swapps.launcherwear.PairSteps.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.provider.Telephony;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** J23: an incoming call or SMS on the phone raises the watch's alert; the watch's call controls reach the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "watch")
public class CallAlertTest {

    /** What the watch's panels are told (local broadcasts to "SlideAppView"). */
    static List<String> panelMessages() {
        // The list fills as broadcasts arrive, so the caller must take it before the step that
        // should reach the panels; the receiver stays registered for the rest of the test.
        final List<String> messages = new ArrayList<>();
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent.getStringExtra("Message"));
            }
        }, new IntentFilter("SlideAppView"));
        return messages;
    }

    @Test
    public void anIncomingCallRaisesTheWatchAlert() throws Exception {
        PairSteps.start("0");
        // The broadcast is sent and idled before the shadow TelephonyManager switches to ringing;
        // the alert is expected from that later state change.
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        PairSteps.idle();
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "+332222");

        List<String> panel = panelMessages();
        PairSteps.relay("incomingnotification", "2");
        assertFalse(PrefsHelper.getString(app(), "incomingnotification", "").equals(""));
        assertTrue(panel.contains("updateIconNotifs"));
    }

    @Test
    public void eachCallStateChangeAlertsTheWatchOnce() {
        List<String> sent = new ArrayList<>();
        PairSteps.capture(sent, "SendMessageService", "DataLayerListenerService");
        // Two broadcasts in a row: if each one set up its own call-state listening, the single
        // ringing change below would be sent twice.
        for (int i = 0; i < 2; i++) {
            app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            PairSteps.idle();
        }
        // Drops whatever the broadcasts themselves sent, so only the state change is counted.
        sent.clear();
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "+332222");
        PairSteps.idle();
        // Exactly one message, so a repeated alert fails the test.
        assertEquals(Collections.singletonList("incomingnotification"), sent);
    }

    @Test
    public void anIncomingSmsRaisesTheWatchAlert() throws Exception {
        PairSteps.start("0");
        app().sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        List<String> panel = panelMessages();
        PairSteps.relay("incomingnotification", "2");
        assertTrue(panel.contains("updateIconNotifs"));
    }

    @Test
    public void callControlsFromTheWatchAreRelayedToThePhone() throws Exception {
        PairSteps.start("2");
        PairSteps.receive("TakeCallLoud");
        PairSteps.relay("TakeCallLoudRequest", "0");
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // The watch's "TakeCallLoud" reaches the phone as "TakeCallLoudRequest", which turns the
        // speaker on.
        assertTrue(audio.isSpeakerphoneOn());

        // The next command is received as the watch again.
        PairSteps.playAs("2");
        PairSteps.receive("SetMicOff");
        PairSteps.relay("SetMicOffRequest", "0");
        assertTrue(audio.isMicrophoneMute());
        // Muting the microphone also leaves the audio mode in call.
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
    }

    @Test
    public void noCallAlertWhenCallNotificationsAreOff() throws Exception {
        PairSteps.start("0");
        PrefsHelper.putBoolean(app(), "CallNotificationEnable", false);
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        PairSteps.idle();
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "+332222");
        // The wait gives work on other threads time to run before the looper is idled and the sent
        // messages are checked, so a late alert would still be caught.
        Thread.sleep(300);
        PairSteps.idle();
        assertFalse(PairSteps.sent().contains("incomingnotification"));
    }
}
