/*
 * Handles a tap on a filter set's delete button: it sends a delete message, with the row position
 * as a string, to the custom filter selection screen.
 */
package com.ralnerel.swapps.link.Adapters;

import android.view.View;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

class FilterDeleteClickListener implements View.OnClickListener {
    final CustomFiltersAdapter adapter;
    final int position;

    FilterDeleteClickListener(CustomFiltersAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(final View v) {
        PrefsHelper.sendMessage(this.adapter.context, "SelectCustomFilterActivity","Message","delete","position",String.valueOf(this.position));
    }
}
