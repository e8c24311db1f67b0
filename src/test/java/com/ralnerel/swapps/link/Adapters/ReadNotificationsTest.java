package com.ralnerel.swapps.link.Adapters;

import static com.ralnerel.swapps.launcherwear.PairSteps.find;
import static com.ralnerel.swapps.launcherwear.PairSteps.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.ralnerel.swapps.launcherwear.Host;
import com.ralnerel.swapps.launcherwear.PairSteps;
import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.launcherwear.WearActivity2;
import com.ralnerel.swapps.link.Overlay.SlideViewService2;
import com.ralnerel.swapps.link.item.ActionItem;
import com.ralnerel.swapps.link.item.ItemPanel;
import com.ralnerel.swapps.link.item.LauncherItem;
import com.ralnerel.swapps.link.item.NotifItem;
import com.ralnerel.swapps.link.notifications.ContactInfo;
import com.ralnerel.swapps.link.notifications.IconNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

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
        // the editor's "notifications" tiles ("Notifications", "New notifications", "Unread notifications"), as the phone sends them
        String[] tiles = app.getResources().getStringArray(R.array.notifications);
        for (int slot = 1; slot <= tiles.length; slot++) {
            fromPhone("NewIconData/" + new LauncherItem("1;0;" + slot, new ActionItem(app, tiles[slot - 1], "notification")).serialize());
        }
        String picture = PrefsHelper.encodeBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), 70);
        IconNotification plain = new IconNotification("1com.example.chat", "app", "com.example.chat", "Ann", "hello", "", 1L, "", "");
        IconNotification withPicture = new IconNotification("2com.example.chat", "app", "com.example.chat", "Bob", "look", "", 2L, picture, "");
        fromPhone("NewNotification/" + plain.serialize());
        fromPhone("NewNotification/" + withPicture.serialize());

        // each is confirmed to the phone, and the unknown app's icon asked for
        assertEquals(2, sent("NotificationReceived").size());
        assertEquals("com.example.chat:noactivity", sent("RequestAppBitmap").get(0));
        // badge of an app's notification tile
        assertEquals(2, new NotifItem(app, "com.example.chat,app,0").getUnreadCount(app));

        // the picture one pops up (ImagePopup = NotificationPagerActivity), the plain one does not
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationPagerActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("2com.example.chat", popup.getStringExtra("notifid"));
        assertNull(shadowOf(app).getNextStartedActivity());
        Robolectric.buildActivity(NotificationPagerActivity.class, popup).setup();

        // on the watch's panel each tile shows the count, opens its list (newest first), and a row opens the notification
        Host host = new Host(new Intent(app, WearActivity2.class));
        host.step();
        ItemPanel page = (ItemPanel) ReflectionHelpers.<List<?>>getField(
                ReflectionHelpers.getField(SlideViewService2.instance, "slideView"), "pageItems").get(0);
        for (int slot = 1; slot <= 3; slot++) {
            assertEquals("2", ((TextView) find(page.getView(), slot).findViewById(R.id.badgetext)).getText().toString());
        }
        // "New notifications" (no visit yet) lists both, newest first, and a row opens the notification
        NotificationsArray list = open(host, page, 2, "sincelastvisit");
        assertEquals(2, list.getListView().getCount());
        assertEquals("2com.example.chat", ((IconNotification) list.getListAdapter().getItem(0)).getId());
        list.getListView().performItemClick(list.getListAdapter().getView(1, null, list.getListView()), 1, 1);
        host.step();
        assertEquals("hello", ((TextView) host.top().findViewById(R.id.texte)).getText().toString());
        host.top().finish();
        // leaving the list marks them read: the badges go, "Notifications" still lists both, "Unread notifications" none
        list.finish();
        host.step();
        for (int slot = 1; slot <= 3; slot++) {
            assertEquals(View.GONE, find(page.getView(), slot).findViewById(R.id.badgetext).getVisibility());
        }
        assertEquals(2, open(host, page, 1, "all").getListView().getCount());
        assertEquals(0, open(host, page, 3, "unread").getListView().getCount());
        assertEquals(0, new NotifItem(app, "notificationsunread,,0").getUnreadCount(app));
    }

    /** Taps a tile of the panel; the list it opened, as the system shows it. */
    private static NotificationsArray open(Host host, ItemPanel page, int slot, String action) {
        find(page.getView(), slot).performClick();
        host.step();
        assertEquals(action, host.top().getIntent().getStringExtra("Action"));
        return (NotificationsArray) host.top();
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
