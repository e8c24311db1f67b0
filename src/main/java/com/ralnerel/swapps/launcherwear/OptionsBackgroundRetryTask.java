/*
 * Runnable that calls openBackgroundPicker again; unlike the click listeners, it leaves
 * waitMessageShown unchanged.
 */
package com.ralnerel.swapps.launcherwear;

class OptionsBackgroundRetryTask implements Runnable {

    final OptionsListAdapter fragment;

    OptionsBackgroundRetryTask(OptionsListAdapter mListFragment)
    {
        this.fragment = mListFragment;
    }

    @Override
    public void run() {
        fragment.openBackgroundPicker();
    }
}
