/*
 * Represents a panel entry that opens a sub-panel: it stores only an icon name, serialized as
 * ::icone::name::icone::, and draws that icon or opens the sub-panel from it.
 */
package com.ralnerel.swapps.link.item;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

public class SubPanelItem {

	private String TAG = "ItemSubPanel";
		
	String icon;

	public SubPanelItem() {
	}
	
	public SubPanelItem(String serializedStr) {
		icon = PrefsHelper.getTaggedValue(serializedStr, "icone");
	}
	
	public String serialize() {
		if (icon==null) icon="";
		return "::icone::"+icon+"::icone::";
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getLabel(Context context) {
		return "";
	}
	public Bitmap getDownIcon(Context context, int iconSize) {
		return PrefsHelper.scaleBitmap(context, PrefsHelper.getDrawableBitmap(context, "downfolder"), iconSize);
	}
	/**
	 * The icon must be non-null here. A name containing "number" is loaded from the numbers asset
	 * folder and any other name from foldericones; the result is then scaled to iconSize.
	 */
	public Bitmap getIconBitmap(Context context, int iconSize) {
		
		Bitmap bitmap;
		
		if (icon.contains("number")) {
			bitmap = PrefsHelper.getAssetBitmap(context, "numbers/"+icon);
		}
		else {
			bitmap = PrefsHelper.getAssetBitmap(context, "foldericones/"+icon);
		}
		return PrefsHelper.scaleBitmap(context, bitmap, iconSize);
	}
	/**
	 * Sends the same opensupbanel message with a fresh id and the parent icon; only the receiver
	 * differs. On a wear device it goes to ShowSavePanelSet when ShowSavePanelSetOn is set and to
	 * SetPieFragment otherwise; on other devices it goes to SlideAppView.
	 */
	public void openSubPanel(Context context, String superPanelIcon) {
		
		if (PrefsHelper.isWearDevice(context)) {
			if (PrefsHelper.getSavedBoolean(context, "ShowSavePanelSetOn", false)) {
				PrefsHelper.sendLocalMessage(context, "ShowSavePanelSet", 
						"Message", "opensupbanel", "id", PrefsHelper.generateId(), "subpanelref", superPanelIcon);
			} else {
				PrefsHelper.sendLocalMessage(context, "SetPieFragment", 
						"Message", "opensupbanel", "id", PrefsHelper.generateId(), "subpanelref", superPanelIcon);
			}
		} else {
			PrefsHelper.sendLocalMessage(context, "SlideAppView", 
				"Message", "opensupbanel", "id", PrefsHelper.generateId(), "subpanelref", superPanelIcon);
		}

	}
}
