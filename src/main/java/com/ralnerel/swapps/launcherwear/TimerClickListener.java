/*
 * Sends the current timer text to WidgetsService as a newtimervalue message, tagged with the
 * launching intent's tag and a fresh timestamp id.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class TimerClickListener implements View.OnClickListener {

    final SetTimerActivity2 owner;

    TimerClickListener(SetTimerActivity2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        PrefsHelper.sendServiceMessage(SetTimerActivity2.appContext, "WidgetsService", "Message", "newtimervalue", "tag", owner.tag, "value", owner.timerString, "id", PrefsHelper.getTimestamp());
    }
}
