/*
 * Stops the SOS first, then clears sosDialogShown, and dismisses the shared dialog last, the same
 * order PhonePendingSosStopListener uses.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class PhoneSosStopListener implements View.OnClickListener {
    final PhoneActivity phoneActivity;

    PhoneSosStopListener(final PhoneActivity mainActivityRef) {
        phoneActivity = mainActivityRef;
    }

    public void onClick(final View v) {
        phoneActivity.stopSOS();
        phoneActivity.sosDialogShown = false;
        phoneActivity.dialog.dismiss();
    }
}
