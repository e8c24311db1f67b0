/*
 * Reacts to the edit fragment's pager. Selecting a page leaves edit mode and records the page
 * index. When scrolling settles while a screenshot is pending, it saves a 256 by 256 image of the
 * photo layout to the fragment's screenshot path.
 */
package com.ralnerel.swapps.launcherwear;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;

class PagePageChangeListener implements ViewPager.OnPageChangeListener {
    final PanelSetEditFragment owner;

    PagePageChangeListener(PanelSetEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        owner.setEditMode(false);
        // currentPage holds the selected page index, not a count.
        owner.currentPage = position;
        PrefsHelper.logValue(owner.context, owner.logTag, "currentpage", owner.currentPage);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The capture waits for SCROLL_STATE_IDLE so the drawing cache holds the settled page, not
        // one caught mid-swipe.
        if (state == ViewPager.SCROLL_STATE_IDLE && owner.screenshotPending) {
            owner.photoLayout.setDrawingCacheEnabled(true);
            Bitmap screenshot = owner.photoLayout.getDrawingCache();
            Bitmap resized = PrefsHelper.resizeBitmap(owner.context, screenshot, 256, 256);
            PrefsHelper.saveBitmap(resized, owner.screenshotPath);
            // Turning the cache off after saving means the next capture draws the layout afresh
            // instead of reusing this bitmap.
            owner.photoLayout.setDrawingCacheEnabled(false);
            // Pending stays set until a path containing screenshot_2.png is saved; only then is
            // the blocking layout hidden and the done toast shown.
            if (owner.screenshotPath.contains("screenshot_2.png")) {
                owner.screenshotPending = false;
                PrefsHelper.showToast(owner.context, R.string.savedone);
                owner.blockLayout.setVisibility(View.GONE);
            }
        }
    }
}
