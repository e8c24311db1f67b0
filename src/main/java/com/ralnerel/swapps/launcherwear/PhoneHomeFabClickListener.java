package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * Same target as PhoneHomeClickListener: fragment index 0.
 */
class PhoneHomeFabClickListener implements View.OnClickListener {
    final PhoneActivity phoneActivity;

    PhoneHomeFabClickListener(PhoneActivity mainActivityRef) {
        phoneActivity = mainActivityRef;
    }

    @Override
    public void onClick(View v) {

        phoneActivity.showFragment(0);
    }
}
