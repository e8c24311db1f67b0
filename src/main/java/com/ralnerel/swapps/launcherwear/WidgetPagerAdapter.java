/*
 * Feeds the edit fragment's pager from savedItems. Each page is an ItemPanel's view, added to the
 * pager and kept in panelCache by position until it is destroyed. getCount follows savedItems, so
 * changes to that list show after notifyDataSetChanged.
 */
package com.ralnerel.swapps.launcherwear;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralnerel.swapps.link.item.ItemPanel;

public class WidgetPagerAdapter extends PagerAdapter {
    final PanelSetEditFragment owner;

    public WidgetPagerAdapter(PanelSetEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        // position must be below savedItems.size(), which getCount reports.
        ItemPanel panel = owner.savedItems.get(position);
        View page = panel.getView();
        ((ViewPager) collection).addView(page);
        owner.panelCache.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
        // Removing the cache entry keeps panelCache limited to the pages the pager holds.
        owner.panelCache.remove(position);
    }


    @Override
    public int getCount() {
        return owner.savedItems.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are the views themselves, so an identity comparison is enough.
        return arg0 == ((View) arg1);
    }


    @Override
    public int getItemPosition(Object object) {
        // forces every page to be recreated on notifyDataSetChanged
        return POSITION_NONE;
    }
    @Override
    public void notifyDataSetChanged() {
        for (int i = 0; i < owner.panelCache.size(); i++) {
            int key = owner.panelCache.keyAt(i);
            View view = owner.panelCache.get(key);
        }
        super.notifyDataSetChanged();
    }
}
