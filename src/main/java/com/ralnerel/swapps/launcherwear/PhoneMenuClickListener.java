/*
 * Calls the activity's logTest for any menu item click and returns false, leaving the click
 * unconsumed so normal menu handling still runs.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.MenuItem;

class PhoneMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final PhoneActivity phoneActivity;

    PhoneMenuClickListener(PhoneActivity mainActivityRef) {
        phoneActivity = mainActivityRef;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        phoneActivity.logTest();
        return false;
    }

}
