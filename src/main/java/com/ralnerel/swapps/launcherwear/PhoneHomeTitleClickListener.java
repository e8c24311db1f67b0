/*
 * Click handler on the home title that makes the phone activity show the fragment at index 0,
 * whatever is currently shown.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * Same target as PhoneHomeClickListener: fragment index 0.
 */
class PhoneHomeTitleClickListener implements View.OnClickListener {
    final PhoneActivity phoneActivity;

    PhoneHomeTitleClickListener(PhoneActivity mainActivityRef) {
        phoneActivity = mainActivityRef;
    }

    @Override
    public void onClick(View v) {

        phoneActivity.showFragment(0);
    }
}
