package com.ralnerel.swapps.launcherwear;

/**
 * Opens fragment 3 whatever item or position is passed.
 */
class PhoneDrawerItem3Listener implements heinrichreimersoftware.material_drawer.a.c {
    final PhoneActivity phoneActivity;

    PhoneDrawerItem3Listener(PhoneActivity mainActivity) {
        phoneActivity = mainActivity;
    }

    @Override
    public void a(heinrichreimersoftware.material_drawer.a.b drawerItem, int position) {
        phoneActivity.showFragment(3);
    }
}
