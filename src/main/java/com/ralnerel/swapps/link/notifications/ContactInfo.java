/*
 * Carries one phone contact between the devices as tagged text. It is built with the no-argument
 * constructor and the setters, packed by serialize, and read back by the String constructor. Phone
 * numbers and phone types are two arrays; each is joined with commas into one field and split
 * again on reading. A payload without an "::id::" tag keeps only the id, and every other field
 * stays at its default.
 */
package com.ralnerel.swapps.link.notifications;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

/**
 * One phone contact of the local contact store, sent to the watch in "NewContact/<payload>" and
 * confirmed with "ContactReceived/<payload>". The payload is serialize()'s tagged text; a bare
 * text without tags is taken as the contact id.
 */
public class ContactInfo {

	String id = "";
	String name = "";
	String photo = "";
	String thumbnail = "";
	String starred = "";
	String lookupKey = "";
	/**
	 * Starting from empty arrays means serialize writes an empty field when the numbers and types
	 * were never set.
	 */
	String[] phoneNumbers = new String[0];
	String[] phoneTypes = new String[0];
	boolean synced = false;

	public ContactInfo() {
	}

	public ContactInfo(String payload) {
		if (!payload.contains("::id::")) {
			id = payload;
			return;
		}
		id = PrefsHelper.getField(payload, "id");
		name = PrefsHelper.getField(payload, "name");
		photo = PrefsHelper.getField(payload, "photo");
		thumbnail = PrefsHelper.getField(payload, "thumbnail");
		starred = PrefsHelper.getField(payload, "starred");
		lookupKey = PrefsHelper.getField(payload, "lookupkey");
		// A limit of -1 keeps trailing empty entries, so "555,,123" gives three entries. An empty
		// field splits into a one-element array holding "", so a contact saved with no numbers
		// comes back with one empty number.
		phoneNumbers = PrefsHelper.getField(payload, "numbers").split(",", -1);
		phoneTypes = PrefsHelper.getField(payload, "types").split(",", -1);
		// Only "1" reads as synced. An empty or missing value leaves it false.
		synced = PrefsHelper.getField(payload, "synced").equals("1");
	}

	public String serialize() {
		return "::id::" + id + "::id::"
				+ "::name::" + name + "::name::"
				+ "::photo::" + photo + "::photo::"
				+ "::thumbnail::" + thumbnail + "::thumbnail::"
				+ "::starred::" + starred + "::starred::"
				+ "::lookupkey::" + lookupKey + "::lookupkey::"
				+ "::numbers::" + join(phoneNumbers) + "::numbers::"
				+ "::types::" + join(phoneTypes) + "::types::"
				+ "::synced::" + (synced ? "1" : "0") + "::synced::";
	}

	private static String join(String[] values) {
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) joined.append(",");
			// A null entry is written as an empty slot, so the entry count is kept. For example,
			// {"555", null} becomes "555,".
			joined.append(values[i] == null ? "" : values[i]);
		}
		return joined.toString();
	}

	public void setId(String id) { this.id = id; }
	public void setName(String name) { this.name = name; }
	public void setPhoto(String photo) { this.photo = photo; }
	public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
	public void setStarred(String starred) { this.starred = starred; }
	public void setLookupKey(String lookupKey) { this.lookupKey = lookupKey; }
	/** Copies the array, since the caller reuses the same one for every contact. */
	public void setPhoneNumbers(String[] phoneNumbers) { this.phoneNumbers = phoneNumbers.clone(); }
	public void setPhoneTypes(String[] phoneTypes) { this.phoneTypes = phoneTypes.clone(); }
	public void setSynced(boolean synced) { this.synced = synced; }

	public String getId() { return id; }
	public String getName() { return name; }
	public String getPhoto() { return photo; }
	public String getThumbnail() { return thumbnail; }
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public String[] getPhoneNumbers() { return phoneNumbers; }
	public boolean isSynced() { return synced; }
}
