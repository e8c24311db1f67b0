/*
 * onNotificationPosted reduces each posted notification to a sender in contacttitle and a message
 * in messagetext. It reads the title, the text lines and the main text, and splits them per app
 * for a few packages. The picture and the large icon are shrunk when both sides are too large,
 * then encoded into extras. extractPeopleNames resolves people URIs in the extras to contact
 * names. A per-app preference holding the last "sender/message" blocks repeats; only new
 * notifications are broadcast or handed to NotificationSendTask. context is set in onCreate, which
 * the service lifecycle runs before any notification callback.
 */
package com.ralnerel.swapps.link.Receivers;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.os.Parcelable;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.link.notifications.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns each posted notification into a sender/message pair, encodes its images and drops repeats
 * per app. It broadcasts the result on "com.ralnerel.swapps.link.NOTIFICATION_LISTENER". It also
 * listens for command broadcasts through NotificationCommandReceiver.
 */
@SuppressLint("NewApi")
public class NLService extends NotificationListenerService {

	/**
	 * Created and registered in onCreate, unregistered in onDestroy.
	 */
	private NotificationCommandReceiver nlservicereciver;
	private String className = this.getClass().getSimpleName();
	private String logTag = "";
	/**
	 * These are fields rather than locals, so after onNotificationPosted returns they still hold
	 * the last notification's intent, sender and message.
	 */
	Intent intent;
	Context context;
	String contacttitle;
	String messagetext;

	@Override
	public void onCreate() {

		super.onCreate();
		// The application context set here is the one passed to every PrefsHelper call in this
		// class.
		context = getApplicationContext();
		nlservicereciver = new NotificationCommandReceiver(this);
		IntentFilter filt = new IntentFilter();
		filt.addAction("com.ralnerel.swapps.link.NOTIFICATION_LISTENER_SERVICE");
		registerReceiver(nlservicereciver, filt);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered. Here that case is logged instead of ending onDestroy with an exception.
			unregisterReceiver(nlservicereciver);
		} catch (IllegalArgumentException localIllegalArgumentException) {
			PrefsHelper.log(context, logTag, "nlservicereciver", "error");
		}
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {

		// Sender and message are cleared so nothing carries over from the previous notification.
		contacttitle = "";
		messagetext = "";

		String app = sbn.getPackageName();
		
		

		String tickerText = "id:" + sbn.getId() + "ticker:"
				+ String.valueOf(sbn.getNotification().tickerText) + "app:"
				+ sbn.getPackageName();
	

		PrefsHelper.log(context, logTag,"onNotificationPosted",
				"**********  onNotificationPosted");
		PrefsHelper.log(context, logTag,"Notif info", "ID :" + sbn.getId() + "t"
				+ sbn.getNotification().tickerText + "t" + sbn.getPackageName());

		// A fresh intent per notification. Its extras use the names that ListenToNotifications
		// reads: notification_packageName, contactname, notification_Title, notification_Text,
		// EXTRA_PICTURE and EXTRA_LARGE_ICON.
		intent = new Intent("com.ralnerel.swapps.link.NOTIFICATION_LISTENER");

		intent.putExtra("notification_packageName", app);


		Notification notification = sbn.getNotification();
		Bundle extras = notification.extras;

		PrefsHelper.logInt(context, logTag, "color", 0);
		
		
		// This is an empty string when no people URI resolves to a contact.
		String contactName = extractPeopleNames(extras);
		intent.putExtra("contactname", contactName);

		CharSequence notificationTitle = extras.getCharSequence(Notification.EXTRA_TITLE);
		// A non-empty title becomes the sender. The per-app splitting of text lines below can
		// replace it.
		if (notificationTitle != null) {
			PrefsHelper.log(context, logTag,"notificationTitle",
					notificationTitle.toString());
			if (!notificationTitle.equals("")) {
				contacttitle = notificationTitle.toString();
			}
		}

		String notificationPictures = context.getString(R.string.settings2path);
		int photoMaxSize = context.getResources().getInteger(2131427332);
		Bitmap notificationExtraPic = (Bitmap) extras.getParcelable(Notification.EXTRA_PICTURE);
		PrefsHelper.logBoolean(context, logTag,"notificationExtraPic", (notificationExtraPic != null));
		if (notificationExtraPic != null) {
            String encodedImage =  "";

            // The bitmap is resized only when both height and width exceed the contactphotomaxsize
            // integer (its id is pinned in public.xml).
            // Otherwise it is encoded unchanged. Quality 70 is passed either way.
            if ((notificationExtraPic.getHeight() > photoMaxSize)
                    & (notificationExtraPic.getWidth() > photoMaxSize)) {
                Bitmap my_contact_thumbnail_image_resized = PrefsHelper
                        .resizeBitmap(notificationExtraPic, photoMaxSize, photoMaxSize);
                encodedImage = PrefsHelper.encodeBitmap(my_contact_thumbnail_image_resized, 70);
            } else {
                encodedImage = PrefsHelper.encodeBitmap(notificationExtraPic,70);
            }

            intent.putExtra("EXTRA_PICTURE", encodedImage);
		}
		// From API 23 the platform stores the large icon as an Icon, before that as a Bitmap.
		Parcelable largeIconExtra = extras.getParcelable(Notification.EXTRA_LARGE_ICON);
		Bitmap notificationLargeIcon = (largeIconExtra == null || largeIconExtra instanceof Bitmap) ? (Bitmap) largeIconExtra
				: PrefsHelper.drawableToBitmap(((Icon) largeIconExtra).loadDrawable(context));
		PrefsHelper.logBoolean(context, logTag,"notificationLargeIcon",
				(notificationLargeIcon != null));
		// The size rule is the same as for the picture: with a limit of 200, a 300x100 icon stays
		// full size because only one side exceeds it.
		if (notificationLargeIcon != null) {
            String encodedLargeIcon =  "";

            if ((notificationLargeIcon.getHeight() > photoMaxSize)
                    & (notificationLargeIcon.getWidth() > photoMaxSize)) {
                Bitmap my_contact_thumbnail_image_resized = PrefsHelper
                        .resizeBitmap(notificationLargeIcon, photoMaxSize, photoMaxSize);
                encodedLargeIcon = PrefsHelper.encodeBitmap(my_contact_thumbnail_image_resized, 70);
            } else {
                encodedLargeIcon = PrefsHelper.encodeBitmap(notificationLargeIcon,70);
            }
            intent.putExtra("EXTRA_LARGE_ICON", encodedLargeIcon);
		}

		Bitmap notificationbackgroundImageUri = (Bitmap) extras
				.getParcelable(Notification.EXTRA_BACKGROUND_IMAGE_URI);
		PrefsHelper.logBoolean(context, logTag,"EXTRA_BACKGROUND_IMAGE_URI",
				(notificationbackgroundImageUri != null));
		if (notificationbackgroundImageUri != null) {
			// The background image is written to a file under the settings2path directory, named
			// with the timestamp, the package and a fixed suffix. It is not put on the intent.
			PrefsHelper.saveBitmap(notificationbackgroundImageUri,
					notificationPictures + PrefsHelper.getTimestamp()
							+ app + "EXTRA_BACKGROUND_IMAGE_URI.jpg");
		}
		// The big large icon is only checked for presence and logged.
		Parcelable notificationLargeIconBig = extras
				.getParcelable(Notification.EXTRA_LARGE_ICON_BIG);
		PrefsHelper.logBoolean(context, logTag,"EXTRA_LARGE_ICON_BIG",
				(notificationLargeIconBig != null));
		
		int iconId = extras.getInt(Notification.EXTRA_SMALL_ICON);
		Bitmap notificationSmallIcon = BitmapFactory.decodeResource(
				context.getResources(), iconId);
		PrefsHelper.logBoolean(context,logTag,"EXTRA_SMALL_ICON",
				notificationSmallIcon != null);
		CharSequence notificationExtraTitleBig = extras
				.getCharSequence(Notification.EXTRA_TITLE_BIG);
		if (notificationExtraTitleBig != null) {
			PrefsHelper.log(context, logTag,"EXTRA_TITLE_BIG",
					notificationExtraTitleBig.toString());

		}if (notificationExtraTitleBig != null) {
			tickerText = tickerText + "title:"+
					notificationExtraTitleBig.toString();

		}
		CharSequence notificationExtraSummaryText= extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT);
		if (notificationExtraSummaryText != null) {
			PrefsHelper.log(context,logTag,"EXTRA_SUMMARY_TEXT",
					notificationExtraSummaryText.toString());

		}if (notificationExtraSummaryText != null) {
			tickerText = tickerText + "summary:"+
					notificationExtraSummaryText.toString();

		}
		// Every text line is logged and appended to tickerText with its index, for example
		// "extra0:...".
		CharSequence[] notificationExtraTextLines = extras
				.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
		if (notificationExtraTextLines != null) {

			for (int i=0;i<notificationExtraTextLines.length;i++){

			
			PrefsHelper.log(context, logTag,"EXTRA_TEXT_LINES "+String.valueOf(i),
					notificationExtraTextLines[i].toString());
			tickerText = tickerText + "extra"+String.valueOf(i)+":"+
					notificationExtraTextLines[i].toString();
		}
				
			// A non-empty first line, if any, becomes the message. The per-app rules below may split a
			// sender off it.
			if (notificationExtraTextLines.length > 0 && ! notificationExtraTextLines[0].equals("")) {
				messagetext = notificationExtraTextLines[0].toString();
			}

			// split "sender<separator>message" lines per app
			if (app.equals("com.google.android.apps.plus")){
				// Example: "Ann:Hello" gives sender "Ann" and message "Hello". Only the first
				// colon splits, and the character after it is kept.
				int newlinepos = messagetext.indexOf(":");
				if (newlinepos != -1) {
					contacttitle = messagetext.substring(0, newlinepos);
					messagetext = messagetext.substring(newlinepos + 1);
				}
			}
			
			if (app.equals("com.google.android.talk") | app.equals("com.android.email")) {
				// The separator is three spaces, so 3 is skipped: "Ann   Hi" gives "Ann" and "Hi".
				// One package is in this rule and the next, so the " - " split then runs on the
				// remaining message.
				int newlinepos = messagetext.indexOf("   ");
				if (newlinepos != -1) {
					contacttitle = messagetext.substring(0, newlinepos);
					messagetext = messagetext.substring(newlinepos + 3);
				}
			}
			if (app.equals("com.google.android.talk") | app.equals("com.cloudmagic.mail")) {
				// Example: "Bob - See you" gives sender "Bob" and message "See you".
				int newlinepos = messagetext.indexOf(" - ");
				if (newlinepos != -1) {
					contacttitle = messagetext.substring(0, newlinepos);
					messagetext = messagetext.substring(newlinepos + 3);
				}
			}
	
			if (app.equals("com.whatsapp")) {
				if (notificationExtraTextLines.length > 0) {

				// For this package the last line is used instead of the first, since it holds the
				// newest message. "Ann: Hi" gives sender "Ann" and message "Hi".
				messagetext = notificationExtraTextLines[notificationExtraTextLines.length-1].toString();

				int newlinepos = messagetext.indexOf(": ");
				if (newlinepos != -1) {
					contacttitle = messagetext.substring(0, newlinepos);
					messagetext = messagetext.substring(newlinepos + 2);
				}
				}
				else {
					int newlinepos = messagetext.indexOf(": ");
					if (newlinepos != -1) {
						contacttitle = messagetext.substring(0, newlinepos);
						messagetext = messagetext.substring(newlinepos + 2);
					}
				}
				
				
			}	
			
		}
		
		CharSequence notificationInfoText = extras.getCharSequence(Notification.EXTRA_INFO_TEXT);
		if (notificationInfoText != null) {
			PrefsHelper.log(context, logTag,"EXTRA_INFO_TEXT",
					notificationInfoText.toString());

		}

		extras.getInt(Notification.EXTRA_SMALL_ICON);

		CharSequence notificationText = extras
				.getCharSequence(Notification.EXTRA_TEXT);
		// A non-empty main text replaces any message taken from the text lines, while a sender
		// split from them is kept.
		if (notificationText != null) {
			PrefsHelper.log(context, logTag,"notificationText",
					notificationText.toString());
			if (! notificationText.equals("")) {
				messagetext = notificationText.toString();
				
				if (app.equals("com.google.android.talk")) {
				// For this package only the last line of a multi-line text is kept: "Hi\nHow are
				// you" gives "How are you".
				String newtextline[] = messagetext.split("\n");
				messagetext = newtextline[newtextline.length-1];
				}
			}
		}
		Notification mynotif = sbn.getNotification();

		// The wearable extensions bundle is only checked for presence and logged.
		Bundle myextra = mynotif.extras.getBundle("android.wearable.EXTENSIONS");
		
		if (myextra != null) {
			PrefsHelper.log(context, logTag,"incomingnotification","incomingnotification");
			
		} else  {
			PrefsHelper.log(context, logTag,"incomingnotification"," not incomingnotification");
		}
		
		
		CharSequence notificationSubText = extras
				.getCharSequence(Notification.EXTRA_SUB_TEXT);

		// For this package a message of "Image" or "Picture" is replaced by the marker text. The
		// marker always passes the repeat check here and in ListenToNotifications.
		if (app.equals("com.whatsapp") && (messagetext.equals("Image") | messagetext.equals("Picture"))){
			messagetext ="whatsappimage";
		}
		
		PrefsHelper.log(context,logTag,
				"lastnotifromapp" + app,
				PrefsHelper.getStringPref(context,
						"lastnotifromapp" + app, ""));

		PrefsHelper.log(context,logTag,
				"titre + / + texte",
				contacttitle + "/" + messagetext);
		PrefsHelper.logBoolean(context, logTag, "test",
				(notificationExtraPic != null) | !PrefsHelper.getStringPref(context,
				"lastnotifromapp" + app, "").equals(contacttitle + "/"
				+ messagetext) | messagetext.equals("whatsappimage"));
		// A notification passes if it has a picture, if its "sender/message" differs from the
		// value stored for the app, or if it carries the marker. Two posts of "Ann/Hi" in a row
		// send only the first. The non-short-circuit | reads the preference every time.
		if ((notificationExtraPic != null) | !PrefsHelper.getStringPref(context,
				"lastnotifromapp" + app, "").equals(contacttitle + "/"
				+ messagetext) | messagetext.equals("whatsappimage")) {
			// The pair and its time are stored before broadcasting, so the repeat check of the
			// next notification compares against this one.
			PrefsHelper.setStringPref(context,"lastnotifromapp" + app, contacttitle
					+ "/" + messagetext);
			PrefsHelper.setStringPref(context,"lastnotifromapptime" + app,
					PrefsHelper.getTimestamp());

			String myfwdappprefs = PrefsHelper.getForwardApps(context);
			
			if (!messagetext.equals("whatsappimage")) {
			// contains is a substring test on the forwarding list. The watch is told to vibrate
			// only when that matches and addvibrateenabled is on.
			if (myfwdappprefs.contains(app) & PrefsHelper.getBooleanPref(context, "addvibrateenabled",false)){
				PrefsHelper.sendWearMessage(context, "DoVibrate");
			}
			intent.putExtra("notification_Title", contacttitle);
			intent.putExtra("notification_Text", messagetext);
			sendBroadcast(intent);
			} else {
			// The marker case goes to NotificationSendTask on a new thread, with no vibrate
			// message and no broadcast from this method.
			Thread notthread = new Thread(new NotificationSendTask(this, myfwdappprefs, app));
			notthread.start();
					}
		}

	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		// Removed notifications are ignored.
		return;
	}

	/**
	 * Tries EXTRA_PEOPLE under several types, because Bundle getters return null when the stored
	 * value has another type. Only the String[] form is resolved to contact names; the others are
	 * only logged.
	 */
	private String extractPeopleNames(Bundle bundle) {

		PrefsHelper.log(context,logTag,"getExtraPeople", "getExtraPeople");

		String contactname = "";

		String[] people1 = bundle.getStringArray(Notification.EXTRA_PEOPLE);
		if (people1 != null) {
			PrefsHelper.logInt(context, logTag,"people.size 1", people1.length);
			for (int i=0;i<people1.length;i++){

				PrefsHelper.log(context, logTag,"people", people1[i]);
				// the second-to-last path segment of the uri is the contact id
				List<String> pathparameters = PrefsHelper.parseUri(people1[i])
						.getPathSegments();
				// URIs with fewer than two path segments (tel:, mailto:) are skipped. For example,
				// segments ["contacts", "42", "photo"] give id "42".
				if (pathparameters.size() < 2) {
					continue;
				}
				String idcontact = pathparameters
						.get(pathparameters.size() - 2);
				PrefsHelper.log(context, logTag,"people id", idcontact
						);
				
				// A null result means no contact has that id, and the URI adds no name.
				ContactInfo thiscontactname = PrefsHelper.getContactById(context,idcontact);
				if (thiscontactname!=null){

				// Resolved names are joined with ';' through appendName, in the order of the
				// people array.
				contactname = PrefsHelper.appendName(
						contactname, ";", thiscontactname.getName());
				
				PrefsHelper.log(context,logTag,"people name", thiscontactname.getName());
				}


		}
		}
	
		

		@SuppressWarnings("unchecked")
		ArrayList<String> people2 = bundle.getStringArrayList(Notification.EXTRA_PEOPLE);
		if (people2 != null) {
			PrefsHelper.logInt(context, logTag,"people.size 2",
					people2.toArray(new String[0]).length);
		}

		String people3 = bundle.getString(Notification.EXTRA_PEOPLE);
		if (people3 != null) {
			String[] p3 = new String[] {people3};
			PrefsHelper.logInt(context, logTag,"people.size 3", p3.length);

		}
		char[] people4 = bundle.getCharArray(Notification.EXTRA_PEOPLE);
		if (people4 != null) {
			String[] p4 = new String[] {new String(people4)};
			PrefsHelper.logInt(context, logTag,"people.size 4", p4.length);

		}

		CharSequence people5 = bundle.getCharSequence(Notification.EXTRA_PEOPLE);
		if (people5 != null) {
			String[] p5 = new String[] {people5.toString()};

			PrefsHelper.logInt(context,logTag,"people.size 5", p5.length);
		
		}
		
		CharSequence[] people6 = bundle.getCharSequenceArray(Notification.EXTRA_PEOPLE);
		if (people6 != null) {
			int listSize = people6.length;
			String[] people6a = new String[listSize];
			for (int i = 0; i < listSize; i++) {
				people6a[i] = people6[i].toString();
			}
			PrefsHelper.logInt(context,logTag,"people.size 6", people6a.length);

			for (int i=0;i<people6a.length;i++){

				PrefsHelper.log(context,logTag,"people", people6a[i]);
		}
		}

		
		ArrayList<CharSequence> people7 = bundle.getCharSequenceArrayList(Notification.EXTRA_PEOPLE);
		if (people7 != null) {
			int listSize = people7.size();
			String[] people7a = new String[listSize];

			for (int i = 0; i < listSize; i++) {
				people7a[i] = people7.get(i).toString();
			}
			PrefsHelper.logInt(context,logTag,"people.size 7", people7a.length);

		}

		// Returns "" when no people URI resolved to a contact.
		return contactname.toString();
		}

}
