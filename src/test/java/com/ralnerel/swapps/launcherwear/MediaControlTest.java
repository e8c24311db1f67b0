/*
 * Tests remote media control across the pair. On the watch, the MediaControl screen shows the
 * track details the phone sent and turns its buttons into request paths. On the phone, music
 * metadata broadcasts become update sends, and requests from the watch become player commands,
 * media key events or volume steps. PairSteps.start picks the side, receive hands in the peer's
 * paths, and awaitSent waits for the background sends. The phone-side checks read Robolectric's
 * recorded broadcast intents and the AudioManager's music volume.
 */
package com.ralnerel.swapps.launcherwear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** J30: the phone's music player controlled from the watch's MediaControl screen. */
@RunWith(RobolectricTestRunner.class)
public class MediaControlTest {

    /**
     * Reads the text of the view with that id; it throws if the view is not a TextView.
     */
    private static String text(MediaControl screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "watch")
    public void watchScreenShowsThePhonesTrackAndSendsItsButtons() throws Exception {
        // Plays the watch side.
        PairSteps.start("2");
        // The track details arrive before the screen opens, so the screen has to show values it
        // stored earlier.
        PairSteps.receive("MediaControlUpdateTrack/Blue in Green");
        PairSteps.receive("MediaControlUpdateAlbum/Kind of Blue");
        PairSteps.receive("MediaControlUpdateArtist/Miles Davis");
        PairSteps.receive("MediaControlUpdateButton/Pause");

        MediaControl screen = Robolectric.buildActivity(MediaControl.class).setup().get();
        // Opening the screen sends a path that begins with "MediaControlUpdate".
        assertNotNull(PairSteps.awaitSent("MediaControlUpdate"));
        assertEquals("Blue in Green", text(screen, R.id.songTitle));
        assertEquals("Kind of Blue", text(screen, R.id.songAlbum));
        assertEquals("Miles Davis", text(screen, R.id.songArtist));
        // receive idles the main looper, so an update while the screen is open changes the title
        // straight away.
        PairSteps.receive("MediaControlUpdateTrack/So What");
        assertEquals("So What", text(screen, R.id.songTitle));

        // The buttons map to request paths: next to "next", play to "togglepause", previous to
        // "previous", and sonplus to a volume step up.
        screen.findViewById(R.id.btnNext).performClick();
        assertNotNull(PairSteps.awaitSent("MediaControlRequest/next"));
        screen.findViewById(R.id.btnPlay).performClick();
        assertNotNull(PairSteps.awaitSent("MediaControlRequest/togglepause"));
        screen.findViewById(R.id.btnPrevious).performClick();
        assertNotNull(PairSteps.awaitSent("MediaControlRequest/previous"));
        screen.findViewById(R.id.sonplus).performClick();
        assertNotNull(PairSteps.awaitSent("MediaControlVolume/Up"));
    }

    @Test
    public void phoneSendsItsTrackAndObeysTheWatch() throws Exception {
        // Plays the phone side. The volume starts at 5 so that each step can be counted.
        Context c = PairSteps.start("0");
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        // The music app's metadata-changed broadcast, which carries artist, album and track
        // extras.
        app.sendBroadcast(new Intent("com.android.music.metachanged")
                .putExtra("artist", "Miles Davis").putExtra("album", "Kind of Blue").putExtra("track", "So What"));
        assertNotNull(PairSteps.awaitSent("MediaControlUpdateArtist/Miles Davis"));
        assertNotNull(PairSteps.awaitSent("MediaControlUpdateAlbum/Kind of Blue"));
        assertNotNull(PairSteps.awaitSent("MediaControlUpdateTrack/So What"));
        // The button state is only sent once a second has passed on the looper clock.
        PairSteps.pass(1);
        assertNotNull(PairSteps.awaitSent("MediaControlUpdateButton/Play"));

        PairSteps.receive("MediaControlRequest/next");
        // The command for "next" is the most recent broadcast the app sent.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent command = sent.get(sent.size() - 1);
        assertEquals("com.android.music.musicservicecommand", command.getAction());
        assertEquals("next", command.getStringExtra("command"));

        PairSteps.receive("MediaControlVolume/Up");
        // 5 plus one step up is 6; the two steps down that follow give 4.
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        PairSteps.receive("MediaControlVolume/Down");
        PairSteps.receive("MediaControlVolume/Down");
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void withTheAlternativeSettingThePhoneSendsMediaKeys() throws Exception {
        Context c = PairSteps.start("0");
        // With the alternative pref on, a request becomes a media button broadcast instead of a
        // music service command.
        PrefsHelper.putBoolean(c, "remotemediaalternative", true);

        PairSteps.receive("MediaControlRequest/previous");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast carries a KeyEvent; the test expects the key up of MEDIA_PREVIOUS.
        KeyEvent up = sent.get(sent.size() - 1).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        assertEquals(Intent.ACTION_MEDIA_BUTTON, sent.get(sent.size() - 1).getAction());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, up.getKeyCode());
        assertTrue(up.getAction() == KeyEvent.ACTION_UP);
    }
}
