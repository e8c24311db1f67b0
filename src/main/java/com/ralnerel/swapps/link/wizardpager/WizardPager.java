/*
 * Runs the setup wizard as a ViewPager with a back button and a next/finish button. The page count
 * and the last-page test both come from titles.length. onCreate marks the wizard as running and
 * onDestroy clears the mark, so the mark is also cleared when the user leaves without finishing.
 * Button state is set only in onPageSelected, which onCreate also calls directly for the first
 * page.
 */
package com.ralnerel.swapps.link.wizardpager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;

/**
 * Phone setup wizard: a few pages that show how the launcher is used. "wizardrunning" is true
 * while it is open, so PhoneActivity does not offer the wizard again; the last page's button
 * stores "wizardasbeendone", after which PhoneActivity runs its first-launch check on resume.
 */
public class WizardPager extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * These three arrays are read by the same index. A shorter icons or texts array would throw in
     * WizardPagerAdapter.instantiateItem.
     */
    static final int[] icons = {R.drawable.ic_launcher, R.drawable.setswipedist, R.drawable.edit, R.drawable.check128};
    static final int[] titles = {R.string.app_name, R.string.wizardhotzone, R.string.wizardpanels, R.string.wizarddone};
    static final int[] texts = {R.string.wizardwelcometip, R.string.wizardhotzonetip, R.string.wizardpanelstip, R.string.wizarddonetip};

    ViewPager pager;
    Button prevButton;
    Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wizardpager);
        PrefsHelper.putBoolean(this, "wizardrunning", true);
        pager = (ViewPager) findViewById(R.id.pager);
        prevButton = (Button) findViewById(R.id.prev_button);
        nextButton = (Button) findViewById(R.id.next_button);
        pager.setAdapter(new WizardPagerAdapter(this));
        pager.addOnPageChangeListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Sets the starting buttons: back disabled and next labelled nextstep.
        onPageSelected(0);
    }

    @Override
    public void onClick(View v) {
        int page = pager.getCurrentItem();
        if (v == prevButton) {
            // Back is disabled on page 0, so this runs only from page 1 onward.
            pager.setCurrentItem(page - 1);
        } else if (page < titles.length - 1) {
            // With four titles, pages 0 to 2 advance. Only page 3, where the button reads
            // wizardfinish, stores the done flag and closes.
            pager.setCurrentItem(page + 1);
        } else {
            PrefsHelper.putBoolean(this, "wizardasbeendone", true);
            finish();
        }
    }

    @Override
    public void onPageSelected(int position) {
        prevButton.setEnabled(position > 0);
        // Shows the finish label only on the last index, titles.length - 1.
        nextButton.setText(position < titles.length - 1 ? R.string.nextstep : R.string.wizardfinish);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The running flag is cleared on every destroy, whether or not the wizard was finished.
        PrefsHelper.putBoolean(this, "wizardrunning", false);
    }
}
