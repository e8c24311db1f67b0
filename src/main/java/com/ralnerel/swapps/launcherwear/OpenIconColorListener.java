/*
 * Click handler that stashes the icon data and opens the icon color picker with colortype
 * "coloricon"; ColorResultReceiver later applies the returned color on "backfromiconcolor".
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class OpenIconColorListener implements View.OnClickListener {
    final EditIconSetupActivity activity;

    OpenIconColorListener(EditIconSetupActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        PrefsHelper.stashIconData(EditIconSetupActivity.baseContext, EditIconSetupActivity.iconData);
        PrefsHelper.launchActivityWithExtra(EditIconSetupActivity.baseContext, SelectSwappIconColorActivity.class, "colortype", "coloricon");
    }
}
