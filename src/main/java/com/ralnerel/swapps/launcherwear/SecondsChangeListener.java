/*
 * Stores the seconds picker's new value in the timer activity and rebuilds the timer text and
 * total seconds.
 */
package com.ralnerel.swapps.launcherwear;

import android.widget.NumberPicker;

class SecondsChangeListener implements NumberPicker.OnValueChangeListener {

    final SetTimerActivity2 owner;

    SecondsChangeListener(SetTimerActivity2 owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        owner.seconds = newVal;
        owner.updateTimerText();
    }
}
