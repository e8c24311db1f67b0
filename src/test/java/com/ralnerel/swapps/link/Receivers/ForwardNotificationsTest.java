/*
 * Tests that notifications posted to NLService on the phone become messages for the watch, read
 * back through PairSteps.sent. Each test first gets the shared setup: forwarding and image popups
 * on, pairing started as "0", and a created NLService. The post helper builds a notification,
 * hands it straight to onNotificationPosted and then calls settle(), so every assertion on sent()
 * runs after the posts it checks. The tests cover apps chosen for forwarding and the chooser
 * switch that drops them, contact announcements, per-app sender and message splitting, dropped
 * repeats, and shrinking of large pictures.
 */
package com.ralnerel.swapps.link.Receivers;

import static com.ralnerel.swapps.launcherwear.PairSteps.sent;
import static com.ralnerel.swapps.launcherwear.PairSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.ListActivity;
import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;

import com.google.android.gms.wearable.internal.WearLink;
import com.ralnerel.swapps.launcherwear.PairSteps;
import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.launcherwear.SelectAppsActivity;
import com.ralnerel.swapps.link.item.AppItem;
import com.ralnerel.swapps.link.notifications.ContactInfo;
import com.ralnerel.swapps.link.notifications.IconNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J19/J21 on the phone: a posted notification goes NLService → ListenToNotifications → "NewNotification/" to the watch. */
@RunWith(RobolectricTestRunner.class)
public class ForwardNotificationsTest {
    /**
     * Used both as the notification's source package and as the app named in the forwarding prefs,
     * so the two always match.
     */
    private static final String CHAT = "com.example.chat";
    private Application app;
    private NLService service;

    @Before
    public void setUp() {
        app = PairSteps.app();
        // Set before PairSteps.start and before the service is created, so both are in place when
        // a test posts its first notification.
        PrefsHelper.putBoolean(app, "fwdnotifenabled", true);
        PrefsHelper.putBoolean(app, "showimagepopupenabled", true);
        PairSteps.start("0");
        // create() runs only onCreate, and the tests call onNotificationPosted on this instance
        // directly.
        service = Robolectric.buildService(NLService.class).create().get();
    }

    /**
     * A null picture means no BigPictureStyle. Null lines means no text-lines extra. A non-null
     * array, even an empty one, is put into the extras after build so the service sees it exactly
     * as given.
     */
    private void post(String pkg, String title, String text, CharSequence[] lines, Bitmap picture) throws InterruptedException {
        Notification.Builder b = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title).setContentText(text);
        if (picture != null) b.setStyle(new Notification.BigPictureStyle().bigPicture(picture));
        Notification n = b.build();
        if (lines != null) n.extras.putCharSequenceArray(Notification.EXTRA_TEXT_LINES, lines);
        // Every post uses id 1 with a null tag, so a repeated post is told apart only by its
        // content.
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, n, Process.myUserHandle(), 0));
        settle();
    }

    @Test
    public void forwardsChosenAppsUntilSwitchedOffInTheChooser() throws Exception {
        AppItem chat = new AppItem("Chat", "phone", CHAT, CHAT + ".MainActivity");
        // The chat app is saved as this device's AllApp entry and marked as chosen, which makes
        // its notifications forwardable.
        PrefsHelper.putString(app, PrefsHelper.getDevicePrefix(app) + "AllApp", chat.serialize());
        PrefsHelper.setOtherApp(app, chat, true);
        // "vibrate" chooser list: its apps also make the watch vibrate
        PrefsHelper.setVibrateApp(app, chat, true);
        // Vibration needs both the per-app vibrate choice and this switch, and the test sets both.
        PrefsHelper.putBoolean(app, "addvibrateenabled", true);

        post(CHAT, "Ann", "hello", null, null);
        // The second post carries a 20 by 20 picture, so only it should arrive with an image.
        post(CHAT, "Bob", "look", null, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        List<String> notifs = sent("NewNotification");
        assertEquals(2, notifs.size());
        IconNotification first = new IconNotification(notifs.get(0));
        assertEquals(CHAT, first.getApp());
        assertEquals("Ann", first.getTitle());
        assertEquals("hello", first.getMessage());
        assertFalse(first.hasImage());
        assertTrue(new IconNotification(notifs.get(1)).getImage() != null);
        // Looks only at the first message in WearLink.SENT, expecting the vibrate request to come
        // before anything else.
        assertTrue(WearLink.SENT.get(0).path.startsWith("DoVibrate$"));

        // "Apps to forward" (options fwdnotifselect): the app's switch is on; switching it off stops forwarding
        ListActivity chooser = Robolectric.buildActivity(SelectAppsActivity.class,
                new android.content.Intent(app, SelectAppsActivity.class).putExtra("action", "fwd")).setup().get();
        // Row 0 is expected to be the chat app, the only app saved above.
        View row = chooser.getListAdapter().getView(0, null, chooser.getListView());
        View toggle = row.findViewById(R.id.checkBox1);
        assertTrue(((android.widget.Checkable) toggle).isChecked());
        // Clicking the checked switch turns it off, which must remove the chat package from the
        // forwarding list.
        toggle.performClick();
        assertFalse(PrefsHelper.getNotificationApps(app).contains(CHAT));

        post(CHAT, "Cid", "anyone?", null, null);
        // The count stays at 2 because the third post, made after the switch went off, is not
        // forwarded.
        assertEquals(2, sent("NewNotification").size());
    }

    @Test
    public void anUnsyncedContactGoesToTheWatchWithItsName() throws Exception {
        ContactInfo ann = new ContactInfo();
        ann.setId("7");
        ann.setName("Ann Lee");
        PrefsHelper.insertContact(app, ann);
        // Here the forwarding list is written directly as the fwdapps string and skips the
        // chooser.
        PrefsHelper.putString(app, "fwdapps", CHAT);

        // The title equals the stored contact's name, so the watch first gets a NewContact message
        // with id 7. The notification then names the same contact.
        post(CHAT, "Ann Lee", "hello", null, null);
        ContactInfo announced = new ContactInfo(sent("NewContact").get(0));
        assertEquals("7", announced.getId());
        assertEquals("Ann Lee", announced.getName());
        assertEquals("Ann Lee", new IconNotification(sent("NewNotification").get(0)).getContact());
    }

    @Test
    public void perAppRulesSplitSenderFromMessageAndRepeatsAreDropped() throws Exception {
        // fwdapps holds several packages separated by semicolons.
        PrefsHelper.putString(app, "fwdapps", "com.whatsapp;com.google.android.apps.plus");
        // Only the last text line is expected to be used. "Ann: hi there" splits at the colon into
        // title Ann and message "hi there", with the space dropped.
        post("com.whatsapp", null, null, new CharSequence[]{"Old: first", "Ann: hi there"}, null);
        // This rule splits at a bare colon: "Bob:see this" gives Bob and "see this". The identical
        // third post is dropped as a repeat, so only one Bob message is sent.
        post("com.google.android.apps.plus", null, null, new CharSequence[]{"Bob:see this"}, null);
        post("com.google.android.apps.plus", null, null, new CharSequence[]{"Bob:see this"}, null);
        // not a forwarded app, no picture: not sent; an empty text-lines extra is read too
        post("com.example.other", null, null, new CharSequence[0], null);
        // Neither post from this package is in fwdapps or has a picture, so two messages are sent
        // in total, not five.
        post("com.example.other", "Eve", "psst", null, null);

        List<String> notifs = sent("NewNotification");
        assertEquals(2, notifs.size());
        IconNotification whatsapp = new IconNotification(notifs.get(0));
        assertEquals("Ann", whatsapp.getTitle());
        assertEquals("hi there", whatsapp.getMessage());
        IconNotification plus = new IconNotification(notifs.get(1));
        assertEquals("Bob", plus.getTitle());
        assertEquals("see this", plus.getMessage());
    }

    @Test
    public void bigImagesShrinkToTheContactPhotoSize() throws Exception {
        PrefsHelper.putString(app, "fwdapps", CHAT);
        // 300 pixels wide, so the forwarded image must come out narrower, at 256.
        Bitmap big = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Notification n = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle("Ann").setContentText("hi").setLargeIcon(big)
                .setStyle(new Notification.BigPictureStyle().bigPicture(big).bigLargeIcon(big)).build();
        n.extras.putStringArray(Notification.EXTRA_PEOPLE, new String[]{"tel:+332222"});
        service.onNotificationPosted(new StatusBarNotification(CHAT, CHAT, 1, null, 0, 0, 0, n, Process.myUserHandle(), 0));
        settle();
        IconNotification forwarded = new IconNotification(sent("NewNotification").get(0));
        assertEquals(256, forwarded.getImage().getWidth());
        // The person entry in the extras must lead to a filled icon field on the forwarded
        // notification.
        assertFalse(forwarded.getIcon().equals(""));
    }
}
