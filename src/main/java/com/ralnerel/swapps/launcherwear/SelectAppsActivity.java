/*
 * Builds the app picker from this device's stored app list, taken from
 * SelectShorCutActivity.listLocalApps, and sorts it by name ignoring case. It hands the list and
 * the action to SelectAppsAdapter, which draws the switches. Long clicks go to
 * SelectAppsLongClickListener, which is built with this activity.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;

import com.ralnerel.swapps.link.Adapters.SelectAppsAdapter;
import com.ralnerel.swapps.link.item.AppItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists this device's apps with a switch each. "action" "vibrate" edits the apps whose
 * notifications vibrate the watch, "fwd" the apps whose notifications are forwarded.
 */
public class SelectAppsActivity extends ListActivity {

    Context appContext;
    String logTag = "SelectAppsActivity";
    String action;
    List apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getBaseContext();
        setContentView(R.layout.listview);

        // Read before the adapter is built, because the adapter takes it as given; a missing extra
        // reaches the adapter as null.
        action = getIntent().getStringExtra("action");

        apps = SelectShorCutActivity.listLocalApps(appContext);
        // Ignoring case, "alarm" sorts before "Maps". A case-sensitive order would put "Maps"
        // first, since 'M' comes before 'a'.
        Collections.sort(apps, new Comparator() {
            public int compare(Object a, Object b) {
                return ((AppItem) a).getName().compareToIgnoreCase(((AppItem) b).getName());
            }
        });

        setListAdapter(new SelectAppsAdapter(this, R.layout.row_list_selectapps, apps, action));
        getListView().setOnItemLongClickListener(new SelectAppsLongClickListener(this));
    }
}
