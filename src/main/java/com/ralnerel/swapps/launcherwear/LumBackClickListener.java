package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * The back icon leaves the screen with the hot-zone slide.
 */
class LumBackClickListener implements View.OnClickListener {
    final SetLumActivity owner;

    LumBackClickListener(SetLumActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.exitWithSlide();
    }
}
