/*
 * Saves one setting into a single preference string, "thepreferences", on a background thread.
 * That string holds entries separated by ":pref:", each made of section, key and value joined by
 * ":part:". The task rebuilds the string entry by entry and replaces the value for a matching
 * section and key, or appends a new entry when none matched. It tells the remote device about each
 * new or changed value and commits the result.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.regex.Pattern;

final class SavePreferenceTask extends AsyncTask<Void, Integer, Void> {
    final Context context;
    final String value, section, key;

    SavePreferenceTask(Context context, String value, String section, String key) {
        this.context = context;
        this.value = value;
        this.section = section;
        this.key = key;
    }

    @Override
    protected Void doInBackground(Void... params) {

        String savePref, addPref;
        String storedprefs = PrefsHelper.getStringPref(context, "thepreferences", "");
        String newPrefs = "";
        Boolean newpref = true;
        Pattern splp = Pattern.compile(":pref:");
        Pattern spltp = Pattern.compile(":part:");
        String[] entries = storedprefs.split(splp.pattern());

        if (!storedprefs.equals("")) {
            Log.i("val", this.value);
            // Entries whose key isPersistentPref rejects are left out of the rebuilt string on
            // every save, whatever their section.
            for (int i = 0; i < entries.length; i++) {
                savePref = entries[i];
                // The limit -1 keeps a trailing empty value, so "ui:part:mode:part:" splits into
                // three parts and counts as a full entry.
                String[] partvalue = spltp.split(savePref, -1);
                if (partvalue[0].equals(section) & partvalue[1].equals(key)) {
                    // A matching entry with other than three parts is kept unchanged and newpref
                    // stays true, so a fresh entry is appended after the loop.
                    if (partvalue.length == 3) {
                        newpref = false;
                        if (partvalue[2].equals(this.value)) {
                            if (PrefsHelper.isPersistentPref(partvalue[1])) {
                                newPrefs += ":pref:" + savePref;
                            }
                        }
                        else {
                            addPref = partvalue[0] + ":part:" + partvalue[1] + ":part:" + this.value;
                            if (PrefsHelper.isPersistentPref(partvalue[1])) {
                                newPrefs += ":pref:" + addPref;
                            }

                            // Send the changed preference to the remote device.
                            PrefsHelper.sendToRemote(context, "newpreference/" + addPref);
                            PrefsHelper.writeLog(context, PrefsHelper.logEnabled, "newpref", addPref);
                        }
                    }
                    else {
                        if (PrefsHelper.isPersistentPref(partvalue[1])) {
                            newPrefs += ":pref:" + savePref;
                        }
                    }
                }
                else {
                    if (PrefsHelper.isPersistentPref(partvalue[1])) {
                        newPrefs += ":pref:" + savePref;
                    }
                }
            }
        }
        // A new setting is sent to the remote even when it is not persistent and so is not stored.
        if (newpref) {
            addPref = section + ":part:" + key + ":part:" + this.value;
            if (PrefsHelper.isPersistentPref(key)) {
                newPrefs += ":pref:" + addPref;
            }

            // Send the new preference to the remote device.
            PrefsHelper.sendToRemote(context, "newpreference/" + addPref);
            PrefsHelper.writeLog(context, PrefsHelper.logEnabled, "newpref", addPref);
        }
        // Strip the leading ":pref:" separator.
        if (newPrefs.length() > 0) {
            // Six is the length of ":pref:". With a stored "ui:part:areasize:part:10" and a save
            // of "12" under ui and areasize, newPrefs here reads ":pref:ui:part:areasize:part:12"
            // when areasize is persistent, and it is stored without that prefix.
            newPrefs = newPrefs.substring(6);
        }
        // the watch redraws its hot zone after a change of its size, its showing or its switch
        if (key.startsWith("areasize") || key.startsWith("swipePref")) {
            // This goes out even when the stored value did not change.
            PrefsHelper.sendToRemote(context, "updatehotzone");
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("thepreferences", newPrefs);
        editor.commit();

        return null;
    }
}
