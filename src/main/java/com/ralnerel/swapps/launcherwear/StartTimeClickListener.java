/*
 * Click handler that shows the given start-time picker dialog over the activity held in
 * PhoneActivity.activityContext, using startTimeTag as the dialog's fragment tag.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.util.Log;
import android.view.View;

class StartTimeClickListener implements View.OnClickListener {
    private String startTimeTag;
    final OptionsListAdapter fragment;
    final mirko.android.datetimepicker.time.TimePickerDialog timePicker;
    StartTimeClickListener(OptionsListAdapter mListFragment, mirko.android.datetimepicker.time.TimePickerDialog mTimePicker)
    {
        this.fragment = mListFragment;
        this.timePicker = mTimePicker;
    }

    @Override
    public void onClick(View view) {
        Log.d("Item", "starttime: " + startTimeTag + "vrai");

        // The cast needs PhoneActivity.activityContext to be an Activity; any other Context throws
        // a ClassCastException.
        timePicker.show(((Activity) PhoneActivity.activityContext).getFragmentManager(), startTimeTag);
    }
}
