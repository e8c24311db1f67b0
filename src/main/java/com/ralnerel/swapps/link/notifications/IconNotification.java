package com.ralnerel.swapps.link.notifications;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

/**
 * One forwarded notification, as stored in the "notifications" table and sent to the watch in
 * "NewNotification/<serialize()>" (tags prefixed "notif", so a value such as type "app" is
 * never taken for a tag). Picture (photo) and large icon (icon) are Base64 images. An
 * empty readstatus means unread, an empty senttowear means not yet confirmed by the watch.
 */
public class IconNotification {

	int dbId;
	String id;
	String type;
	String app;
	String title;
	String message;
	String contact;
	long time;
	String dismissStatus;
	String readStatus;
	String backupStatus;
	String data1;
	String data2;
	String sentToWear;
	String photo;
	String icon;

	public IconNotification(String payload) {
		id = PrefsHelper.getField(payload, "notifid");
		type = PrefsHelper.getField(payload, "notiftype");
		app = PrefsHelper.getField(payload, "notifapp");
		title = PrefsHelper.getField(payload, "notiftitle");
		message = PrefsHelper.getField(payload, "notifmessage");
		contact = PrefsHelper.getField(payload, "notifcontact");
		time = Long.parseLong(PrefsHelper.getField(payload, "notiftime"));
		dismissStatus = PrefsHelper.getField(payload, "notifdismissstatus");
		readStatus = PrefsHelper.getField(payload, "notifreadstatus");
		backupStatus = PrefsHelper.getField(payload, "notifbackupstatus");
		data1 = PrefsHelper.getField(payload, "notifdata1");
		data2 = PrefsHelper.getField(payload, "notifdata2");
		sentToWear = "";
		photo = PrefsHelper.getField(payload, "notifphoto");
		icon = PrefsHelper.getField(payload, "notificon");
	}

	public IconNotification(String id, String type, String app, String title, String message, String contact,
			long time, String picture, String largeIcon) {
		this(0, id, type, app, title, message, contact, time, "", "", "", "", "", "", picture, largeIcon);
	}

	public IconNotification(int dbId, String id, String type, String app, String title, String message,
			String contact, long time, String dismissStatus, String readStatus, String backupStatus,
			String data1, String data2, String sentToWear, String photo, String icon) {
		this.dbId = dbId;
		this.id = id;
		this.type = type;
		this.app = app;
		this.title = title;
		this.message = message;
		this.contact = contact;
		this.time = time;
		this.dismissStatus = dismissStatus;
		this.readStatus = readStatus;
		this.backupStatus = backupStatus;
		this.data1 = data1;
		this.data2 = data2;
		this.sentToWear = sentToWear;
		this.photo = photo;
		this.icon = icon;
	}

	/**
	 * The text that the IconNotification(String payload) constructor reads back. The row id and
	 * the sent-to-wear state stay on this device.
	 */
	public String serialize() {
		return "::notifid::" + id + "::notifid::"
				+ "::notiftype::" + type + "::notiftype::"
				+ "::notifapp::" + app + "::notifapp::"
				+ "::notiftitle::" + title + "::notiftitle::"
				+ "::notifmessage::" + message + "::notifmessage::"
				+ "::notifcontact::" + contact + "::notifcontact::"
				+ "::notiftime::" + time + "::notiftime::"
				+ "::notifdismissstatus::" + dismissStatus + "::notifdismissstatus::"
				+ "::notifreadstatus::" + readStatus + "::notifreadstatus::"
				+ "::notifbackupstatus::" + backupStatus + "::notifbackupstatus::"
				+ "::notifdata1::" + data1 + "::notifdata1::"
				+ "::notifdata2::" + data2 + "::notifdata2::"
				+ "::notifphoto::" + photo + "::notifphoto::"
				+ "::notificon::" + icon + "::notificon::";
	}

	public int getDbId() { return dbId; }
	public String getId() { return id; }
	public String getType() { return type; }
	public String getApp() { return app; }
	public String getTitle() { return title; }
	public String getMessage() { return message; }
	public String getContact() { return contact; }
	public long getTime() { return time; }
	public String getReadStatus() { return readStatus; }
	public String getDismissStatus() { return dismissStatus; }
	public String getBackupStatus() { return backupStatus; }
	public String getData1() { return data1; }
	public String getData2() { return data2; }
	public String getSentToWear() { return sentToWear; }
	public String getPhoto() { return photo; }
	public String getIcon() { return icon; }

	public void setReadStatus(String readStatus) { this.readStatus = readStatus; }
	public void setSentToWear(String sentToWear) { this.sentToWear = sentToWear; }

	public String getPackageName() {
		return app;
	}

	/**
	 * data1 holds the sub type; "" for a plain app notification.
	 */
	public String getSubType() {
		return data1;
	}

	/**
	 * "SMS" for text messages, otherwise the contact when one is known, else the package.
	 */
	public String getSource() {
		if (type.equalsIgnoreCase("sms")) return "SMS";
		return hasContact() ? contact : app;
	}

	public String getImagePath() {
		return photo;
	}

	public Bitmap getImage() {
		return PrefsHelper.decodeBitmap(photo);
	}

	/**
	 * The notification's large icon, or the app icon when it carries none.
	 */
	public Bitmap getIcon(Context context) {
		if (!icon.equals("")) return PrefsHelper.decodeBitmap(icon);
		return PrefsHelper.getAppIcon(context, app);
	}

	public Bitmap getContactPhoto(Context context) {
		return PrefsHelper.getContactPhoto(context, contact);
	}

	public boolean isUnread() {
		return readStatus.equals("");
	}

	public boolean hasImage() {
		return !getImagePath().equals("");
	}

	/**
	 * Unread notifications count on their app's and contact's icon badges.
	 */
	public boolean hasBadge() {
		return isUnread();
	}

	public boolean hasContact() {
		return !contact.equals("");
	}
}
