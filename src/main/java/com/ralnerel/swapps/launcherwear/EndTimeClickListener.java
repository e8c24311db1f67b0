/*
 * Click handler that shows the given end-time picker dialog over the activity held in
 * PhoneActivity.activityContext, using endTimeTag as the dialog's fragment tag.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.util.Log;
import android.view.View;

class EndTimeClickListener implements View.OnClickListener {
    private String endTimeTag;
    final OptionsListAdapter fragment;
    final mirko.android.datetimepicker.time.TimePickerDialog timePicker;
    EndTimeClickListener(OptionsListAdapter mListFragment, mirko.android.datetimepicker.time.TimePickerDialog mTimePicker)
    {
        this.fragment = mListFragment;
        this.timePicker = mTimePicker;
    }

    @Override
    public void onClick(View view) {
        Log.d("Item", "starttime: " + endTimeTag + "vrai");

        // The cast needs PhoneActivity.activityContext to be an Activity; any other Context throws
        // a ClassCastException here.
        timePicker.show(((Activity) PhoneActivity.activityContext).getFragmentManager(), endTimeTag);
    }
}
