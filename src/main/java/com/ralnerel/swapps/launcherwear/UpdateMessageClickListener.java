/*
 * Click handler that applies the shared icon data, then broadcasts "update" to WearFragment and
 * "finish" to EditIconActivity, the reverse order of the finish handler's broadcasts.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class UpdateMessageClickListener implements View.OnClickListener {
    final EditIconSetupActivity activity;

    UpdateMessageClickListener(EditIconSetupActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // This calls applyIconData, where the finish handler calls saveIconData.
        PrefsHelper.applyIconData(EditIconSetupActivity.baseContext, EditIconSetupActivity.iconData);
        PrefsHelper.sendToReceiver(EditIconSetupActivity.baseContext, "WearFragment", "Message", "update");
        PrefsHelper.sendToReceiver(EditIconSetupActivity.baseContext, "EditIconActivity", "Message", "finish");
    }
}
