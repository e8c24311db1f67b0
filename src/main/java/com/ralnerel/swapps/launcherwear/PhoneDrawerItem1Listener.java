package com.ralnerel.swapps.launcherwear;

/**
 * Opens fragment 1 whatever item or position is passed.
 */
class PhoneDrawerItem1Listener implements heinrichreimersoftware.material_drawer.a.c {
    final PhoneActivity phoneActivity;

    PhoneDrawerItem1Listener(PhoneActivity mainActivity) {
        phoneActivity = mainActivity;
    }

    @Override
    public void a(heinrichreimersoftware.material_drawer.a.b drawerItem, int position) {
        phoneActivity.showFragment(1);
    }
}
