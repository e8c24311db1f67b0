package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * OK button of an SOS feature tip: marks it as seen ("firstinfomessageSOS2") and closes it. This is the last tip.
 */
class ThirdSosTipListener implements View.OnClickListener {
    final SelectSosContactsActivity activity;

    ThirdSosTipListener(SelectSosContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrefsHelper.putBoolean(SelectSosContactsActivity.appContext, "firstinfomessageSOS2", true);
        activity.dialog.dismiss();
    }
}
