/*
 * On a long press in the action list, vibrates for 50 ms and writes a debug log entry. Returning
 * true consumes the long press, so no ordinary item click follows.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;
import android.widget.AdapterView;

class SelectActionLongClickListener implements AdapterView.OnItemLongClickListener {
    final SelectActionActivity selectActivity;

    SelectActionLongClickListener(SelectActionActivity mainActivityRef) {
        selectActivity = mainActivityRef;
    }

    public boolean onItemLongClick(AdapterView parent, View v,
                                   int position, long id) {
        PrefsHelper.vibrate(selectActivity.appContext, 50);
        PrefsHelper.logDebug(selectActivity.appContext,selectActivity.tag,"setOnItemLongClickListener","setOnItemLongClickListener");
        return (true);
    }
}
