/*
 * Click handler that saves the shared icon data, then broadcasts "finish" to the EditIconActivity
 * receiver and "update" to the WearFragment receiver.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class FinishMessageClickListener implements View.OnClickListener {
    final EditIconSetupActivity activity;

    FinishMessageClickListener(EditIconSetupActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        PrefsHelper.saveIconData(EditIconSetupActivity.baseContext, EditIconSetupActivity.iconData);
        // Both broadcasts use the "Message" extra key, which the receivers in this package read.
        PrefsHelper.sendToReceiver(EditIconSetupActivity.baseContext, "EditIconActivity", "Message", "finish");
        PrefsHelper.sendToReceiver(EditIconSetupActivity.baseContext, "WearFragment", "Message", "update");
    }
}
