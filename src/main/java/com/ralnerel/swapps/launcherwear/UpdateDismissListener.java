/*
 * OK button of the update dialog: it dismisses the dialog and clears updateShown. While
 * "playserviceoutofdate" is still true, the next onCreate or onResume shows the dialog again.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class UpdateDismissListener implements View.OnClickListener {

    final WearActivity2 activity;

    UpdateDismissListener(WearActivity2 localActivity)
    {
        this.activity = localActivity;
    }

    @Override
    public void onClick(View view) {
        WearActivity2.dialog.dismiss();
        activity.updateShown = false;
    }
}
