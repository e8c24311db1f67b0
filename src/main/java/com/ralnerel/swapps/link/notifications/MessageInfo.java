package com.ralnerel.swapps.link.notifications;

import android.content.Context;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

/**
 * One received message text "<command>/<payload>" (already cut at "$"). The command is the text
 * before the first "/", the payload everything after it, so a payload may hold more "/".
 */
public class MessageInfo {

	String senderId;
	String messageId;
	String command;
	String payload;

	public MessageInfo(Context context, String message) {
		int split = message.indexOf("/");
		if (split == -1) {
			command = message;
			payload = "";
		} else {
			command = message.substring(0, split);
			payload = message.substring(split + 1);
		}
		// messages always come from the other device of the pair
		senderId = PrefsHelper.isPhone(context) ? "watch" : "phone";
		messageId = PrefsHelper.getTimestamp();
	}

	public String getSenderId() {
		return senderId;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getCommand() {
		return command;
	}

	public String getPayload() {
		return payload;
	}
}
