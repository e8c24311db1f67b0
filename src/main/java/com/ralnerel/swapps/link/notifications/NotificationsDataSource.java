/*
 * Reads and writes IconNotification rows in the SQLite notifications table, opened through
 * NotificationsDatabaseHelper. The database, helper and context are static, so every instance
 * shares them and each new instance replaces the helper. open must run before any instance method,
 * since those methods call isOpen on the shared database. After that they reopen it if it is
 * closed, which happens after updateNotification closes the helper's cached database. Each query
 * maps rows to objects through cursorToNotification, which reads columns by their position in the
 * columns array.
 */
package com.ralnerel.swapps.link.notifications;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NotificationsDataSource {
	private static SQLiteDatabase database;

	private static NotificationsDatabaseHelper dbHelper;

	private static Context context;

	/**
	 * This projection is used by every query. cursorToNotification reads by these positions, so
	 * inserting or reordering a name here shifts every index it uses.
	 */
	private static String[] columns = { "_id",	/* 0 */
		"id",					/* 1 */
		"type",					/* 2 */
		"app",					/* 3 */
		"title",				/* 4 */
		"message",				/* 5 */
		"contact",				/* 6 */
		"time",					/* 7 */
		"readstatus",			/* 8 */
		"dismissstatus",		/* 9 */
		"backupstatus",			/* A */
		"data1",				/* B */
		"data2",				/* C */
		"senttowear",			/* D */
		"photo",				/* E */
		"icon"};				/* F */

	private static String TAG = "NotificationsDataSource";

	public NotificationsDataSource(Context context) {

		// Assigns the shared static helper, so the most recently constructed instance decides
		// which helper open and updateNotification use.
		dbHelper = new NotificationsDatabaseHelper(context);
		NotificationsDataSource.context = context;
	}

	/**
	 * Must be called before insert and the query methods, which call isOpen on the shared database
	 * field and would otherwise find it null.
	 */
	public void open() {

		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Closes through the helper, which also closes the shared database; later queries reopen it
	 * through their isOpen checks.
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * Add one message to the database
	 * @param theIconNotification The message to add
	 * @return The added message. null if operation fails
	 */
	public IconNotification insertNotification(IconNotification theIconNotification) {
		// All columns except _id are written; _id is left for the table to assign and is read back
		// below.
		ContentValues values = new ContentValues();
		values.put("id", theIconNotification.getId());
		values.put("type", theIconNotification.getType());
		values.put("app", theIconNotification.getApp());
		values.put("title", theIconNotification.getTitle());
		values.put("message", theIconNotification.getMessage());
		values.put("contact", theIconNotification.getContact());
		values.put("time", theIconNotification.getTime());
		values.put("readstatus", theIconNotification.getReadStatus());
		values.put("dismissstatus", theIconNotification.getDismissStatus());
		values.put("backupstatus", theIconNotification.getBackupStatus());
		values.put("data1", theIconNotification.getData1());
		values.put("data2", theIconNotification.getData2());
		values.put("senttowear", theIconNotification.getSentToWear());
		values.put("photo", theIconNotification.getPhoto());
		values.put("icon", theIconNotification.getIcon());


		IconNotification newIconNotification;
		try {
			if (!database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}
			// insert returns the new row's id, or -1 on failure. The row is then queried back by
			// _id, so the returned object carries that id as its DbId.
			long insertId = database.insert("notifications", null, values);

			Cursor cursor = database.query("notifications", columns, "_id = " + insertId, null, null, null, null);
			cursor.moveToFirst();
			newIconNotification = cursorToNotification(cursor);
			cursor.close();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
			newIconNotification = null;
		}

		return newIconNotification;
	}

	/**
	 * Update a message
	 *
	 * @param theIconNotification The message to update
	 * @return The number of updated rows
	 */
	public static int updateNotification(IconNotification theIconNotification) {
		ContentValues values = new ContentValues();
		values.put("id", theIconNotification.getId());
		values.put("type", theIconNotification.getType());
		values.put("app", theIconNotification.getApp());
		values.put("title", theIconNotification.getTitle());
		values.put("message", theIconNotification.getMessage());
		values.put("contact", theIconNotification.getContact());
		values.put("time", theIconNotification.getTime());
		values.put("readstatus", theIconNotification.getReadStatus());
		values.put("dismissstatus", theIconNotification.getDismissStatus());
		values.put("backupstatus", theIconNotification.getBackupStatus());
		values.put("data1", theIconNotification.getData1());
		values.put("data2", theIconNotification.getData2());
		values.put("senttowear", theIconNotification.getSentToWear());
		values.put("photo", theIconNotification.getPhoto());
		values.put("icon", theIconNotification.getIcon());

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Matches on the object's DbId (_id), not its id column, and returns the number of
		// affected rows, which is 0 when no row has that _id.
		int iResult = db.update(
				"notifications",
				values,
				"_id = ?",
				new String[]{String.valueOf(theIconNotification.getDbId())});

		// SQLiteOpenHelper hands out one cached database object, so this close also closes the
		// shared database field. That is why the read and insert methods check isOpen and reopen.
		db.close();

		return iResult;
	}

	/**
	 * Get all the messages
	 * @return List of messages
	 */
	public List getAllNotifications() {
		List listResult = new ArrayList<IconNotification>();

		// Unlike the other queries, this one runs the query outside the try. An
		// IllegalStateException while reading rows returns the list gathered so far instead of
		// null.
		if (!database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		Cursor cursor = database.query("notifications", columns, null, null, null, null, null);

		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				IconNotification iconNoti = cursorToNotification(cursor);
				listResult.add(iconNoti);
				cursor.moveToNext();
			}
		} catch (IllegalStateException ex) {
			Log.e("getAllNotifications", "error info", ex);
		} finally {
			// make sure to close the cursor
			cursor.close();
		}

		return listResult;
	}

	/**
	 * Looks for the IconNotification with the given Id
	 * @param notificationId The notification id
	 * @return the IconNotification with the given Id. Null if not found
	 */
	public IconNotification getNotificationById(String notificationId) {
		IconNotification iconNoti = null;
		try {
			if (!database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}

			// LIKE without wildcards makes SQLite match the whole id while ignoring ASCII case,
			// but a % or _ inside notificationId acts as a wildcard. Only the first matching row
			// is returned.
			final String where = "id LIKE ?";
			Cursor cursor = database.query("notifications", columns, where, new String[]{String.valueOf(notificationId)}, null, null, null);
			cursor.moveToFirst();

			if (cursor.getCount() != 0) {
				iconNoti = cursorToNotification(cursor);
			}

			cursor.close();
		} catch (IllegalStateException ex) {
			Log.e("getNotificationWithID", "error info", ex);
			iconNoti = null;
		}
		return iconNoti;
	}

	/**
	 * Returns all the messages received after the given time
	 * @param time The minimum time the messages were received
	 * @return List of messages received after the given time
	 */
	public List getNotificationsAfter(long time) {
		// As in the queries below, an IllegalStateException makes this method return null rather
		// than an empty list, so callers must handle both.
		List listResult = new ArrayList<IconNotification>();
		try {
			if (!database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}

			// Selects rows whose time is strictly greater than the given value, which is written
			// into the clause as a quoted literal.
			final String where = "time > \"" + time + "\"";
			Cursor cursor = database.query("notifications", columns, where, null, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				IconNotification iconNoti = cursorToNotification(cursor);
				listResult.add(iconNoti);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (IllegalStateException ex) {
			Log.e("getNotificationWithID", "error info", ex);
			listResult = null;
		}
		return listResult;
	}

	public List getUnreadNotificationsForApp(String package_name) {
		List listResult = new ArrayList<IconNotification>();

		try {
			if (!database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}
			// Unread means readstatus is exactly the empty string, so a NULL readstatus does not
			// match. The app test uses LIKE, so an _ in package_name matches any single character.
			final String where = "readstatus = ''" + " AND " + "app LIKE ?";
			Cursor cursor = database.query("notifications", columns, where, new String[]{String.valueOf(package_name)}, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				IconNotification iconNoti = cursorToNotification(cursor);
				listResult.add(iconNoti);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (IllegalStateException e) {
			Log.e("getNotificationWithID", "error info", e);
			listResult = null;
		}
		return listResult;
	}

	/**
	 * Get all message associated with given contact name
	 * @param name The contact name
	 * @return List of messages with given contact name
	 */
	public List getNotificationsByContact(String name) {
		List listResult = new ArrayList<IconNotification>();
		try {
			if (!database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}
			final String where = "contact LIKE ?";
			// Wrapping the name in % wildcards gives a substring match that ignores ASCII case: ab
			// matches ab, xaby and AB.
			Cursor cursor = database.query("notifications", columns, where, new String[]{"%" + name + "%"}, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				IconNotification iconNoti = cursorToNotification(cursor);
				listResult.add(iconNoti);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (IllegalStateException ex) {
			Log.e("getNotificationWithID", "error info", ex);
			listResult = null;
		}
		return listResult;
	}

	/**
	 * Get messages associated with given app package name
	 * @param package_name App package name
	 * @return List with messages associated with given app package
	 */
	public List getNotificationsByApp(String package_name) {
		List listResult = new ArrayList<IconNotification>();
		try {
			if (!database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}
			// Matches the whole name by LIKE: case is ignored for ASCII, and an _ in the package
			// name matches any one character.
			final String where = "app LIKE ?";
			Cursor cursor = database.query("notifications", columns, where, new String[]{String.valueOf(package_name)}, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				IconNotification iconNoti = cursorToNotification(cursor);
				listResult.add(iconNoti);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (IllegalStateException e) {
			Log.e("getNotificationWithID", "error info", e);
			listResult = null;
		}
		return listResult;
	}

	public List getUnreadNotifications() {
		List listResult = new ArrayList<IconNotification>();
		try {
			if (!database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}
			// Applies the same unread rule as getUnreadNotificationsForApp, across all apps.
			final String where = "readstatus = ''";
			Cursor cursor = database.query("notifications", columns, where, null, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				IconNotification iconNoti = cursorToNotification(cursor);
				listResult.add(iconNoti);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (IllegalStateException ex) {
			Log.e("getNotificationWithID", "error info", ex);
			listResult = null;
		}
		return listResult;
	}

	public List getNotificationsNotSentToWear() {
		List listResult = new ArrayList<IconNotification>();
		try {
			if (!database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}
			// A row counts as not sent only when senttowear is exactly the empty string; NULL does
			// not match.
			final String where = "senttowear = ''";
			Cursor cursor = database.query("notifications", columns, where, null, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				IconNotification iconNoti = cursorToNotification(cursor);
				listResult.add(iconNoti);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (IllegalStateException ex) {
			Log.e("getNotificationWithID", "error info", ex);
			listResult = null;
		}
		return listResult;
	}

	/**
	 * Builds the object from the cursor's current row, which must be a valid row. The arguments
	 * pass dismissstatus (index 9) before readstatus (index 8); keep this order in step with the
	 * IconNotification constructor when either one changes.
	 */
	private IconNotification cursorToNotification(Cursor cursor) {
		return new IconNotification(cursor.getInt(0),	// DBID
			cursor.getString(1),	// ID
			cursor.getString(2),	// type
			cursor.getString(3),	// app
			cursor.getString(4),	// title
			cursor.getString(5),	// message
			cursor.getString(6),	// contact
			cursor.getLong(7),	// time
			cursor.getString(9),	// dismissstatus
			cursor.getString(8),	// readstatus
			cursor.getString(10),	// backupstatus
			cursor.getString(11),	// data1
			cursor.getString(12),	// data2
			cursor.getString(13),	// senttowear
			cursor.getString(14),	// photo
			cursor.getString(15));	// icon
	}
}
