/*
 * Click handler that broadcasts "reset" to the EditIconActivity receiver; unlike the finish and
 * update handlers, it neither saves nor applies the icon data.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class ResetMessageClickListener implements View.OnClickListener {
    final EditIconSetupActivity activity;

    ResetMessageClickListener(EditIconSetupActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        PrefsHelper.sendToReceiver(EditIconSetupActivity.baseContext, "EditIconActivity", "Message", "reset");
    }
}
