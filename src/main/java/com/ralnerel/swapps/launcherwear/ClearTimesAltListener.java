package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * Same as ClearTimesListener: it resets the wait-message flag and opens the background picker.
 */
class ClearTimesAltListener implements View.OnClickListener {

    final OptionsListAdapter fragment;

    ClearTimesAltListener(OptionsListAdapter mListFragment)
    {
        this.fragment = mListFragment;
    }

    @Override
    public void onClick(View view) {
        OptionsListAdapter.waitMessageShown = false;
        fragment.openBackgroundPicker();
    }
}
