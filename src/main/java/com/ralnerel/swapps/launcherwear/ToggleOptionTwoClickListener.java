/*
 * Sets the icon data's haptic flag to the opposite of hapticSwitch's checked state; unlike the
 * label toggle, it does not redraw the preview.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class ToggleOptionTwoClickListener implements View.OnClickListener {
    final EditIconSetupActivity activity;

    ToggleOptionTwoClickListener(EditIconSetupActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        EditIconSetupActivity.iconData.setHaptic(Boolean.valueOf(!activity.hapticSwitch.isChecked()));
    }
}
