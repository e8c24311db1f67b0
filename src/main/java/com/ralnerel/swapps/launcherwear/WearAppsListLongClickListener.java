/*
 * Long-press handler for the watch app list: it vibrates (50), logs a debug entry under the
 * activity's screen name, and launches nothing.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;
import android.widget.AdapterView;

class WearAppsListLongClickListener implements AdapterView.OnItemLongClickListener {
    final ShowWearAppsList activity;

    WearAppsListLongClickListener(ShowWearAppsList activity) {
        this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
        PrefsHelper.vibrate(ShowWearAppsList.appContext, 50);
        PrefsHelper.logDebug(ShowWearAppsList.appContext, activity.screenName, "setOnItemLongClickListener", "setOnItemLongClickListener");
        // Returning true consumes the long press, so the list's item click listener does not also
        // launch the app.
        return (true);
    }
}
