/*
 * Keeps an ordered list of named ConfigItem behaviors for one item type and stores it as a tagged
 * string. The string constructor reads the "type" and "OneBehaviorlist" tags and splits the list
 * on "::OneBehavior::", building one ConfigItem per piece; serialize() reverses this. Lookups go
 * through findBehavior by name. Flag reads and the two notification switches answer false when a
 * behavior is absent, while the setters, the delay, from and to getters, and the "on" and "off"
 * shortcuts expect it to exist.
 */
package com.ralnerel.swapps.link.item;

import android.content.Context;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class BehaviorList 
{
	String type;
	/**
	 * Raw list whose elements are ConfigItem, so every read casts.
	 */
	List behaviors;

	public String serialize()
	{
		if (type == null) type = "";
		String result = "";
		if (behaviors.size() > 0)
		{
			for (Object behaviorItem : behaviors) {
				// Each behavior's serialized form is appended under "::OneBehavior::"; the list
				// and the type are then wrapped in their own tags.
				result = PrefsHelper.appendTagged(result, "::OneBehavior::", ((ConfigItem) behaviorItem).serialize());
			}
		}
		String result2 = "::OneBehaviorlist::" + result + "::OneBehaviorlist::";
		return result2 + "::type::" + type + "::type::";
	}

	public BehaviorList(String behaviorList)
	{
		type = PrefsHelper.getTaggedValue(behaviorList, "type");
		String behaviorsString = PrefsHelper.getTaggedValue(behaviorList, "OneBehaviorlist");
		String[] myStringArray = PrefsHelper.splitTagged(behaviorsString, "::OneBehavior::");
		behaviors = new ArrayList<ConfigItem>();
		for (int i = 0; i < myStringArray.length; i++) {
			ConfigItem oneBahavior = new ConfigItem(myStringArray[i]);
			behaviors.add(oneBahavior);
		}
	}

	/**
	 * Default list for a new type: "on", "off" and "notifoff", with "onlynewnotif" before
	 * "notifoff" only for type "Notif". Each entry is created with true.
	 */
	public BehaviorList(String typ, Boolean isWatch) {
			type = typ;
			behaviors = new ArrayList<ConfigItem>();
			behaviors.add(new ConfigItem("on", true));
			behaviors.add(new ConfigItem("off", true));
			if (type.equals("Notif")) {
				behaviors.add(new ConfigItem("onlynewnotif", true));
			}
			behaviors.add(new ConfigItem("notifoff", true));
	}

	/**
	 * Scans the whole list without stopping, so with duplicate names the last match is returned;
	 * returns null when nothing matches.
	 */
	public ConfigItem findBehavior(String behavior)
	{
		ConfigItem result = null;
		for (Object behaviorItem : behaviors) {
			if (((ConfigItem) behaviorItem).getName().equals(behavior)) {
				result = (ConfigItem) behaviorItem;
			}
		}
		return result;
	}

	public Boolean isOnlyNewNotif()
	{
		 Boolean result = false;
		 ConfigItem onlyNewNotifBhavior = findBehavior("onlynewnotif");
		 if (onlyNewNotifBhavior != null) result = onlyNewNotifBhavior.isEnabled();
		 return result;
	}

	public Boolean isNotifOff()
	{
		 Boolean result = false;
		 ConfigItem notifOffBehavior = findBehavior("notifoff");
		 if (notifOffBehavior != null) result = notifOffBehavior.isEnabled();
		 return result;
	}

	public Boolean getBehaviorFlag(String behavior, String name)
	{
		ConfigItem behaviorItem = findBehavior(behavior);
		Boolean result = false;
		if (behaviorItem != null)
		 	result = behaviorItem.isFlag(name);
		return result;
	}

	/**
	 * Throws NullPointerException when no behavior has that name, as do the other members here
	 * that dereference findBehavior directly.
	 */
	public void setBehaviorFlag(String behavior, String name, Boolean value)
	{
		ConfigItem behaviorItem = findBehavior(behavior);
		behaviorItem.setFlag(name, value);
	}

	public void setBehaviorDelay(String behavior, String delay)
	{
		ConfigItem behaviorItem = findBehavior(behavior);
		behaviorItem.setDelay(delay);
	}

	public void setBehaviorFrom(String behavior, String from)
	{
		ConfigItem behaviorItem = findBehavior(behavior);
		behaviorItem.setFrom(from);
	}

	public void setBehaviorTo(String behavior, String to)
	{
		ConfigItem behaviorItem = findBehavior(behavior);
		behaviorItem.setTo(to);
	}

	public String getBehaviorDelay(String behavior)
	{
		return findBehavior(behavior).getDelayString();
	}

	public String getBehaviorFrom(String behavior)
	{
		return findBehavior(behavior).getFrom();
	}

	public String getBehaviorTo(String behavior)
	{
		return findBehavior(behavior).getTo();
	}

	public Boolean isOn() {
		return findBehavior("on").isEnabled();
	}

	public Boolean isOnDelayEnabled() {
		return findBehavior("on").isDelayEnabled();
	}

	public int getOnDelay() {
		return findBehavior("on").getDelay();
	}

	public Boolean isOffEnabled() {
		return findBehavior("off").isEnabled();
	}

	public ConfigItem getOffBehavior() {
		return findBehavior("off");
	}

	/**
	 * Builds one item per behavior, in stored order, through ConfigItem.buildItem.
	 */
	public ArrayList toItems(Context context) {
		ArrayList items = new ArrayList();
		for (Object behaviorItem : behaviors) {
			items.add(((ConfigItem) behaviorItem).buildItem(context));
		}
		return items;
	}
}
