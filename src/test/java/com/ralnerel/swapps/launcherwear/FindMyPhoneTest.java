/*
 * The find-my-phone ActionItem performed as the watch sends a FindMyPhone message. The phone side
 * then sets its ringer to normal with the ring stream at maximum, and after 30 s of looper time
 * the earlier ringer mode is back.
 */
package com.ralnerel.swapps.launcherwear;

import static com.ralnerel.swapps.launcherwear.PairSteps.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;

import com.ralnerel.swapps.link.item.ActionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** J26: the watch's find-my-phone tile rings the phone loud for 30 s, then its ringer is as it was. */
@RunWith(RobolectricTestRunner.class)
public class FindMyPhoneTest {

    @Test
    public void theTileRingsThePhoneThenRestoresItsRinger() throws Exception {
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // Silent first, so the restore at the end is checked against a mode different from normal.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // the phone's ringtone, playable
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        PairSteps.start("2");
        new ActionItem("ic_findmyphone", app()).perform(app(), "");
        PairSteps.relay("FindMyPhone", "0");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
        // Runs the delayed work for the full 30 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }
}
