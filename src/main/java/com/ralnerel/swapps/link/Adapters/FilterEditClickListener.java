/*
 * Handles a tap on a filter set's edit button: it sends an edit message, with the row position as
 * a string, to the same custom filter screen as the delete handler.
 */
package com.ralnerel.swapps.link.Adapters;

import android.view.View;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

class FilterEditClickListener implements View.OnClickListener {
    final CustomFiltersAdapter adapter;
    final int position;

    FilterEditClickListener(CustomFiltersAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(final View v) {
        PrefsHelper.sendMessage(this.adapter.context, "SelectCustomFilterActivity","Message","edit","position",String.valueOf(this.position));
    }
}
