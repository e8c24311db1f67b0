package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * Same as OptionsBackgroundClickListener: it resets the wait-message flag and opens the background picker.
 */
class OptionsBackgroundImageClickListener implements View.OnClickListener {

    final OptionsListAdapter fragment;

    OptionsBackgroundImageClickListener(OptionsListAdapter mListFragment)
    {
        this.fragment = mListFragment;
    }

    @Override
    public void onClick(View view) {
        OptionsListAdapter.waitMessageShown = false;
        fragment.openBackgroundPicker();
    }
}
