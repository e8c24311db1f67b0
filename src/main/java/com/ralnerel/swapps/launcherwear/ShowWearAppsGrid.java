/*
 * Grid of wear apps. onCreate loads the theme config and shows a bottom spacer when
 * LabelTextWatcher asks for one. It opens a wait dialog when "savedBackgrounds" is false, then
 * builds the sorted app list and gives it to a WearAppsGridAdapter. Item clicks go to
 * SavePanelDeleteListener, and a local receiver listens for "SelectFaceBackgroundActivity"
 * broadcasts until onDestroy. appContext, activityContext, gridAdapter and needsWait are static,
 * so each new instance overwrites them.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.ralnerel.swapps.link.Adapters.WearAppsGridAdapter;
import com.ralnerel.swapps.link.item.AppItem;
import com.ralnerel.swapps.link.item.ThemeConfig;

public class ShowWearAppsGrid extends Activity{

	static Context appContext;
	static Context activityContext;
	private ProgressDialog loadingDialog;

	private static WearAppsGridAdapter gridAdapter;
	ThemeConfig config = null;
	String prefsName = "Conf";
	private GridView appGrid;
	List appList;
	LaunchActivity waitDialog;

	private String logTag = "ShowWearAppsGrid";
	/**
	 * Set to true whenever the wait dialog opens. Nothing in this class clears it.
	 */
	static Boolean needsWait = false;

	private BroadcastReceiver refreshReceiver = new WearAppsGridActivity(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appContext = this.getBaseContext();
		activityContext = this;
		config = LabelTextWatcher.loadThemeConfig(appContext);

		setContentView(R.layout.grid_apps_wear);

		RelativeLayout space = (RelativeLayout) findViewById(R.id.space);
		if(LabelTextWatcher.needsBottomSpace()){
			space.setVisibility(View.VISIBLE);
		}else{
			space.setVisibility(View.GONE);
		}

		appGrid = (android.widget.GridView) findViewById(R.id.gridView);

		// Logs the flag using true as the default, the same default as the check below. A missing
		// preference therefore means no wait dialog.
		LabelTextWatcher.logBoolean(appContext, logTag, "savedBackgrounds0", LabelTextWatcher.getBooleanPref(appContext, "savedBackgrounds", true));


		if(! LabelTextWatcher.getBooleanPref(appContext, "savedBackgrounds", true)){
			LabelTextWatcher.log(appContext, logTag, "savedBackgrounds", "savedBackgrounds");

			// The dialog is built with chained setTitle and setMessage calls and kept in
			// waitDialog after show.
			waitDialog = new LaunchActivity(this).setTitle(R.string.pleasewait).setMessage(R.string.pleasewaittip);

			needsWait = true;
			waitDialog.show();
		}


		if(! LabelTextWatcher.getBooleanPref(appContext, "savedBackgrounds", true)){
		}


		appList = buildAppList();


		gridAdapter = new WearAppsGridAdapter(this, R.layout.row_grid_apps_wear, appList);
		appGrid.setAdapter(gridAdapter);

		appGrid.setOnItemClickListener(new SavePanelDeleteListener(this));
		LocalBroadcastManager.getInstance(appContext).registerReceiver(refreshReceiver, new IntentFilter("SelectFaceBackgroundActivity"));
	}


	/**
	 * Gets the wear apps and sorts them in place with a comparator that receives this activity.
	 * When bottom space is needed, three "space" placeholder items are appended after sorting, so
	 * they always come last.
	 */
	private List buildAppList(){
		List newList = new ArrayList();
		List newList1 = LabelTextWatcher.getWearApps(
				appContext);
		Collections.sort(newList1, new SavePanelPagerAdapter(this));

		if(LabelTextWatcher.needsBottomSpace()){
			newList1.add(new AppItem("space", "space", "space"));
			newList1.add(new AppItem("space", "space", "space"));
			newList1.add(new AppItem("space", "space", "space"));

		}


		return newList1;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(appContext).unregisterReceiver(refreshReceiver);
	}

	/**
	 * The dialog is created on the first call and reused on later ones.
	 */
	public void showLoading() {
		if (this.loadingDialog == null) {
			this.loadingDialog = new ProgressDialog(this);
			this.loadingDialog.setTitle(R.string.pleasewait);
			this.loadingDialog.setMessage(getString(R.string.loadingapps));
		}
		this.loadingDialog.show();
	}

	public void hideLoading() {
		// Does nothing if the dialog was never created or is already hidden.
		if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
			this.loadingDialog.dismiss();
		}
	}
}
