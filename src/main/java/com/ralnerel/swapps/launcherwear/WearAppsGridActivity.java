/*
 * Shows the watch's installed apps in a grid sorted with AppListComparator, optionally padded with
 * "space" entries, and launches the tapped app through AppGridItemClickListener. onCreate stores
 * the base context in a static field that the click listener and app loading rely on. While
 * "savedBackgrounds" is false, a wait dialog covers the grid. A MessageReceiver listens on the
 * local broadcast action "SelectFaceBackgroundActivity" from creation until onDestroy unregisters
 * it. showProgress and hideProgress manage a lazily created loading dialog.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.ralnerel.swapps.link.Adapters.WearAppsGridAdapter;
import com.ralnerel.swapps.link.item.AppItem;
import com.ralnerel.swapps.link.item.ThemeConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WearAppsGridActivity extends Activity {

    /**
     * The grid's backing list. AppGridItemClickListener indexes into it, so it must be the same
     * list the adapter holds.
     */
    List apps;
    private GridView gridView;
    private static WearAppsGridAdapter gridAdapter;
    /**
     * Static and reassigned in each onCreate, so it always refers to the base context of the most
     * recently created grid.
     */
    static Context appContext;
    static Context activityInstance;
    private ProgressDialog progressDialog;
    ThemeConfig settings = null;
    String confName = "Conf";
    MaterialDialog waitDialog;
    /**
     * Static, so its value is shared across every instance of this activity.
     */
    static Boolean showingWait = false;
    private String gridPrefsName = "ShowWearAppsGrid";

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        appContext = getBaseContext();
        activityInstance = this;
        settings = PrefsHelper.loadThemeConfig(appContext);

        this.setContentView(R.layout.grid_apps_wear);

        RelativeLayout layout = (RelativeLayout)this.findViewById(R.id.space);

        // The "space" container and the padding entries in loadApps follow the same isSpaceEnabled
        // check.
        if(PrefsHelper.isSpaceEnabled()) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }

        this.gridView = (GridView) this.findViewById(R.id.gridView);

        PrefsHelper.logValue(appContext, gridPrefsName, "savedBackgrounds0", PrefsHelper.getBooleanPref(appContext, "savedBackgrounds", Boolean.valueOf(true)));

        // "savedBackgrounds" defaults to true, so the wait dialog only appears once the flag has
        // been explicitly set to false.
        if(!PrefsHelper.getBooleanPref(appContext, "savedBackgrounds", Boolean.valueOf(true)).booleanValue()) {
            PrefsHelper.logText(appContext, gridPrefsName, "savedBackgrounds", "savedBackgrounds");

            waitDialog = new MaterialDialog(WearAppsGridActivity.this)
                    .setTitle(R.string.pleasewait)
                    .setMessage(R.string.pleasewaittip);
            showingWait = true;
            waitDialog.show();

        }

        if(!PrefsHelper.getBooleanPref(this.appContext, "savedBackgrounds", Boolean.valueOf(true)).booleanValue()) {
        }

        // The list is loaded after the wait dialog is shown, so the dialog is already visible
        // while the apps load.
        this.apps = this.loadApps();
        this.gridAdapter = new WearAppsGridAdapter(this, R.layout.row_grid_apps_wear, this.apps);
        this.gridView.setAdapter(this.gridAdapter);
        this.gridView.setOnItemClickListener(new AppGridItemClickListener(this));

        // Registered on the application context, so onDestroy must unregister it with the same
        // manager.
        LocalBroadcastManager.getInstance(appContext).registerReceiver(appsReceiver, new IntentFilter("SelectFaceBackgroundActivity"));

    }

    /**
     * Created when the activity object is constructed, before onCreate runs, so it is ready when
     * registration happens.
     */
    private BroadcastReceiver appsReceiver = new MessageReceiver(this);

    /**
     * Sorts the apps first and then appends the three "space" entries, so the padding always goes
     * at the end of the grid.
     */
    private List loadApps() {
        List apps = new ArrayList();
        apps = PrefsHelper.getWearApps(this.appContext);
        Collections.sort(apps, new AppListComparator(this));
        // placeholder entries, skipped on click
        if(PrefsHelper.isSpaceEnabled()) {
            apps.add(new AppItem("space", "space", "space"));
            apps.add(new AppItem("space", "space", "space"));
            apps.add(new AppItem("space", "space", "space"));
        }

        return apps;
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate and stops the receiver from
        // keeping a reference to this activity.
        LocalBroadcastManager.getInstance(this.appContext).unregisterReceiver(this.appsReceiver);
        // waitDialog exists only if onCreate showed the wait dialog, hence the null check.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    /**
     * The dialog is built once, on the first call, and the same one is shown again on later calls.
     */
    public void showProgress() {
        if(this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setTitle(R.string.pleasewait);
            this.progressDialog.setMessage(this.getString(R.string.loadingapps));
        }

        this.progressDialog.show();
    }

    /**
     * Safe to call before showProgress or twice in a row: it dismisses only a dialog that exists
     * and is showing.
     */
    public void hideProgress() {
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

}
