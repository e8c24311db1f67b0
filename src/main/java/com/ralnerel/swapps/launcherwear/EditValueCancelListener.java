/*
 * Cancel button handler for the label edit dialog. It changes nothing, and the dialog closes on
 * the button press, so the label is kept.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.DialogInterface;

class EditValueCancelListener implements DialogInterface.OnClickListener {


    final EditValueTouchListener parent;

    EditValueCancelListener(EditValueTouchListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Canceled.
    }
}
