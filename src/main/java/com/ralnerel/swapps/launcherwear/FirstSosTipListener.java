package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * OK button of an SOS feature tip: marks it as seen ("firstinfomessageSOS") and closes it. The next tip follows.
 */
class FirstSosTipListener implements View.OnClickListener {
    final SelectSosContactsActivity activity;

    FirstSosTipListener(SelectSosContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrefsHelper.putBoolean(SelectSosContactsActivity.appContext, "firstinfomessageSOS", true);
        activity.dialog.dismiss();
        activity.showSecondInfoDialog();
    }
}
