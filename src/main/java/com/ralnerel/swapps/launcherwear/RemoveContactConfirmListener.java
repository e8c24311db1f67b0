package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * Yes button of the remove-contact prompt: removes the contact at pos from the SOS settings (which
 * saves them), rebuilds the list and closes the prompt.
 */
class RemoveContactConfirmListener implements View.OnClickListener {
    final SelectSosContactsActivity activity;
    final int pos;

    RemoveContactConfirmListener(SelectSosContactsActivity activity, int pos) {
        this.activity = activity;
        this.pos = pos;
    }

    @Override
    public void onClick(View v) {
        activity.sosSettings.removeContact(SelectSosContactsActivity.appContext, pos);
        activity.contacts = activity.sosSettings.getContacts();
        activity.setupContactList();
        activity.dialog.dismiss();
    }
}
