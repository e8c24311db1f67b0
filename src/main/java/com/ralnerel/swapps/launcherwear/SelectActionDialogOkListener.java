/*
 * Clears the static helpDialogShown flag and dismisses the static dialog, so the next "showhelp"
 * broadcast may open a new help dialog.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class SelectActionDialogOkListener implements View.OnClickListener {
    final SelectActionReceiver receiver;

    SelectActionDialogOkListener(SelectActionReceiver selectActionReceiver) {
        receiver = selectActionReceiver;
    }

    @Override
    public void onClick(View view) {
        SelectActionActivity.helpDialogShown = false;
        SelectActionActivity.dialog.dismiss();
    }
}
