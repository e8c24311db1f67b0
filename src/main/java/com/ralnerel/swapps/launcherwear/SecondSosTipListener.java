package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * OK button of an SOS feature tip: marks it as seen ("firstinfomessageSOS1") and closes it. The next tip follows.
 */
class SecondSosTipListener implements View.OnClickListener {
    final SelectSosContactsActivity activity;

    SecondSosTipListener(SelectSosContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrefsHelper.putBoolean(SelectSosContactsActivity.appContext, "firstinfomessageSOS1", true);
        activity.dialog.dismiss();
        activity.showThirdInfoDialog();
    }
}
