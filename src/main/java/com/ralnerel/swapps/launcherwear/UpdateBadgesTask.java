/*
 * On a background thread, passes each notification in the given list that reports a badge to
 * PrefsHelper.updateBadge, then sets the "updatebadges" preference to true.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.Context;
import android.os.AsyncTask;

import com.ralnerel.swapps.link.notifications.IconNotification;

import java.util.List;

final class UpdateBadgesTask extends AsyncTask<Void, Integer, Void> {
    final List<IconNotification> items;
    final Context context;

    UpdateBadgesTask(List<IconNotification> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {

        for (IconNotification notification : items) {
            if (notification.hasBadge()) {
                PrefsHelper.updateBadge(context, notification);
            }
        }
        // The flag is set even when the list is empty or no item has a badge.
        PrefsHelper.putBooleanPref(context, "updatebadges", true);
        return null;
    }
}
