package com.ralnerel.swapps.launcherwear;

import android.widget.TextView;

import mirko.android.datetimepicker.time.RadialPickerLayout;

/**
 * Time picker callback for the start time. The hour and the minute are shown after the "from"
 * label.
 */
class StartTimeSetListener implements mirko.android.datetimepicker.time.TimePickerDialog.OnTimeSetListener {

    final OptionsListAdapter fragment;
    final TextView timeText;
    final String prefKey;

    StartTimeSetListener(OptionsListAdapter mListFragment, TextView mTimeText, String mPrefKey)
    {
        this.fragment = mListFragment;
        this.timeText = mTimeText;
        this.prefKey = mPrefKey;
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
        boolean is24 = PrefsHelper.readBoolean(fragment.context, "timeas24", true);
        // The text follows the 12- or 24-hour setting; the minutes are stored in both.
        if (! is24) {
            String APM = OptionsListAdapter.amPmMarker(hourOfDay);
            timeText.setText(fragment.context.getString(R.string.from) + OptionsListAdapter.formatHour12(hourOfDay) + ":" + OptionsListAdapter.formatTwoDigits(minute) + APM);
        }
        else {
            timeText.setText(fragment.context.getString(R.string.from) +  OptionsListAdapter.formatTwoDigits(hourOfDay) + ":" + OptionsListAdapter.formatTwoDigits(minute));
        }
        int totalMinutes = PrefsHelper.toMinutes(hourOfDay, minute);
        // The total minutes are saved as a string under prefKey + "from".
        PrefsHelper.writeString(fragment.context, prefKey + "from", String.valueOf(totalMinutes));
        new SavePreferenceTask(fragment.context, String.valueOf(totalMinutes), "options", prefKey + "from").execute();
    }
}
