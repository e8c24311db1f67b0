/*
 * Stores the hours picker's new value in the timer activity and rebuilds the timer text, which
 * also recomputes the total seconds.
 */
package com.ralnerel.swapps.launcherwear;

import android.widget.NumberPicker;

class HoursChangeListener implements NumberPicker.OnValueChangeListener {

    final SetTimerActivity2 owner;

    HoursChangeListener(SetTimerActivity2 owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

        owner.hours = newVal;
        owner.updateTimerText();
    }
}
