/*
 * Handles taps in the wear app grid. It looks up the tapped entry by its position in the
 * activity's apps list, which is the list the grid adapter was built from, then records the
 * launch, starts the app and closes the grid.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;
import android.widget.AdapterView;

import com.ralnerel.swapps.link.item.AppItem;

class AppGridItemClickListener implements AdapterView.OnItemClickListener {

    final WearAppsGridActivity activity;

    AppGridItemClickListener(WearAppsGridActivity paramWearAppsGridActivity) {
        this.activity = paramWearAppsGridActivity;
    }

    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        AppItem localApp = (AppItem)this.activity.apps.get(paramInt);
        // Entries named "space" are padding, so tapping one does nothing and the grid stays open.
        if (!localApp.getName().equals("space")){
                PrefsHelper.recordAppLaunch(this.activity.appContext, localApp);
            localApp.launch(this.activity.appContext);
            this.activity.finish();
        }
    }
}
