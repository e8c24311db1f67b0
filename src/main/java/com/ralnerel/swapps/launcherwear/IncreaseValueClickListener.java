/*
 * Click handler for a plus button in the options list. It adds a fixed step to an integer
 * preference, stores the result, queues a save task and refreshes the row title for two known
 * items.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;
import android.widget.TextView;

class IncreaseValueClickListener implements View.OnClickListener {
    final OptionsListAdapter owner;
    final String prefKey;
    final WidgetItem item;
    final int step;
    final View itemView;

    IncreaseValueClickListener(OptionsListAdapter owner, String prefKey, WidgetItem item, int step, View itemView) {
        this.owner = owner;
        this.prefKey = prefKey;
        this.item = item;
        this.step = step;
        this.itemView = itemView;
    }

    public void onClick(View view) {
        int current = PrefsHelper.getIntPref(owner.context, prefKey, item.getSubtitle());
        // The decrease handler stops at zero, but there is no upper limit here; for example, 5
        // with step 2 becomes 7.
        int newValue = current + step;
        PrefsHelper.setStringPref(owner.context, prefKey, String.valueOf(newValue));
        new SavePreferenceTask(owner.context, String.valueOf(newValue), "options", prefKey).execute();
        if (item.getTitle().equals("swipedist_distance")) {
            ((TextView) itemView.findViewById(R.id.title)).setText(PrefsHelper.getStringPref(owner.context, prefKey, "30") + owner.context.getString(R.string.distancepourc));
        } else if (item.getTitle().equals("addvibrate_strengh")) {
            ((TextView) itemView.findViewById(R.id.title)).setText(owner.context.getString(R.string.strength) + ": " + String.valueOf(newValue * 50) + " ms");
        }
    }
}
