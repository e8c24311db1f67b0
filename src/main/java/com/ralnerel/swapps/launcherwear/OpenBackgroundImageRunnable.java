/*
 * Posted half a second later while a background is still being saved, so that the fragment repeats
 * its image picker check.
 */
package com.ralnerel.swapps.launcherwear;

class OpenBackgroundImageRunnable
        implements Runnable
{

    final PanelSetEditFragment owner;

    OpenBackgroundImageRunnable(PanelSetEditFragment fragment) {
        owner = fragment;

    }


    @Override
    public void run() {
        owner.openBackgroundImagePicker();
    }
}
