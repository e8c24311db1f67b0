package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * No button of the inform-your-contact prompt: closes it without sending.
 */
class SendInfoCancelListener implements View.OnClickListener {
    final SelectSosContactsActivity activity;

    SendInfoCancelListener(SelectSosContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
