package com.ralnerel.swapps.launcherwear;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralnerel.swapps.link.item.ItemPanel;

/**
 * Pager over panel.panels. Each page's view is tracked in panel.pageViews by position while it is
 * attached.
 */
public class SavePanelPagerAdapter extends PagerAdapter {

    final ShowSavePanelSet panel;

    public SavePanelPagerAdapter(ShowSavePanelSet paramShowSavePanelSet) {
        this.panel = paramShowSavePanelSet;
    }

    @Override
    public Object instantiateItem(View paramView, int paramInt) {
        // ViewPager.addView throws if this view already has a parent, so getView must return a
        // detached view.
        ItemPanel localItemPanel = (ItemPanel)this.panel.panels.get(paramInt);
        View localView = localItemPanel.getView();
        ((ViewPager)paramView).addView(localView);
        this.panel.pageViews.put(paramInt, localView);
        // The view itself is the page key, which isViewFromObject compares by identity.
        return localView;
    }

    @Override
    public void destroyItem(View paramView, int paramInt, Object paramObject) {
        View localView = (View)paramObject;
        ((ViewPager)paramView).removeView(localView);
        // Removes the position key, so pageViews only holds pages that are currently attached.
        this.panel.pageViews.remove(paramInt);
    }

    @Override
    public int getCount() {
        return this.panel.panels.size();
    }

    @Override
    public boolean isViewFromObject(View paramView, Object paramObject) {
        if (paramView == ((View)paramObject))
            return true;
        return false;
    }

    // POSITION_NONE: every page is rebuilt when the data set changes
    @Override
    public int getItemPosition(Object paramObject) {
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        for (int i = 0; ; i++) {
            if (i >= this.panel.pageViews.size()) {
                super.notifyDataSetChanged();
                return;
            }
            int j = this.panel.pageViews.keyAt(i);
            View localView = this.panel.pageViews.get(j);
        }
    }
}
