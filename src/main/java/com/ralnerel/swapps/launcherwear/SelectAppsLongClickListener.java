/*
 * On a long press in the app list, vibrates for 50 ms and logs a debug entry under the screen's
 * log tag. It returns true, so the press is consumed and no click follows.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;
import android.widget.AdapterView;

class SelectAppsLongClickListener implements AdapterView.OnItemLongClickListener {
    final SelectAppsActivity selectAppsActivity;

    SelectAppsLongClickListener(SelectAppsActivity mainActivityRef) {
        selectAppsActivity = mainActivityRef;
    }

    public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
        PrefsHelper.vibrate(selectAppsActivity.appContext, 50);
        PrefsHelper.logDebug(selectAppsActivity.appContext, selectAppsActivity.logTag, "setOnItemLongClickListener", "setOnItemLongClickListener");
        return (true);
    }
}
