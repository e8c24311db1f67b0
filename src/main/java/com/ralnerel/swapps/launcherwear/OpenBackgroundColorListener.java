/*
 * Click handler that starts the background color selection screen and then finishes the background
 * editor, removing it from the back stack.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class OpenBackgroundColorListener implements View.OnClickListener {
    final EditBackgroundActivity activity;

    OpenBackgroundColorListener(EditBackgroundActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        PrefsHelper.launchActivity(EditBackgroundActivity.baseContext, SelectSwappBackgroundColorActivity.class);
        activity.finish();
    }
}
