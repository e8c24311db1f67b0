/*
 * Click handler for a minus button in the options list. It reads an integer preference, lowers it
 * by a fixed step, stores it, queues a save task and refreshes the row title for two known items.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;
import android.widget.TextView;

class DecreaseValueClickListener implements View.OnClickListener {
    final OptionsListAdapter owner;
    final String prefKey;
    final WidgetItem item;
    final int step;
    final View itemView;

    DecreaseValueClickListener(OptionsListAdapter owner, String prefKey, WidgetItem item, int step, View itemView) {
        this.owner = owner;
        this.prefKey = prefKey;
        this.item = item;
        this.step = step;
        this.itemView = itemView;
    }

    public void onClick(View view) {
        // The item's subtitle is the default used when the preference has no value yet.
        int current = PrefsHelper.getIntPref(owner.context, prefKey, item.getSubtitle());
        // The value is only lowered while it stays non-negative.
        if (current - step > -1) {
            // For example, a current value of 3 with step 1 becomes 2, while 0 with step 1 fails
            // the check and nothing changes.
            int newValue = current - step;
            PrefsHelper.setStringPref(owner.context, prefKey, String.valueOf(newValue));
            new SavePreferenceTask(owner.context, String.valueOf(newValue), "options", prefKey).execute();
            // Only these two titles update the label; for addvibrate_strengh each unit is
            // multiplied by 50, so 2 reads as 100 ms.
            if (item.getTitle().equals("swipedist_distance")) {
                ((TextView) itemView.findViewById(R.id.title))
                        .setText(PrefsHelper.getStringPref(owner.context, prefKey, "30") + owner.context.getString(R.string.distancepourc));
            } else if (item.getTitle().equals("addvibrate_strengh")) {
                ((TextView) itemView.findViewById(R.id.title))
                        .setText(owner.context.getString(R.string.strength) + ": " + String.valueOf(newValue * 50) + " ms");
            }
        }
    }
}
