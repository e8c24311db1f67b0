package com.ralnerel.swapps.launcherwear;

import android.view.MenuItem;

/**
 * onMenuItemClick returns true for every menu item without acting on it.
 */
class PhoneNavItemListener implements android.support.v7.widget.Toolbar.OnMenuItemClickListener {
    final PhoneActivity phoneActivity;

    PhoneNavItemListener(PhoneActivity mainActivity) {
        phoneActivity = mainActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return true;
    }
}
