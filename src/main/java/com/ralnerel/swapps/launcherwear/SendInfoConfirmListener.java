package com.ralnerel.swapps.launcherwear;

import android.view.View;

import com.ralnerel.swapps.link.item.ContactItem;

/**
 * Yes button of the inform-your-contact prompt: sends the info message followed by the saved
 * location text to that contact by SMS, then closes the prompt.
 */
class SendInfoConfirmListener implements View.OnClickListener {
    final SelectSosContactsActivity activity;
    final ContactItem contact;

    SendInfoConfirmListener(SelectSosContactsActivity activity, ContactItem contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        String message = activity.sosSettings.getMessagePos() + "\n" + activity.locationText;
        PrefsHelper.sendSms(SelectSosContactsActivity.appContext, contact.getNumber(), message);
        activity.dialog.dismiss();
    }
}
