/*
 * Describes a task to run on the paired device, stored as tagged task, project and icon fields.
 * Opening the item sends tasker/ plus the task name to the peer.
 */
package com.ralnerel.swapps.link.item;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.launcherwear.PrefsHelper;

public class TaskerItem {

	private String TAG = "ItemTasker";

	String task;
	String project;
	String icon;

	public TaskerItem(String strSerialized) {

		task = PrefsHelper.getTaggedValue(strSerialized, "task");
		project = PrefsHelper.getTaggedValue(strSerialized, "project");
		icon = PrefsHelper.getTaggedValue(strSerialized, "icone");
	}

	public TaskerItem(String projectNew, String taskNew) {

		project = projectNew;
		task = taskNew;
		icon = "";
	}

	public String serialize() {
		if (project == null) project = "";
		if (icon == null) icon = "";
		return "::task::" + task + "::task::" + "::project::" + project + "::project::" + "::icone::" + icon + "::icone::";
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTaskName(Context context) {
		return task;
	}

	/**
	 * A task containing both set and watchmakerface takes its face name from index 3 up to
	 * watchmakerface; for example, setFacewatchmakerface gives Face. That face loads Face.jpg from
	 * the icon path without scaling to iconSize. If no file is found, the icon is requested and
	 * null is returned for now, while all other tasks use the scaled icons asset.
	 */
	public Bitmap getIconBitmap(Context context, int iconSize) {
		Bitmap bitmap;
		if (task.contains("set") & task.contains("watchmakerface")) {
			final String iconPath = context.getString(R.string.watchmakericonspath);
			int faceNameEnd = task.indexOf("watchmakerface");
			String faceName = task.substring(3, faceNameEnd);
			bitmap = PrefsHelper.loadBitmapFile(context, iconPath + faceName + ".jpg", 128);
			if (bitmap == null) {
				if (PrefsHelper.isWearDevice(context)) {
					PrefsHelper.requestFaceIcon(context, faceName);
				} else {
					PrefsHelper.sendToPeer(context, "RequestFaceIcon/" + faceName);
				}
			}
		} else {
			bitmap = PrefsHelper.scaleBitmap(context, PrefsHelper.getAssetBitmap(context, "icons/" + icon), iconSize);
		}
		return bitmap;
	}

	public void openTasker(Context context) {
		PrefsHelper.logString(context, TAG, "task", task);
		PrefsHelper.sendToPeer(context, "tasker/" + task);
	}
}
