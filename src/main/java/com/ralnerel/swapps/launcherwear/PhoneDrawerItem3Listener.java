/*
 * Fixes the target at fragment 3: any click on its drawer item calls showFragment(3), whatever
 * item or position is passed in.
 */
package com.ralnerel.swapps.launcherwear;

class PhoneDrawerItem3Listener implements heinrichreimersoftware.material_drawer.structure.DrawerItem.OnItemClickListener {
    final PhoneActivity phoneActivity;

    PhoneDrawerItem3Listener(PhoneActivity mainActivity) {
        phoneActivity = mainActivity;
    }

    @Override
    public void onClick(heinrichreimersoftware.material_drawer.structure.DrawerItem drawerItem, int position) {
        phoneActivity.showFragment(3);
    }
}
