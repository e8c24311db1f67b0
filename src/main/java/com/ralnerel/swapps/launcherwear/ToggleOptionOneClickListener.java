/*
 * Click handler that sets the icon data's show-text flag to the opposite of labelSwitch's checked
 * state and then redraws the preview.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class ToggleOptionOneClickListener implements View.OnClickListener {
    final EditIconSetupActivity activity;

    ToggleOptionOneClickListener(EditIconSetupActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        EditIconSetupActivity.iconData.setShowText(Boolean.valueOf(!activity.labelSwitch.isChecked()));
        activity.refreshPreview();
    }
}
