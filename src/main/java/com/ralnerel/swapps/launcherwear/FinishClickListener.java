package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * OK button of the import dialog: closes the dialog and the picker.
 */
class FinishClickListener implements View.OnClickListener {
    final MakeWatchMakerTaskActivity activity;

    FinishClickListener(MakeWatchMakerTaskActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.importDialog.dismiss();
        activity.finish();
    }
}
