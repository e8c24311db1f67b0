/*
 * Closes the shared dialog, opens the beta message (whose own dismiss listener then opens the
 * notification message), and sets "disclaimermessageShown" true.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class PhoneDisclaimerDismissListener implements View.OnClickListener {
    final PhoneActivity phoneActivity;

    PhoneDisclaimerDismissListener(PhoneActivity mainActivityRef) {
        phoneActivity = mainActivityRef;
    }

    @Override
    public void onClick(View v) {
        phoneActivity.dialog.dismiss();
        phoneActivity.showBetaMessage();
        PrefsHelper.setBooleanPref(phoneActivity.appContext, "disclaimermessageShown", true);

    }
}
