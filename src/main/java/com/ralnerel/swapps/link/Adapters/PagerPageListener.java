/*
 * Tracks the notification pager's selected page: each selection stores its position in
 * NotificationPagerActivity's static selectedPage and logs it as "selectedpage", while scroll
 * events are ignored.
 */
package com.ralnerel.swapps.link.Adapters;

import android.support.v4.view.ViewPager;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

class PagerPageListener implements ViewPager.OnPageChangeListener {
    /**
     * The activity is not kept, since the listener reaches the pager only through its static
     * fields.
     */
    PagerPageListener(NotificationPagerActivity activity) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // selectedPage is static, so the last selected position is shared across all instances.
        NotificationPagerActivity.selectedPage = position;
        PrefsHelper.logInt(NotificationPagerActivity.appContext, "NotificationPagerActivity", "selectedpage", position);
    }
}
