package com.ralnerel.swapps.launcherwear;

/**
 * Opens the background colour picker when run. It leaves the wait-message flag alone.
 */
class ClearLinesTask implements Runnable{

    final OptionsListAdapter fragment;

    ClearLinesTask(OptionsListAdapter mListFragment)
    {
        this.fragment = mListFragment;
    }

    @Override
    public void run() {
        fragment.openBackgroundColorPicker();
    }
}
