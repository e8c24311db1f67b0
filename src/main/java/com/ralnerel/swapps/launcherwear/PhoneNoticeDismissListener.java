/*
 * Dismisses the shared dialog and resets sosDialogShown to false; the effect is identical to
 * PhoneFlagDismissListener.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class PhoneNoticeDismissListener implements View.OnClickListener {
    final PhoneActivity phoneActivity;

    PhoneNoticeDismissListener(PhoneActivity mainActivityRef) {
        phoneActivity = mainActivityRef;
    }

    @Override
    public void onClick(View v) {
        phoneActivity.dialog.dismiss();
        phoneActivity.sosDialogShown = false;
    }
}
