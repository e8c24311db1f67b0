/*
 * Runs the watch launcher and feeds it, through PairSteps.receive, the messages the phone editor
 * sends, checking after each one that the open slide view reflects it. Async tasks run inline, so
 * each receive has finished its work before the next check. answerAsThePhone plays the phone side
 * in the same process. It sets the devicetype preference to "0" to handle a watch request, then
 * back to "2" to take the reply.
 */
package com.ralnerel.swapps.link.Overlay;

import static com.ralnerel.swapps.launcherwear.PairSteps.receive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ralnerel.swapps.launcherwear.Host;
import com.ralnerel.swapps.launcherwear.PairSteps;
import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.launcherwear.WearActivity2;
import com.ralnerel.swapps.link.item.ActionItem;
import com.ralnerel.swapps.link.item.AppItem;
import com.ralnerel.swapps.link.item.ContactItem;
import com.ralnerel.swapps.link.item.ItemPanel;
import com.ralnerel.swapps.link.item.LauncherItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** J5/J8 on the watch: what the phone's editor pushes shows in the open panels, a first tile included. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "watch")
public class PanelEditorWatchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void panelsFollowTheEditorFromAnEmptySet() throws InterruptedException {
        // Makes AsyncTask work run at once on the calling thread, so loads that receive starts are
        // done before the checks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PairSteps.fresh();
        PrefsHelper.putString(app, "devicetype", "2");
        Host host = new Host(new Intent(app, WearActivity2.class));
        host.step();
        SlideAppView panels = SlideViewService2.instance.slideView;
        // A new watch starts with no pages. The first tile received must create page 1.
        assertEquals(0, panels.pageItems.size());

        // the first tile of a new user: its page comes in
        receive("NewIconData/" + new LauncherItem("1;0;1", new ActionItem("ic_findmyphone", app)).serialize());
        assertEquals(1, panels.pageItems.size());
        // loadIcons(app, "1;0", 8) returns the page's eight slots, and index 0 is slot 1.
        assertTrue(((LauncherItem) PrefsHelper.loadIcons(app, "1;0", 8).get(0)).isAction());
        assertFalse(((ItemPanel) panels.pageItems.get(0)).allIconsEmpty());

        // a colour background chosen on the phone
        Bitmap red = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // The background is stored only long enough to serialize the page set, then cleared. Red
        // can therefore only show if the watch takes the colour from the received set, not from
        // the local preference.
        PrefsHelper.putString(app, "panelbackground1", PrefsHelper.encodeBitmap(red));
        String spec = PrefsHelper.loadItemPageSet(app, "1").serialize(app);
        PrefsHelper.putString(app, "panelbackground1", "");
        receive("updateItemPageSet/1:" + spec);
        Bitmap shown = ((BitmapDrawable) panels.backgroundImage.getDrawable()).getBitmap();
        // The centre pixel's red is near full and its green near zero, which leaves room for
        // scaling or encoding loss.
        assertTrue(Color.red(shown.getPixel(16, 16)) > 240);
        assertTrue(Color.green(shown.getPixel(16, 16)) < 16);

        // the slot emptied on the phone
        receive("ResetOneIcon/" + new LauncherItem("1;0;1", new ActionItem("ic_findmyphone", app)).serialize());
        assertTrue(((ItemPanel) panels.pageItems.get(0)).allIconsEmpty());

        // a contact without a photo and an app of the phone: the phone sends the images the watch asks for
        PairSteps.install("com.example.maps", "com.example.maps.Main");
        receive("NewIconData/" + new LauncherItem("1;0;2", new ContactItem("::name::Ann Lee::name::::number::+332222::number::::avatar::::avatar::")).serialize());
        receive("NewIconData/" + new LauncherItem("1;0;3", new AppItem("Maps", "phone", "com.example.maps", "com.example.maps.Main")).serialize());
        // Each answer waits for the watch's request, so the contact photo is handled before the
        // app icon. Both tiles must then hold bitmaps.
        answerAsThePhone("RequestContactPhotobyname/Ann Lee", "NewContactBitmap/Ann Lee:");
        answerAsThePhone("RequestAppBitmap/com.example.maps:com.example.maps.Main", "NewAppBitmap/");
        for (int slot = 2; slot <= 3; slot++) {
            View tile = PairSteps.find(((ItemPanel) panels.pageItems.get(0)).getView(), slot);
            assertNotNull(((BitmapDrawable) ((ImageView) tile.findViewById(R.id.p)).getDrawable()).getBitmap());
        }
    }

    /** The phone, played in this process, answers what the watch sent and the watch gets the answer. */
    private void answerAsThePhone(String request, String answer) throws InterruptedException {
        // Waits until the watch has sent this request, then the phone role handles it.
        PairSteps.awaitSent(request);
        // devicetype decides which side handles a received message. It must be back at "2" before
        // the reply arrives, or the reply would be handled as on the phone.
        PrefsHelper.putString(app, "devicetype", "0");
        receive(request);
        String reply = PairSteps.awaitSent(answer);
        PrefsHelper.putString(app, "devicetype", "2");
        receive(reply);
    }
}
