/*
 * Opens the background selection screen from the background editor and then finishes the editor
 * right after starting it.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class OpenBackgroundSelectListener implements View.OnClickListener {
    final EditBackgroundActivity activity;

    OpenBackgroundSelectListener(EditBackgroundActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        PrefsHelper.launchActivity(EditBackgroundActivity.baseContext, SelectSwappBackgroundActivity.class);
        activity.finish();
    }
}
