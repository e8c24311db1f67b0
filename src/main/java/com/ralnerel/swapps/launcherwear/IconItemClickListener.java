/*
 * Item click listener that passes the clicked position in the icon list to the activity's
 * onItemSelected; the view and the row id are ignored.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;
import android.widget.AdapterView;

class IconItemClickListener implements AdapterView.OnItemClickListener {
    final EditIconActivity activity;

    IconItemClickListener(EditIconActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        activity.onItemSelected(position);
    }
}
