package com.ralnerel.swapps.link.item;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

/**
 * One entry of a custom notification filter: an app (key = package) or a contact (key = name).
 * Persisted as "::type::app|contact::type::::key::K::key::::label::L::label::".
 */
public class FilterItem {

	String type;
	String key;
	String label;

	public FilterItem(String serializedStr) {
		type = PrefsHelper.getField(serializedStr, "type");
		key = PrefsHelper.getField(serializedStr, "key");
		label = PrefsHelper.getField(serializedStr, "label");
	}

	public String serialize() {
		return "::type::" + type + "::type::" + "::key::" + key + "::key::" + "::label::" + label + "::label::";
	}

	public Bitmap getIcon(Context context) {
		if (type.equals("contact")) {
			return PrefsHelper.getContactPhoto(context, key);
		}
		return PrefsHelper.getAppIcon(context, key);
	}

	/**
	 * The stored label, or the key when none was given.
	 */
	public String getLabel() {
		return label.equals("") ? key : label;
	}
}
