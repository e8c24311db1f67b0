/*
 * On click, clears the adapter's static waitMessageShown flag and then opens the background color
 * picker, so the picker always starts with the flag false.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class OptionsBackgroundColorClickListener implements View.OnClickListener{

    final OptionsListAdapter fragment;

    OptionsBackgroundColorClickListener(OptionsListAdapter mListFragment)
    {
        this.fragment = mListFragment;
    }

    @Override
    public void onClick(View view) {
        OptionsListAdapter.waitMessageShown = false;
        fragment.openBackgroundColorPicker();
    }
}
