/*
 * Dismisses the shared dialog and clears sosDialogShown, so the activity no longer treats its SOS
 * dialog as open; this matches PhoneNoticeDismissListener.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class PhoneFlagDismissListener implements View.OnClickListener {
    final PhoneActivity phoneActivity;

    PhoneFlagDismissListener(PhoneActivity mainActivityRef) {
        phoneActivity = mainActivityRef;
    }

    @Override
    public void onClick(View v) {
        phoneActivity.dialog.dismiss();
        phoneActivity.sosDialogShown = false;
    }
}
