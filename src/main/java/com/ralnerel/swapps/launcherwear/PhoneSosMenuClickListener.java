/*
 * Opens the SOS dialog only while the "onGoingSOS" setting is true (unset counts as false); it
 * always returns false, so the menu click stays unconsumed.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.MenuItem;

class PhoneSosMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final PhoneActivity phoneActivity;

    PhoneSosMenuClickListener(PhoneActivity mainActivityRef) {
        phoneActivity = mainActivityRef;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if(PrefsHelper.getBooleanSetting(phoneActivity.appContext, "onGoingSOS",false)){
            phoneActivity.showSosDialog();
        }
        return false;
    }

}
