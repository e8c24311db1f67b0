/*
 * Feeds the save panel's list of ItemPanel views to a ViewPager. It keeps the panel's pageViews
 * map, keyed by position, in step with the pages the pager adds and removes.
 */
package com.ralnerel.swapps.launcherwear;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralnerel.swapps.link.item.ItemPanel;

public class SavePanelPagerAdapter extends PagerAdapter {

    final ShowSavePanelSet panel;

    public SavePanelPagerAdapter(ShowSavePanelSet panelSet) {
        this.panel = panelSet;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // The page view comes from the panel at this position. The same view is returned as the
        // page key, which isViewFromObject depends on.
        ItemPanel itemPanel = (ItemPanel)this.panel.panels.get(position);
        View view = itemPanel.getView();
        ((ViewPager)container).addView(view);
        this.panel.pageViews.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        View view = (View)object;
        ((ViewPager)container).removeView(view);
        // Removes the position from pageViews so the map only holds pages that are currently
        // attached.
        this.panel.pageViews.remove(position);
    }

    @Override
    public int getCount() {
        return this.panel.panels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison, because instantiateItem returns the view itself as the key.
        if (view == ((View)object))
            return true;
        return false;
    }

    // POSITION_NONE: every page is rebuilt when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        // Visits each tracked page view by key, and once the index reaches the map size it
        // delegates to the base class. With no tracked pages it delegates at once.
        for (int i = 0; ; i++) {
            if (i >= this.panel.pageViews.size()) {
                super.notifyDataSetChanged();
                return;
            }
            int key = this.panel.pageViews.keyAt(i);
            View view = this.panel.pageViews.get(key);
        }
    }
}
