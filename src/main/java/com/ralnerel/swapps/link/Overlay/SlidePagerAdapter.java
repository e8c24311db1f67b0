/*
 * Feeds a ViewPager from the owner's pageItems, using each ItemPanel's view as both the page and
 * its key. It keeps owner.badgeViews mapped from each position to the view currently attached
 * there.
 */
package com.ralnerel.swapps.link.Overlay;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralnerel.swapps.link.item.ItemPanel;

public class SlidePagerAdapter extends PagerAdapter {
    final SlideAppView owner;
    public SlidePagerAdapter(SlideAppView owner) {
        this.owner = owner;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ItemPanel panel = (ItemPanel) owner.pageItems.get(position);
        View view = panel.getView();
        ((ViewPager) container).addView(view);
        owner.badgeViews.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
        owner.badgeViews.remove(position);
    }

    @Override
    public int getCount() {
        return owner.pageItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so a page key and its view match by identity.
        return view == ((View) object);
    }

    @Override public int getItemPosition(Object object){
        // POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages, so changed
        // pageItems are shown.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged(){
        int i = 0;
        while (i < owner.badgeViews.size()) {
            int key = owner.badgeViews.keyAt(i);
            // get the object by the key.
            View view = (View) owner.badgeViews.get(key);
            i++;
        }

        super.notifyDataSetChanged();
    }
}
