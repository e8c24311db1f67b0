package com.ralnerel.swapps.launcherwear;

/**
 * Opens fragment 4 whatever item or position is passed.
 */
class PhoneDrawerItem4Listener implements heinrichreimersoftware.material_drawer.a.c {
    final PhoneActivity phoneActivity;

    PhoneDrawerItem4Listener(PhoneActivity mainActivity) {
        phoneActivity = mainActivity;
    }

    @Override
    public void a(heinrichreimersoftware.material_drawer.a.b drawerItem, int position) {
        phoneActivity.showFragment(4);
    }
}
