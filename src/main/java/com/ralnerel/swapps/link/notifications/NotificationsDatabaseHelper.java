/*
 * Opens the SQLite file that holds the single notifications table. It creates the table on first
 * use and drops and recreates it whenever the stored version differs.
 */
package com.ralnerel.swapps.link.notifications;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The notification store: one table "notifications" whose columns follow
 * NotificationsDataSource.columns, in the same order.
 */
public class NotificationsDatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "notifications.db";
	/**
	 * Raising this number runs onUpgrade, which deletes every stored notification rather than
	 * migrating it.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * _id is the local row number. The separate id column holds the notification's own id text.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE notifications ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "id TEXT, "
			+ "type TEXT, "
			+ "app TEXT, "
			+ "title TEXT, "
			+ "message TEXT, "
			+ "contact TEXT, "
			+ "time INTEGER, "
			+ "readstatus TEXT, "
			+ "dismissstatus TEXT, "
			+ "backupstatus TEXT, "
			+ "data1 TEXT, "
			+ "data2 TEXT, "
			+ "senttowear TEXT, "
			+ "photo TEXT, "
			+ "icon TEXT)";

	public NotificationsDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS notifications");
		onCreate(db);
	}
}
