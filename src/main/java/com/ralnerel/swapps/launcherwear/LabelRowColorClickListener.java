/*
 * Click handler for the label row that stashes the icon data and then opens the label color picker
 * with colortype "colorlabel".
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class LabelRowColorClickListener implements View.OnClickListener {
    final EditIconSetupActivity activity;

    LabelRowColorClickListener(EditIconSetupActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The data is stashed before the launch, matching the reload that ColorResultReceiver does
        // on "backfromlabelcolor".
        PrefsHelper.stashIconData(EditIconSetupActivity.baseContext, EditIconSetupActivity.iconData);
        PrefsHelper.launchActivityWithExtra(EditIconSetupActivity.baseContext, SelectLabelColorActivity.class, "colortype", "colorlabel");
    }
}
