package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * The cancel icon stops the countdown before it sends anything and closes the screen.
 */
class SosCancelClickListener implements View.OnClickListener {
    final StartSosActivity owner;

    SosCancelClickListener(StartSosActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.cancelled = true;
        owner.finish();
    }
}
