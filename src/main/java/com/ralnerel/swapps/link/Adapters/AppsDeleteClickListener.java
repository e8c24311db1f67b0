/*
 * Handles a tap on a filtered app row's delete button: it sends a delete message, with the row
 * position as a string, to the filtered notification selection screen.
 */
package com.ralnerel.swapps.link.Adapters;

import android.view.View;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

class AppsDeleteClickListener implements View.OnClickListener {
    final AppsListAdapter adapter;
    final int position;

    AppsDeleteClickListener(AppsListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(final View v) {
        PrefsHelper.sendMessage(this.adapter.context, "SelectNotifFilteredActivity","Message","delete","position",String.valueOf(this.position));
    }
}
