/*
 * Reads the notification extras that NLService puts on its broadcast, and only when the
 * enableswapp switch is on. Contact names come from the contactname extra or, failing that, from
 * one lookup on title plus text; a lookup for several contacts follows. Contacts not yet synced
 * are first sent whole to the watch. A notification goes on if it has a picture and image popups
 * are enabled, or if its app is in the forwarding list with forwarding on. It must also be new for
 * that app, carry a picture, or be the image marker text. A notification that goes on is stored
 * and sent as an IconNotification.
 */
package com.ralnerel.swapps.link.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.link.notifications.ContactInfo;
import com.ralnerel.swapps.link.notifications.IconNotification;

import java.util.List;

public class ListenToNotifications extends BroadcastReceiver {
	
	private String logTag = "";
	


    @Override
    public void onReceive(Context context, Intent intent) {
    	logTag = "";
    	PrefsHelper.log(context,logTag,"ListenToNotifications", "ListenToNotifications");

        // The switch defaults to true, so the body runs unless enableswapp was turned off.
        boolean switchState = PrefsHelper.getSwitchPref(context,
                "enableswapp", true);
    	
        if (switchState) {

        String preferencePath = context.getString(R.string.settings2path);
    	

            Log.v("tag ", "ListenToNotifications");

    	String notification_PkgName = intent
				.getStringExtra("notification_packageName");

		String notification_Title = intent
				.getStringExtra("notification_Title");
		// Title and text get no empty default, unlike the three extras below. NLService always
		// puts both, and a broadcast without text throws at the text comparisons further down.
		String notification_Text = intent.getStringExtra("notification_Text");
		String contactname = intent.getStringExtra("contactname");
        if (contactname==null){
            contactname="";
        }
        String EXTRA_PICTURE = intent.getStringExtra("EXTRA_PICTURE");
        if (EXTRA_PICTURE==null){
            EXTRA_PICTURE="";
        }
        String EXTRA_LARGE_ICON = intent.getStringExtra("EXTRA_LARGE_ICON");
        if (EXTRA_LARGE_ICON==null){
            EXTRA_LARGE_ICON="";
        }

        PrefsHelper.log(context, logTag, "contactnames0", contactname);

        PrefsHelper.log(context, logTag, "app", notification_PkgName);
        PrefsHelper.log(context, logTag, "titre", notification_Title);
        PrefsHelper.log(context, logTag, "text", notification_Text);
        // Only when the sender supplied no names is one contact looked up from title and text
        // joined. An unsynced contact is sent to the watch whole (ContactInfo.serialize()).
        if (contactname.equals("")) {

            ContactInfo mycontact = PrefsHelper.findContact(context,notification_Title+notification_Text);
            if (mycontact != null) {
                if (!mycontact.isSynced()) {
                    PrefsHelper.sendWearMessage(context, "NewContact/"+mycontact.serialize());
                }
                contactname = mycontact.getName();

            }
        }
        PrefsHelper.log(context ,logTag, "contactnames1", contactname);


        // This lookup runs whether or not the first one found a contact. Each name it finds is
        // added to the ';'-separated list through joinNames.
        List<ContactInfo>  mycontacts = PrefsHelper.findContacts(context,
                notification_Title, notification_Text);
        for (ContactInfo mycontact : mycontacts) {
            if (mycontact != null) {
                if (!mycontact.isSynced()) {
                    PrefsHelper.sendWearMessage(context, "NewContact/"+mycontact.serialize());
                }
                contactname = PrefsHelper.joinNames(
                        contactname, ";", mycontact.getName());
            }
        }

        PrefsHelper.log(context,logTag, "contactnames2", contactname);

        // the last name becomes the first, the others follow without it
        if (!contactname.equals("")) {
            // If the split gives ["Ann","Bob","Cid"], the result is "Cid;Ann;Bob". Every other
            // entry equal to the last one is dropped as well, so ["Cid","Ann","Cid"] gives
            // "Cid;Ann".
            String[] contactnamesarray = PrefsHelper.splitNames(contactname, ";");

            String mostrecent = contactnamesarray[contactnamesarray.length - 1];
            contactname = mostrecent;
            for (int i = 0; i < contactnamesarray.length; i++) {
                if (!contactnamesarray[i].equals(mostrecent)) {
                    contactname = contactname + ";" + contactnamesarray[i];
                }

            }

        }
        PrefsHelper.log(context ,logTag, "contactnames3", contactname);
        String myNotificationsPrefs = PrefsHelper.getNotificationApps(context);
        PrefsHelper.log(context,logTag,"app " + notification_PkgName, myNotificationsPrefs);

        // testresult only feeds the log. The send decision below makes a similar test against a
        // separate key.
        boolean testresult = !PrefsHelper.getStringPref(context,
				"lastnotifromapp" + notification_PkgName, "").equals(
				notification_Title + "/" + notification_Text)
                | !EXTRA_PICTURE.equals("") |
                 notification_Text.equals("whatsappimage");

        PrefsHelper.logBoolean(context, logTag,"test", testresult);

        boolean isfwdenabled = PrefsHelper.getBooleanPref(context,
                "fwdnotifenabled", false);
        // contains is a substring test on the stored app list, so a package name that is part of a
        // longer listed entry also matches.
        boolean isfwdapp = myNotificationsPrefs.contains(notification_PkgName);
        boolean isfwdbefore = (isfwdapp & isfwdenabled);

        boolean testpopupenabled = (PrefsHelper.getBooleanPref(context,
                "showimagepopupenabled", false));



		// Non-short-circuit | and & evaluate every operand, so each preference is read. A
		// notification passes in two cases: it has a picture with popups enabled, or its app is
		// forwarded with forwarding on. It must also differ in "title/text" from the value stored
		// under lastnotifromapp2 for that app, have a picture, or carry the image marker text.
		if (((!EXTRA_PICTURE.equals("") & (testpopupenabled))  |
                ((isfwdbefore)))
                && (!PrefsHelper.getStringPref(context,
                        "lastnotifromapp2" + notification_PkgName, "").equals(
                        notification_Title + "/" + notification_Text)
                | !EXTRA_PICTURE.equals("") | notification_Text.equals("whatsappimage"))) {

            // The pair is stored before sending. A later notification with the same title and text
            // from this app is then blocked, unless it has a picture or the marker text.
            PrefsHelper.setStringPref(context, "lastnotifromapp2"
					+ notification_PkgName, notification_Title + "/"
					+ notification_Text);


            // The id is the timestamp string followed by the package name. getTimestamp must
            // return a decimal number, because Long.parseLong throws NumberFormatException
            // otherwise.
            IconNotification notif = new IconNotification(
                    PrefsHelper.getTimestamp() + notification_PkgName,
                    "app", notification_PkgName, notification_Title,
                    notification_Text, contactname, Long.parseLong(PrefsHelper.getTimestamp()),
                    EXTRA_PICTURE, EXTRA_LARGE_ICON);


            PrefsHelper.saveNotification(context, notif);
            PrefsHelper.sendNotification(context, notif);

            PrefsHelper.log(context,logTag, "Notification sent ", notification_Title);
        }
    }

    }
}
