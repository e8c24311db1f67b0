package com.ralnerel.swapps.link.item;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.link.Adapters.NotificationsArray;
import com.ralnerel.swapps.link.notifications.IconNotification;
import com.ralnerel.swapps.link.notifications.NotificationsDataSource;

import java.util.List;

/**
 * A notification tile. key is a notification action key ("notifications",
 * "notificationslastvisit", "notificationsunread"), a package (kind "app") or a contact name
 * (kind "contact"); filter "1" stacks every notification (no count badge).
 * Built from "key,kind,filter" or from the tagged "::key::K::key::::kind::..::kind::
 * ::filter::..::filter::::icone::path::icone::".
 */
public class NotifItem {

	String key;
	String kind;
	String filter;
	String icone;

	int unreadCount = 0;

	public NotifItem(Context context, String keyKindFilter) {
		String[] fields = keyKindFilter.split(",");
		key = fields[0];
		kind = fields[1];
		filter = fields[2];
		icone = "";
	}

	public NotifItem(String serializedStr) {
		key = PrefsHelper.getField(serializedStr, "key");
		kind = PrefsHelper.getField(serializedStr, "kind");
		filter = PrefsHelper.getField(serializedStr, "filter");
		icone = PrefsHelper.getField(serializedStr, "icone");
	}

	public String serialize() {
		String serializedStr = "::key::" + key + "::key::";
		serializedStr += "::kind::" + kind + "::kind::";
		serializedStr += "::filter::" + filter + "::filter::";
		serializedStr += "::icone::" + icone + "::icone::";
		return serializedStr;
	}

	public boolean isApp() {
		return kind.equals("app");
	}

	public boolean isContact() {
		return kind.equals("contact");
	}

	public Boolean isFilter() {
		return filter.equals("1");
	}

	public void setIcone(String path) {
		icone = path;
	}

	/**
	 * App tiles take the app's notifications, contact tiles the contact's, the others all.
	 */
	public Boolean matches(IconNotification notification) {
		if (isApp()) return key.equals(notification.getApp());
		if (isContact()) return key.equals(notification.getContact());
		return true;
	}

	/**
	 * Counts the stored unread notifications this tile matches, and keeps the count for hasUnread.
	 */
	public int getUnreadCount(Context context) {
		NotificationsDataSource store = new NotificationsDataSource(context);
		store.open();
		List unread = store.getUnreadNotifications();
		int count = 0;
		for (Object notification : unread) {
			if (matches((IconNotification) notification)) count++;
		}
		unreadCount = count;
		return count;
	}

	/**
	 * From the last count taken by getUnreadCount or hasUnreadBadge.
	 */
	public Boolean hasUnread() {
		return unreadCount > 0;
	}

	public Boolean hasUnreadBadge(Context context) {
		return getUnreadCount(context) > 0;
	}

	public String getFilterLabel(Context context) {
		if (isContact()) return key;
		if (isApp()) {
			try {
				return context.getPackageManager().getApplicationLabel(
						context.getPackageManager().getApplicationInfo(key, 0)).toString();
			} catch (PackageManager.NameNotFoundException e) {
				return key;
			}
		}
		return PrefsHelper.getStringByName(context, key);
	}

	/**
	 * The tile image: the chosen picture, else the app or contact icon, else the action icon.
	 */
	public Bitmap getNotifBitmap(Context context, int size) {
		Bitmap bitmap = null;
		if (!icone.equals("")) {
			bitmap = PrefsHelper.loadExternalBitmap(context, icone);
		}
		if (bitmap == null && (isApp() | isContact())) {
			bitmap = getIcon(context);
		}
		if (bitmap == null) {
			bitmap = PrefsHelper.getIconBitmap(context, isApp() | isContact() ? "notifications" : key, size);
		}
		return bitmap;
	}

	/**
	 * The small source icon: the app icon or the contact photo.
	 */
	public Bitmap getIcon(Context context) {
		if (isContact()) return PrefsHelper.getContactPhoto(context, key);
		return PrefsHelper.getAppIcon(context, key);
	}

	public void openNotifications(Context context) {
		String action = "all";
		if (key.equals("notificationslastvisit")) action = "sincelastvisit";
		else if (key.equals("notificationsunread")) action = "unread";
		PrefsHelper.launchActivity(context, NotificationsArray.class, "Action", action);
	}

	/**
	 * The icon_layout_notiffiltered tile, sized like LauncherItem.buildIcon: 18% of resolution
	 * times scale percent, 70% of that with a label.
	 */
	public RelativeLayout buildLayout(Context context, float resolution, float scale, Boolean showText, int labelColor, int iconColor) {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.icon_layout_notiffiltered, null, false);
		ImageView icon = (ImageView) layout.findViewById(R.id.p);
		ImageView badge = (ImageView) layout.findViewById(R.id.badge);
		ImageView notificon = (ImageView) layout.findViewById(R.id.notificon);
		ImageView folder = (ImageView) layout.findViewById(R.id.folder);
		TextView text = (TextView) layout.findViewById(R.id.t);
		TextView badgeText = (TextView) layout.findViewById(R.id.badgetext);
		ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);

		float basesize = 0.18f * resolution * scale / 100;
		if (showText) basesize = basesize * 0.7f;
		icon.getLayoutParams().height = (int) basesize;
		icon.getLayoutParams().width = (int) basesize;
		icon.setImageBitmap(getNotifBitmap(context, iconColor));

		if (showText) {
			text.setText(getFilterLabel(context));
			text.setTextColor(labelColor);
			text.setVisibility(View.VISIBLE);
		} else {
			text.setVisibility(View.GONE);
		}

		int count = getUnreadCount(context);
		if (count > 0 && !isFilter()) {
			badgeText.setText(String.valueOf(count));
			badgeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, showText ? 7 : 10);
			badgeText.setVisibility(View.VISIBLE);
			badge.setImageBitmap(PrefsHelper.getAssetBitmap(context, "new"));
			badge.setVisibility(View.VISIBLE);
		} else {
			badgeText.setVisibility(View.GONE);
			badge.setVisibility(View.GONE);
		}
		notificon.setVisibility(View.GONE);
		folder.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		return layout;
	}
}
