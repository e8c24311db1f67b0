package com.ralnerel.swapps.link.Adapters;

import static com.ralnerel.swapps.launcherwear.PairSteps.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ralnerel.swapps.launcherwear.PairSteps;
import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.link.item.NotifItem;
import com.ralnerel.swapps.link.notifications.ContactInfo;
import com.ralnerel.swapps.link.notifications.IconNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J19/J20 on the watch: "NewNotification/" from the phone is stored, badged, listed, popped up and confirmed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "watch")
public class ReadNotificationsTest {
    private Application app;

    @Before
    public void setUp() {
        app = PairSteps.app();
        PrefsHelper.putBoolean(app, "showimagepopupenabled", true);
        PairSteps.start("2");
    }

    private void fromPhone(String path) throws InterruptedException {
        PairSteps.receive(path);
        PairSteps.settle();
    }

    @Test
    public void forwardedNotificationsShowAsBadgeListAndPopup() throws Exception {
        String picture = PrefsHelper.encodeBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), 70);
        IconNotification plain = new IconNotification("1com.example.chat", "app", "com.example.chat", "Ann", "hello", "", 1L, "", "");
        IconNotification withPicture = new IconNotification("2com.example.chat", "app", "com.example.chat", "Bob", "look", "", 2L, picture, "");
        fromPhone("NewNotification/" + plain.serialize());
        fromPhone("NewNotification/" + withPicture.serialize());

        // each is confirmed to the phone, and the unknown app's icon asked for
        assertEquals(2, sent("NotificationReceived").size());
        assertEquals("com.example.chat:noactivity", sent("RequestAppBitmap").get(0));
        // badge of a notification tile
        assertEquals(2, new NotifItem(app, "notificationsunread,,0").getUnreadCount(app));
        assertEquals(2, new NotifItem(app, "com.example.chat,app,0").getUnreadCount(app));

        // the picture one pops up (ImagePopup = NotificationPagerActivity), the plain one does not
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationPagerActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("2com.example.chat", popup.getStringExtra("notifid"));
        assertNull(shadowOf(app).getNextStartedActivity());
        Robolectric.buildActivity(NotificationPagerActivity.class, popup).setup();

        // the tile opens the list (NotifItem.openNotifications → NotificationsArray "unread")
        new NotifItem(app, "notificationsunread,,0").openNotifications(app);
        Intent open = shadowOf(app).getNextStartedActivity();
        NotificationsArray list = Robolectric.buildActivity(NotificationsArray.class, open).setup().get();
        assertEquals(2, list.getListView().getCount());
        assertEquals("2com.example.chat", ((IconNotification) list.getListAdapter().getItem(0)).getId());
        // leaving the list marks them read: the badge goes
        list.onStop();
        assertEquals(0, new NotifItem(app, "notificationsunread,,0").getUnreadCount(app));
    }

    @Test
    public void aContactFromThePhoneIsStoredAndConfirmed() throws Exception {
        ContactInfo ann = new ContactInfo();
        ann.setId("7");
        ann.setName("Ann Lee");
        ann.setPhoneNumbers(new String[]{"+4912345"});
        fromPhone("NewContact/" + ann.serialize());

        ContactInfo stored = PrefsHelper.getContactById(app, "7");
        assertEquals("Ann Lee", stored.getName());
        assertEquals("+4912345", stored.getPhoneNumbers()[0]);
        assertTrue(sent("ContactReceived").get(0).contains("::name::Ann Lee::name::"));
    }
}
