package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * Same steps and order as PhoneDismissAndUpdateListener: stop SOS, clear the flag, then dismiss.
 */
class PhoneUpdateDismissListener implements View.OnClickListener {
    final PhoneActivity phoneActivity;

    PhoneUpdateDismissListener(PhoneActivity mainActivityRef) {
        phoneActivity = mainActivityRef;
    }

    @Override
    public void onClick(View v) {
        phoneActivity.stopSOS();
        phoneActivity.sosDialogShown = false;
        phoneActivity.dialog.dismiss();
    }
}
