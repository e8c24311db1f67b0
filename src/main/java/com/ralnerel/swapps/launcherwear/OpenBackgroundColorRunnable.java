/*
 * Posted half a second later while a background is still being saved, so that the fragment repeats
 * its color picker check.
 */
package com.ralnerel.swapps.launcherwear;

class OpenBackgroundColorRunnable
        implements Runnable
{

    final PanelSetEditFragment owner;

    OpenBackgroundColorRunnable(PanelSetEditFragment fragment) {
        owner = fragment;

    }


    @Override
    public void run() {
        owner.openBackgroundColorPicker();
    }
}
