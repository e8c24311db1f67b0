/*
 * Shows fragment 1 on the activity for any click; the drawer item and position passed in are
 * ignored, so the index is fixed by this class.
 */
package com.ralnerel.swapps.launcherwear;

class PhoneDrawerItem1Listener implements heinrichreimersoftware.material_drawer.structure.DrawerItem.OnItemClickListener {
    final PhoneActivity phoneActivity;

    PhoneDrawerItem1Listener(PhoneActivity mainActivity) {
        phoneActivity = mainActivity;
    }

    @Override
    public void onClick(heinrichreimersoftware.material_drawer.structure.DrawerItem drawerItem, int position) {
        phoneActivity.showFragment(1);
    }
}
