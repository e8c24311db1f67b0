package com.ralnerel.swapps.launcherwear;

/**
 * Opens fragment 2 whatever item or position is passed.
 */
class PhoneDrawerItem2Listener implements heinrichreimersoftware.material_drawer.a.c {
    final PhoneActivity phoneActivity;

    PhoneDrawerItem2Listener(PhoneActivity mainActivity) {
        phoneActivity = mainActivity;
    }

    @Override
    public void a(heinrichreimersoftware.material_drawer.a.b drawerItem, int position) {
        phoneActivity.showFragment(2);
    }
}
