/*
 * Holds the SOS settings (message, position-message text, update delay and an update flag kept as
 * "1" or "0") plus a ContactItem list, and round-trips them through a tagged string. The Context
 * constructor takes its defaults from resources, and the String constructor parses what serialize
 * produces. addContact, removeContact and save persist the whole string through
 * PrefsHelper.saveSosItem, while the setters change memory only.
 */
package com.ralnerel.swapps.link.item;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.StartSosActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class SosItem {

	private String tag = "ItemSos";
	
	String message;
	String messagePos;
	String updateDelay;
	String update;
	ArrayList contacts;
	
	public SosItem(Context context) {
		message = context.getString(R.string.sosdefmessage);
		messagePos = context.getString(R.string.sosdefmessageinfo);
		// These are the same defaults serialize falls back to when the fields are null: a delay of
		// 5 and updates on.
		updateDelay = "5";
		update = "1";
		
		contacts = new ArrayList<ContactItem>();
	}
	
	public SosItem(String serializedStr) {
		message = PrefsHelper.getTaggedValue(serializedStr, "message");
		messagePos = PrefsHelper.getTaggedValue(serializedStr, "messagepos");
		updateDelay = PrefsHelper.getTaggedValue(serializedStr, "updelai");
		update = PrefsHelper.getTaggedValue(serializedStr, "update");
		
		String contactListSerialized = PrefsHelper.getTaggedValue(serializedStr, "itemContactList");
		contacts = new ArrayList<ContactItem>();
		
		// An empty contact section means there are no contacts, so nothing is split or parsed.
		if (!contactListSerialized.equals("")) {
			String[] contactItems = PrefsHelper.splitBy(contactListSerialized, "::contact::");
			for (int i=0; i<contactItems.length; i++) {
				ContactItem contactItem = new ContactItem(contactItems[i]);
				contacts.add(contactItem);
			}
		}
	}
	
	/**
	 * Wraps each field as ::name::value::name:: and joins the contact strings with ::contact::,
	 * the separator the String constructor splits on. Null fields are replaced in place, so this
	 * call also changes the object.
	 */
	public String serialize() {
		String serializedStr;
		
		if (message==null) message="";
		if (messagePos==null) messagePos="";
		if (updateDelay==null) updateDelay="5";
		if (update==null) update="1";
		
		serializedStr = "::message::"+message+"::message::";
		serializedStr += "::messagepos::"+messagePos+"::messagepos::";
		serializedStr += "::updelai::"+updateDelay+"::updelai::";
		serializedStr += "::update::"+update+"::update::";
		
		String itemsSerialized = "";
		if (contacts!=null && contacts.size()>0) {
			Iterator<ContactItem> i = contacts.iterator();
			while (i.hasNext()) {
				ContactItem contactItem = i.next();
				itemsSerialized = PrefsHelper.appendWithSeparator(itemsSerialized, "::contact::", contactItem.serialize());
			}
		}
		serializedStr += "::itemContactList::"+itemsSerialized+"::itemContactList::";
		
		return serializedStr;
	}
	
	public ArrayList getContacts() {
		return contacts;
	}
	
	/**
	 * Checks every stored contact with matches and adds the new one only when none matches; the
	 * list is saved either way. Returns true when the contact was added and false for a duplicate.
	 */
	public Boolean addContact(Context context, ContactItem contactItem) {
		Boolean result = false;
		
		Iterator<ContactItem> i = contacts.iterator();
		while (i.hasNext()) {
			ContactItem nextItem = i.next();
			if (nextItem.matches(contactItem)) result = true;
		}
		if (!result) {
			contacts.add(contactItem);
		}
		save(context);
		
		return !result;
	}
	
	/**
	 * An out-of-range index throws from ArrayList.remove before anything is saved.
	 */
	public void removeContact(Context context, int index) {
		contacts.remove(index);
		
		save(context);
	}
	public void save(Context context) {
		PrefsHelper.saveSosItem(context, serialize());
	}
	
	public String getMessage() {
		return message;
	}
	
	/**
	 * Builds the message, a newline, then the saved address text and the saved location text
	 * joined by a space. With neither saved, the result is the message, a newline and one space.
	 */
	public String getMessageWithLocation(Context context) {
		String messageWithLocation = message + "\n" + 	
			PrefsHelper.getSavedString(context, "locationTextwithAdress", "") + " " + 
			PrefsHelper.getSavedString(context, "locationText", "");
		
		return messageWithLocation;
	}
	public String getMessagePos() {
		return messagePos;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	public String getUpdateDelay() {
		return updateDelay;
	}

	public void setUpdateDelay(String updateDelay) {
		this.updateDelay = updateDelay;
	}

	public Boolean isUpdateEnabled() {
		return update.equals("1");
	}

	public void setUpdateEnabled(Boolean update) {
		this.update = update ? "1" : "0";
	}
	public void setMessagePos(String messagePos) {
		this.messagePos = messagePos;
	}
	
	public Bitmap getBitmap(Context context) {
		PrefsHelper.logBoolean(context, tag, "getBitmap", 
			PrefsHelper.getSavedBoolean(context, "SosTriggered", false));
		
		if (PrefsHelper.getSavedBoolean(context, "SosTriggered", false)) {
			return PrefsHelper.getDrawableBitmap(context, "sosgreen");
		} else {
			return PrefsHelper.getDrawableBitmap(context, "sos");
		}
	}

	public void openSosSettings(Context context) {
		PrefsHelper.openActivity(context, StartSosActivity.class);
	}
}
