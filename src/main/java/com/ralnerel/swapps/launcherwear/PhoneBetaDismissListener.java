/*
 * Closes the shared dialog, shows the notification message, then sets "betamessageShown" true; the
 * disclaimer dismiss listener leads here, and this one leads to the notification message.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class PhoneBetaDismissListener implements View.OnClickListener {
    final PhoneActivity phoneActivity;

    PhoneBetaDismissListener(PhoneActivity mainActivityRef) {
        phoneActivity = mainActivityRef;
    }

    @Override
    public void onClick(View v) {
        phoneActivity.dialog.dismiss();
        phoneActivity.showNotifMessage();
        PrefsHelper.setBooleanPref(phoneActivity.appContext, "betamessageShown", true);

    }
}
