/*
 * Holds only the activity reference, and the clicked view is never read, so one instance can be
 * attached to several views.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * Shows fragment index 0. PhoneHomeTitleClickListener does the same.
 */
class PhoneHomeClickListener implements View.OnClickListener {
    final PhoneActivity phoneActivity;

    PhoneHomeClickListener(PhoneActivity mainActivityRef) {
        phoneActivity = mainActivityRef;
    }

    @Override
    public void onClick(View v) {

        phoneActivity.showFragment(0);

    }
}
