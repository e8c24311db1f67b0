/*
 * Closes the shared dialog, sets the "notifmessage" preference true through setBooleanPref, and
 * turns on the "fwdnotifenabled" option through setBooleanSetting, a separate PrefsHelper store.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class PhoneNotifEnableListener implements View.OnClickListener {
    final PhoneActivity phoneActivity;

    PhoneNotifEnableListener(PhoneActivity mainActivityRef) {
        phoneActivity = mainActivityRef;
    }

    @Override
    public void onClick(View v) {
        phoneActivity.dialog.dismiss();
        PrefsHelper.setBooleanPref(phoneActivity.appContext, "notifmessage", true);
        PrefsHelper.setBooleanSetting(phoneActivity.appContext, "fwdnotifenabled", true);
    }
}
