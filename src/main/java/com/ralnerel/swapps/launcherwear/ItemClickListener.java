package com.ralnerel.swapps.launcherwear;

import android.view.View;
import android.widget.AdapterView;

import com.ralnerel.swapps.link.item.LauncherItem;
import com.ralnerel.swapps.link.item.TaskerItem;

/**
 * A picked face preview ("Name.jpg") becomes a Tasker shortcut "setNamewatchmakerface" on the
 * current icon; the dialog then tells which task file to import into Tasker.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final MakeWatchMakerTaskActivity activity;

    ItemClickListener(MakeWatchMakerTaskActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        String filename = (String) activity.backgroundFiles.get(position);
        String faceName = filename.substring(0, filename.lastIndexOf(".jpg"));
        TaskerItem task = new TaskerItem("", "set" + faceName + "watchmakerface");
        PrefsHelper.saveLauncherItem(activity, new LauncherItem(MakeWatchMakerTaskActivity.iconRef, task));
        activity.showImportDialog(faceName);
    }
}
