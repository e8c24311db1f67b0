package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * The auto icon switches between automatic and manual brightness.
 */
class LumAutoClickListener implements View.OnClickListener {
    final SetLumActivity owner;

    LumAutoClickListener(SetLumActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.toggleAutoBrightness();
    }
}
