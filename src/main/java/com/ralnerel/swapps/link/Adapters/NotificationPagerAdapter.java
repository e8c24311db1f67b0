package com.ralnerel.swapps.link.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pager adapter of NotificationPagerActivity: its pages are the fragments in the static pageItems
 * list, pageCount of them.
 */
class NotificationPagerAdapter extends FragmentStatePagerAdapter {

    NotificationPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) NotificationPagerActivity.pageItems.get(position);
    }

    @Override
    public int getCount() {
        return NotificationPagerActivity.pageCount;
    }
}
