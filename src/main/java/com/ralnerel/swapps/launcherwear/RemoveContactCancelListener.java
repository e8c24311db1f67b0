package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * No button of the remove-contact prompt: closes it and keeps the contact.
 */
class RemoveContactCancelListener implements View.OnClickListener {
    final SelectSosContactsActivity activity;

    RemoveContactCancelListener(SelectSosContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
