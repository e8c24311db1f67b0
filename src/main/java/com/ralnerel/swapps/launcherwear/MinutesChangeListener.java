/*
 * Stores the minutes picker's new value in the timer activity and rebuilds the timer text and
 * total seconds from all three fields.
 */
package com.ralnerel.swapps.launcherwear;

import android.widget.NumberPicker;

class MinutesChangeListener implements NumberPicker.OnValueChangeListener {

    final SetTimerActivity2 owner;

    MinutesChangeListener(SetTimerActivity2 owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        owner.minutes = newVal;
        owner.updateTimerText();
    }
}
