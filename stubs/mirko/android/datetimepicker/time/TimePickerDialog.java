// Stand-in for mirko's datetimepicker TimePickerDialog, which is not served: a dialog fragment in which
// the user sets an hour and a minute; OK calls the OnTimeSetListener.
package mirko.android.datetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener callback;
    private int initialHourOfDay;
    private int initialMinute;
    private boolean is24HourMode;
    private int accentColor;

    public TimePickerDialog() {
    }

    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute,
                                               boolean is24HourMode, int accentColor) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.initialize(callback, hourOfDay, minute, is24HourMode, accentColor);
        return dialog;
    }

    public void initialize(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode, int accentColor) {
        this.callback = callback;
        this.initialHourOfDay = hourOfDay;
        this.initialMinute = minute;
        this.is24HourMode = is24HourMode;
        this.accentColor = accentColor;
    }

    /**
     * Nothing is saved or restored across recreation in this stub, so a dialog the system rebuilds
     * opens at 0:00 with no listener; the library's dialog restores the hour and minute it was
     * showing from the saved state.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RadialPickerLayout picker = new RadialPickerLayout(getActivity(), null);
        picker.setTime(initialHourOfDay, initialMinute, is24HourMode);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        initialHourOfDay = picker.getHours();
                        initialMinute = picker.getMinutes();
                        if (callback != null) {
                            callback.onTimeSet(picker, initialHourOfDay, initialMinute);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        final int color = accentColor;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
                ((AlertDialog) d).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
            }
        });
        return dialog;
    }
}
