package com.ralnerel.swapps.link.item;

import android.content.Context;
import android.provider.ContactsContract;

/**
 * One missed call of the ";"-separated missed-call list: time in ms;number;name;phone type.
 * Only the first record of the list is read, so missedCalls[1] of the same text is its number.
 * The caller's name is shown with the phone type.
 */
public class ItemRecord {

	long time;
	String number;
	String name;
	String phoneType;

	public ItemRecord(String record) {
		String[] fields = record.split(";", -1);
		time = Long.parseLong(fields[0]);
		number = fields[1];
		name = fields[2];
		// a list holds several records joined by ",": the type ends at the first comma
		phoneType = fields[3].split(",")[0];
	}

	public long getTime() {
		return time;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	/**
	 * The label of the phone type ("Mobile", "Home"...).
	 */
	public String getPhoneTypeLabel(Context context) {
		return ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(),
				Integer.parseInt(phoneType), "").toString();
	}
}
