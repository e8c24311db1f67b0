/*
 * Supplies the wizard's pages. For each position it inflates wizard_page, fills it from the icon,
 * title and text at that index of WizardPager's arrays, and adds it to the container. destroyItem
 * removes it again. Because the page view itself is the key object, isViewFromObject only compares
 * identity.
 */
package com.ralnerel.swapps.link.wizardpager;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerel.swapps.launcherwear.R;

/**
 * One wizard_page per step, filled from the icon, title and text of WizardPager.
 */
class WizardPagerAdapter extends PagerAdapter {
    final WizardPager owner;

    WizardPagerAdapter(WizardPager owner) {
        this.owner = owner;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(owner).inflate(R.layout.wizard_page, container, false);
        ((ImageView) page.findViewById(R.id.icone)).setImageResource(WizardPager.icons[position]);
        ((TextView) page.findViewById(R.id.titre)).setText(WizardPager.titles[position]);
        ((TextView) page.findViewById(R.id.texte)).setText(WizardPager.texts[position]);
        // A PagerAdapter has to add the page to the container itself. The pager does not do this.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count comes from titles, so icons and texts need at least as many entries.
        return WizardPager.titles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
