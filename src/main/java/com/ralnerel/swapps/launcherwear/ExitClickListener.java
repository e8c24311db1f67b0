/*
 * Closes the dialog held in WearActivity2's static field and sends the activity to the background
 * through exitApp.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final WearActivity2 activity;

    ExitClickListener(WearActivity2 localActivity)
    {
        this.activity = localActivity;
    }

    @Override
    public void onClick(View view) {
        WearActivity2.dialog.dismiss();
        activity.exitApp();
    }}
