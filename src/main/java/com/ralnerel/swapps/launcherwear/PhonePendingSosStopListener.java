package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * Same steps and order as PhoneSosStopListener: stop SOS, clear the flag, then dismiss.
 */
class PhonePendingSosStopListener implements View.OnClickListener {
    final PhoneActivity phoneActivity;

    PhonePendingSosStopListener(PhoneActivity mainActivityRef) {
        phoneActivity = mainActivityRef;
    }

    @Override
    public void onClick(View v) {
        phoneActivity.stopSOS();
        phoneActivity.sosDialogShown = false;
        phoneActivity.dialog.dismiss();
    }
}
