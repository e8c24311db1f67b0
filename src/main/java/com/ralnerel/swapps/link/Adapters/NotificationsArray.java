package com.ralnerel.swapps.link.Adapters;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.link.notifications.IconNotification;
import com.ralnerel.swapps.link.notifications.NotificationsDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Watch list of the stored notifications, newest first. The "Action" extra picks which: "all",
 * "sincelastvisit" (received after the previous visit of this list) or "unread". Each visit
 * records its time and sets "sincelastvisitdone", which a new notification clears again; the
 * notifications shown are marked read when the list closes. A tap opens the notification in
 * NotificationPagerActivity.
 */
public class NotificationsArray extends ListActivity {

	static Context appContext;
	String action;
	List items = new ArrayList();
	private NotificationsAdapter adapter;
	private NotificationsDataSource notificationsStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this.getBaseContext();

		setContentView(R.layout.notificationsarray);

		action = getIntent().getStringExtra("Action");

		notificationsStore = new NotificationsDataSource(appContext);
		notificationsStore.open();
		items = loadNotifications();

		// The visit is recorded after the "sincelastvisit" query, which reads the previous one.
		PrefsHelper.putString(appContext, "notificationslastvisittime", String.valueOf(System.currentTimeMillis()));
		PrefsHelper.putBoolean(appContext, "sincelastvisitdone", true);

		adapter = new NotificationsAdapter(this, R.layout.row_list_notifications, items, action,
				getResources().getDimensionPixelSize(R.dimen.icon_size),
				getResources().getDimensionPixelSize(R.dimen.row_padding),
				getResources().getDimensionPixelSize(R.dimen.row_padding));
		setListAdapter(adapter);

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IconNotification notification = (IconNotification) items.get(position);
				Intent intent = new Intent(NotificationsArray.this, NotificationPagerActivity.class);
				intent.putExtra("notifid", notification.getId());
				startActivity(intent);
			}
		});
	}

	private List loadNotifications() {
		List result;
		if (action.equals("sincelastvisit")) {
			long lastVisit = Long.parseLong(PrefsHelper.getString(appContext, "notificationslastvisittime", "0"));
			result = notificationsStore.getNotificationsAfter(lastVisit);
		} else if (action.equals("unread")) {
			result = notificationsStore.getUnreadNotifications();
		} else {
			result = notificationsStore.getAllNotifications();
		}
		// Stored oldest first.
		Collections.reverse(result);
		return result;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Done on leaving, so this visit still shows which ones were unread.
		for (Object item : items) {
			IconNotification notification = (IconNotification) item;
			if (notification.isUnread()) {
				notification.setReadStatus("1");
				NotificationsDataSource.updateNotification(notification);
			}
		}
		// the panels' and widgets' badges show the new unread count
		PrefsHelper.notifyIncomingNotification(appContext);
	}
}
