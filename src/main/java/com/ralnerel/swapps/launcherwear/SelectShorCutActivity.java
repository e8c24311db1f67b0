/*
 * Loads an app list, either the watch's list from preferences or this device's own list, sorts it
 * by name and shows it through WearAppsListAdapter. A pick tags the app with the target, wraps it
 * in a LauncherItem for iconRef, saves it and closes. listLocalApps is static and also feeds
 * SelectAppsActivity.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralnerel.swapps.link.Adapters.WearAppsListAdapter;
import com.ralnerel.swapps.link.item.AppItem;
import com.ralnerel.swapps.link.item.LauncherItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the apps of the "target" device (watch or phone), sorted by name. A pick saves an app tile
 * in the slot "iconref".
 */
public class SelectShorCutActivity extends ListActivity {

    static Context appContext;
    String iconRef;
    String target;
    List apps = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getBaseContext();
        setContentView(R.layout.listview);

        iconRef = getIntent().getStringExtra("iconref");
        target = getIntent().getStringExtra("target");

        // Any target other than "watch" uses this device's list; a null target throws here.
        if (target.equals("watch")) {
            apps = PrefsHelper.getApps(appContext);
        } else {
            apps = listLocalApps(appContext);
        }
        Collections.sort(apps, new Comparator() {
            public int compare(Object a, Object b) {
                return ((AppItem) a).getName().compareToIgnoreCase(((AppItem) b).getName());
            }
        });

        setListAdapter(new WearAppsListAdapter(this, R.layout.row_list_apps_wear, apps));
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                AppItem app = (AppItem) apps.get(position);
                // The target is set on the list's own AppItem just before it is wrapped and saved.
                app.setTarget(target);
                PrefsHelper.saveLauncherItem(appContext, new LauncherItem(iconRef, app));
                finish();
            }
        });
    }

    /**
     * This device's own app list, as stored by the app list update.
     */
    static List listLocalApps(Context context) {
        List result = new ArrayList();
        String allApps = PrefsHelper.getAllApps(context);
        // An empty stored string yields an empty list instead of one blank app.
        if (!allApps.equals("")) {
            // Each piece between "::oneapp::" separators is one serialized app, which AppItem
            // parses, so "A::oneapp::B" gives two items.
            for (String app : PrefsHelper.splitList(allApps, "::oneapp::")) {
                result.add(new AppItem(app));
            }
        }
        return result;
    }
}
