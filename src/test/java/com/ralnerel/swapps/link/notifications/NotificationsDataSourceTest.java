/*
 * Exercises the notification store and the notification wire form under Robolectric. One test
 * inserts notifications, marks one read through the static updateNotification, and checks the
 * unread query and a lookup by id. The other checks that an IconNotification rebuilt from its
 * serialized form serializes the same way again.
 */
package com.ralnerel.swapps.link.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsDataSourceTest {

	@Test
	public void storesNotificationsAndMarksThemRead() {
		Context context = RuntimeEnvironment.getApplication();
		NotificationsDataSource store = new NotificationsDataSource(context);
		store.open();

		IconNotification first = store.insertNotification(new IconNotification("1001com.chat", "app", "com.chat",
				"Ann", "Hello", "Ann", 1001L, "", ""));
		store.insertNotification(new IconNotification("1002com.mail", "app", "com.mail",
				"Inbox", "New mail", "", 1002L, "", ""));

		// No read status has been set on either notification yet, so both count in the unread
		// query as well as in the full list.
		assertEquals(2, store.getAllNotifications().size());
		assertEquals(2, store.getUnreadNotifications().size());

		// Setting the read status to "1" and saving it is what takes the chat notification out of
		// the unread query checked next.
		first.setReadStatus("1");
		assertEquals(1, NotificationsDataSource.updateNotification(first));

		List unread = store.getUnreadNotifications();
		assertEquals(1, unread.size());
		assertEquals("com.mail", ((IconNotification) unread.get(0)).getApp());
		assertFalse(store.getNotificationById("1001com.chat").isUnread());

		// an update closes the shared database: the next insert opens it again
		NotificationsDataSource.updateNotification(first);
		// The app read back from the returned notification shows that the store still works after
		// the second update.
		assertEquals("com.sms", store.insertNotification(new IconNotification("1003com.sms", "app", "com.sms",
				"Bob", "Hi", "Bob", 1003L, "", "")).getApp());
	}

	@Test
	public void notificationSentToTheWatchParsesBack() {
		IconNotification sent = new IconNotification("1001com.chat", "app", "com.chat",
				"Ann", "See you at 5/6", "Ann", 1001L, "", "aWNvbg==");

		// The message holds a slash and the last argument is non-empty, so the round trip checks
		// that neither breaks the serialized form.
		IconNotification received = new IconNotification(sent.serialize());

		// Comparing the two serialized strings covers every serialized field at once; the getters
		// below check the app, the message and the time one by one.
		assertEquals(sent.serialize(), received.serialize());
		assertEquals("com.chat", received.getApp());
		assertEquals("See you at 5/6", received.getMessage());
		assertEquals(1001L, received.getTime());
	}
}
