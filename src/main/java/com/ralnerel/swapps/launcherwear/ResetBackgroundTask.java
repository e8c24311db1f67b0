/*
 * On a background thread, sets the "piebackgroundtype" preference to "swapppng" and then calls
 * PrefsHelper.updateBackground, so the preference is written before the update starts.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.Context;
import android.os.AsyncTask;

final class ResetBackgroundTask extends AsyncTask<Void, Integer, Void> {
    final Context context;

    ResetBackgroundTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {

        PrefsHelper.getStringPref(context, "currentbgdcolor", "#f44336");
        PrefsHelper.getStringPref(context, "currentbgdfilename", "material1.png");
        PrefsHelper.setStringPref(context, "piebackgroundtype", "swapppng");
        PrefsHelper.updateBackground(context);
        return null;
    }
}
