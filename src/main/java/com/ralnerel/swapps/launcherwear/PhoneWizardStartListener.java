/*
 * Dismisses the shared dialog and then starts the WizardPager activity through PrefsHelper,
 * passing the application context rather than the activity.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

import com.ralnerel.swapps.link.wizardpager.WizardPager;

class PhoneWizardStartListener implements View.OnClickListener {
    final PhoneActivity phoneActivity;

    PhoneWizardStartListener(PhoneActivity mainActivityRef) {
        phoneActivity = mainActivityRef;
    }

    @Override
    public void onClick(View v) {
        phoneActivity.dialog.dismiss();

        PrefsHelper.startActivity(phoneActivity.appContext, WizardPager.class);

    }
}
