package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * Tapping the label acts at once instead of waiting for the countdown: it stops a running SOS or
 * sends one, updates the label, and stops the countdown so it does not act a second time.
 */
class SosTextClickListener implements View.OnClickListener {
    final StartSosActivity owner;

    SosTextClickListener(StartSosActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.cancelled = true;
        if (PrefsHelper.getBoolean(StartSosActivity.appContext, "SosTriggered", false)) {
            StartSosActivity.stopSos();
            owner.sosText.setText(R.string.sendsos);
        } else {
            StartSosActivity.startSos();
            owner.sosText.setText(R.string.stopsos);
        }
    }
}
