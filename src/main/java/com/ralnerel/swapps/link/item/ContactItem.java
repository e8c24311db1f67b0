package com.ralnerel.swapps.link.item;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

/**
 * One contact tile or SOS contact. Persisted as tagged text:
 * "::name::N::name::::number::P::number::::avatar::F::avatar::".
 */
public class ContactItem {

	String name;
	String number;
	String avatarFile;

	public ContactItem(String serializedStr) {
		name = PrefsHelper.getField(serializedStr, "name");
		number = PrefsHelper.getField(serializedStr, "number");
		avatarFile = PrefsHelper.getField(serializedStr, "avatar");
	}

	public String serialize() {
		String serializedStr = "::name::" + name + "::name::";
		serializedStr += "::number::" + number + "::number::";
		serializedStr += "::avatar::" + avatarFile + "::avatar::";
		return serializedStr;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getAvatarFile() {
		return avatarFile;
	}

	public void setAvatarFile(String path) {
		avatarFile = path;
	}

	/**
	 * The name, or the number when the contact has no name.
	 */
	public String getDisplayName(Context context) {
		return name.equals("") ? number : name;
	}

	/**
	 * The file of the contact's own picture, "" when none was chosen.
	 */
	public String getStoredPhoto(Context context) {
		return getAvatarFile();
	}

	/**
	 * The chosen picture file first, then the stored contact photo. With neither, the watch asks
	 * the phone for the photo by name (the generic avatar when the phone has none) and null is
	 * returned until it arrives; the phone shows the generic avatar.
	 */
	public Bitmap loadAvatar(Context context, int size) {
		Bitmap avatar = null;
		if (!getAvatarFile().equals("")) {
			avatar = PrefsHelper.loadExternalBitmap(context, avatarFile);
		}
		if (avatar == null) {
			avatar = PrefsHelper.getContactPhoto(context, name);
		}
		if (avatar == null && PrefsHelper.isWatch(context)) {
			PrefsHelper.sendMessage(context, "RequestContactPhotobyname/" + name);
		} else if (avatar == null) {
			avatar = PrefsHelper.getDefaultContactPhoto(context);
		}
		return avatar;
	}

	/**
	 * The phone dials the number when it receives RemotecallRequestReceived.
	 */
	public void requestRemoteCall(Context context) {
		PrefsHelper.sendMessage(context, "RemotecallRequestReceived/" + number);
	}

	public Boolean matches(ContactItem other) {
		return name.equals(other.name) && number.equals(other.number);
	}
}
