/*
 * Holds one app entry: label, package, activity, target device, bitmap value and a selection
 * value. It turns the entry to and from a string of "::tag::value::tag::" pairs. serialize()
 * writes every field in that form, and the string constructor reads it back with getTaggedValue,
 * falling back to getLegacyValue for the older layout. isPhone and isWatch compare target with
 * "phone" and "watch", and loadIcon and launch choose between local and remote calls from them.
 */
package com.ralnerel.swapps.link.item;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

public class AppItem 
{
	String name;
	String pkg;
	String activity;
	String target;
	String bitmap;
	String selected;

	private String appTag = "ItemApp";

	public AppItem(String name_, String pkg_, String activity_)  {
		name = name_;
		pkg = pkg_;
		activity = activity_;
	}

	public AppItem(String name_, String target_, String pkg_, String activity_)  {
		name = name_;
		pkg = pkg_;
		activity = activity_;
		target = target_;
		bitmap = "";
	}

	public AppItem(String info) {
		// data without a closing "::name::" tag is read in the older format
		String merging = "";
		if (info.contains("::name::")) {
			// substring(8) skips the first eight characters, the length of "::name::"; if the tag
			// still occurs after that, a closing tag exists. A string with no "::name::" at all
			// also takes the tagged branch.
			merging = info.substring(8);
		}
		if (merging.equals("") | merging.contains("::name::")) {
			name = PrefsHelper.getTaggedValue(info, "name");
			pkg = PrefsHelper.getTaggedValue(info, "pkg");
			activity = PrefsHelper.getTaggedValue(info, "activity");
			target = PrefsHelper.getTaggedValue(info, "target");
			bitmap = PrefsHelper.getTaggedValue(info, "bitmap");
			selected = PrefsHelper.getTaggedValue(info, "selected");
		}
		else
		{
	 		name = PrefsHelper.getLegacyValue(info, "name");
			pkg = PrefsHelper.getLegacyValue(info, "pkg");
			activity = PrefsHelper.getLegacyValue(info, "activity");
			bitmap = PrefsHelper.getLegacyValue(info, "bitmap");
	 		// The legacy layout has no target or selected value, so target becomes "" and selected
	 		// stays null.
	 		target = "";
		}
	}

	/**
	 * Null fields are set to "" in place before writing, so the item itself changes. For example,
	 * name "Maps" with everything else null gives "::name::Maps::name::::pkg::::pkg::" and so on,
	 * ending in an empty selected pair.
	 */
	public String serialize()
	{
		if (name == null) name = "";
		if (pkg == null) pkg = "";
		if (activity == null) activity = "";
		if (target == null) target = "";
		if (bitmap == null) bitmap = "";
		if (selected == null) selected = "";
		String result = "::name::" + name + "::name::";
		result = result + "::pkg::" + pkg + "::pkg::";
		result = result + "::activity::" + activity + "::activity::";
		result = result + "::target::" + target + "::target::";
		result = result + "::bitmap::" + bitmap + "::bitmap::";
		return result + "::selected::" + selected + "::selected::";
	}

	public String getName()
	{
		return name;
	}

	public void setTarget(String descStr)
	{
		target = descStr;
	}

	public String getTarget()
	{
		return target;
	}

	public String getPackage()
	{
		return pkg;
	}

	public String getBitmapValue()
	{
		return bitmap;
	}

	public Boolean isOnCurrentDevice(Context context)
	{
		return ((isPhone() & PrefsHelper.isPhoneDevice(context)) | (isWatch() & PrefsHelper.isWatchDevice(context)));
	}

	/**
	 * target is null after the three-argument constructor, and this method and isWatch need it
	 * set, for example through setTarget.
	 */
	public boolean isPhone()
	{
		return (target.equals("phone"));
	}

	public boolean isWatch()
	{
		return (target.equals("watch"));
	}

	public String getActivity()
	{
		return activity;
	}

	public String getAppName()
	{
		return name;
	}

	public String getSavedBitmapName(Context context)
	{
		return PrefsHelper.getPrefString(context, activity+"Bitmap", "");
	}

	public Bitmap loadIcon(Context context)
	{
		// An item whose target matches the running device loads its icon locally; any other
		// target, "" included, loads the remote icon.
		return (isOnCurrentDevice(context) ? PrefsHelper.getLocalAppIcon(context, pkg, activity) : PrefsHelper.getRemoteAppIcon(context, pkg, activity));
	}

	public void launch(Context context)
	{
		// Phone apps start through launchOnPhone with the package alone, and the music package is
		// also launched by package rather than by activity.
		if (isPhone())
			PrefsHelper.launchOnPhone(context, pkg);
		else if (pkg.equals("com.google.android.music"))
		{
			PrefsHelper.launchPackage(context, pkg);
		}
		else
		{
			PrefsHelper.launchApp(context, pkg, activity);
		}
	}
}
