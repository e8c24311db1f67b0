/*
 * Click handler that stashes the current icon data and then opens the label color picker with
 * colortype set to "colorlabel".
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class LabelColorPickerClickListener implements View.OnClickListener {
    final EditIconSetupActivity activity;

    LabelColorPickerClickListener(EditIconSetupActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The data is stashed first; on "backfromlabelcolor", ColorResultReceiver reloads icon
        // data from storage.
        PrefsHelper.stashIconData(EditIconSetupActivity.baseContext, EditIconSetupActivity.iconData);
        PrefsHelper.launchActivityWithExtra(EditIconSetupActivity.baseContext, SelectLabelColorActivity.class, "colortype", "colorlabel");
    }
}
