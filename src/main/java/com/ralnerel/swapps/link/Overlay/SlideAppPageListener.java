/*
 * Stores the pager's selected page in SlideAppView's static currentPage, which all instances
 * share, and logs it. Scroll progress and scroll-state callbacks are ignored.
 */
package com.ralnerel.swapps.link.Overlay;

import android.support.v4.view.ViewPager;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

class SlideAppPageListener implements ViewPager.OnPageChangeListener {
    final SlideAppView panel;

    SlideAppPageListener(SlideAppView panel) {
        this.panel = panel;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        SlideAppView.currentPage = position;
        PrefsHelper.logInt(panel.panelContext, panel.tag, "currentpage", SlideAppView.currentPage);
    }
}
