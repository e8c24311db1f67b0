/*
 * "Yes" button of the shield dialog: it activates the shield and sets "firstshieldlockdone" to
 * true. It then dismisses the shared dialog and leaves through exitApp.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class ShieldConfirmListener implements View.OnClickListener {

    final WearActivity2 activity;

    ShieldConfirmListener(WearActivity2 actActivity)
    {
        this.activity = actActivity;
    }

    @Override
    public void onClick(View view) {
        PrefsHelper.activateShield(WearActivity2.appContext);
        PrefsHelper.putBoolean(WearActivity2.appContext,"firstshieldlockdone",true);
        WearActivity2.dialog.dismiss();
        activity.exitApp();
    }
}
