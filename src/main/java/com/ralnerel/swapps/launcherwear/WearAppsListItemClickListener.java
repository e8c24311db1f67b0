package com.ralnerel.swapps.launcherwear;

import android.view.View;
import android.widget.AdapterView;

import com.ralnerel.swapps.link.item.AppItem;

/**
 * List click handler: launches the chosen app and closes the list.
 */
class WearAppsListItemClickListener implements AdapterView.OnItemClickListener {

    final ShowWearAppsList activity;

    WearAppsListItemClickListener(ShowWearAppsList activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes displayedItems, the same list the list adapter was given.
        AppItem app = (AppItem) ShowWearAppsList.displayedItems.get(position);
        // Placeholder "space" items do nothing when clicked.
        if (!app.getName().equals("space")) {
            PrefsHelper.recordAppLaunch(ShowWearAppsList.appContext, app);
            app.launch(ShowWearAppsList.appContext);
            activity.finish();
        }
    }
}
