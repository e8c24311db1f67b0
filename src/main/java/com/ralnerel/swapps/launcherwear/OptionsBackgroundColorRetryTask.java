/*
 * Runnable that calls openBackgroundColorPicker again; unlike the click listener, it leaves
 * waitMessageShown as it is.
 */
package com.ralnerel.swapps.launcherwear;

class OptionsBackgroundColorRetryTask implements Runnable{

    final OptionsListAdapter fragment;

    OptionsBackgroundColorRetryTask(OptionsListAdapter mListFragment)
    {
        this.fragment = mListFragment;
    }

    @Override
    public void run() {
        fragment.openBackgroundColorPicker();
    }
}
