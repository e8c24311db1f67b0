/*
 * Passes the activity, drawer layout, toolbar and the two content-description string resources to
 * ActionBarDrawerToggle. The open and close overrides only call the superclass, so the behaviour
 * on open and close is exactly the library's.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

class PhoneDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {
    final PhoneActivity phoneActivity;

    PhoneDrawerToggle(PhoneActivity mainActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        phoneActivity = mainActivity;
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
    }
}
