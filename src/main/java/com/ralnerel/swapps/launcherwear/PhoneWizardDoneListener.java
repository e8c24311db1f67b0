/*
 * Sets "wizardasbeendone" true, then runs the activity's first-launch check only when firstLaunch
 * is set and "updateRemoteAllAppDataDone" is false or unset. It dismisses the dialog last.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class PhoneWizardDoneListener implements View.OnClickListener {
    final PhoneActivity phoneActivity;

    PhoneWizardDoneListener(PhoneActivity mainActivityRef) {
        phoneActivity = mainActivityRef;
    }

    @Override
    public void onClick(View v) {

            PrefsHelper.setBooleanPref(phoneActivity.appContext, "wizardasbeendone", true);


        if(!PrefsHelper.getBooleanPref(phoneActivity.appContext, "updateRemoteAllAppDataDone", false)) {
            if(phoneActivity.firstLaunch) {
                phoneActivity.checkFirstLaunch();
            }
        }
        phoneActivity.dialog.dismiss();
    }
}
