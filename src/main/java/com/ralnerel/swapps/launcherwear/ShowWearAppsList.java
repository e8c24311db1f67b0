/*
 * List of apps chosen by the "action" extra. "all" loads every app from PrefsHelper, sorted with
 * AppListComparator. "recent" and "recentphone" load the recent lists in the order they are
 * returned. The result goes into the static displayedItems and is shown through a
 * WearAppsListAdapter; clicks and long clicks go to separate listeners. A local receiver, given
 * this activity and the list view id, handles "ShowWearAppsList" broadcasts until onDestroy.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.ralnerel.swapps.link.Adapters.WearAppsListAdapter;
import com.ralnerel.swapps.link.item.AppItem;
import com.ralnerel.swapps.link.item.ThemeConfig;

public class ShowWearAppsList extends ListActivity {

	static Context appContext;
	static Context activityContext;
	private ProgressDialog loadingDialog;

	private static WearAppsListAdapter listAdapter;
	/**
	 * Static, so it holds the list built by the most recent instance.
	 */
	static List displayedItems = new ArrayList();
	ThemeConfig config = null;
	String prefsName = "Conf";
	List appList = new ArrayList();
	String screenName = "SelectShorCutActivity";
	/**
	 * Also static. It is set from the intent in onCreate before buildList reads it.
	 */
	static String action;

	private BroadcastReceiver refreshReceiver = new MessageReceiver(this, android.R.id.list);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appContext = this.getBaseContext();
		activityContext = this;

		setContentView(R.layout.listview_wear);
		config = PrefsHelper.getThemeConfig(appContext);




		RelativeLayout space = (RelativeLayout) findViewById (R.id.space);
		if(PrefsHelper.isSpaceEnabled()){
			space.setVisibility(View.VISIBLE);
		}else{
			space.setVisibility(View.GONE);
		}

		// get extras
		Bundle extras = this.getIntent().getExtras();
		// Missing extras, or a missing "action" key, would make buildList throw.
		action = extras.getString("action");


		displayedItems = buildList();

		listAdapter = new WearAppsListAdapter(this, R.layout.row_list_apps_wear, displayedItems);
		setListAdapter(listAdapter);

		getListView().setOnItemLongClickListener(new WearAppsListLongClickListener(this));
		getListView().setOnItemClickListener(new WearAppsListItemClickListener(this));


		LocalBroadcastManager.getInstance(appContext).registerReceiver(refreshReceiver, new IntentFilter("ShowWearAppsList"));


	}


	private List buildList(){
		// For any other action, appList keeps its initial empty list, so at most the "space" item
		// is shown.
		if(action.equals("all")){

			appList = PrefsHelper.getApps(
					appContext);
			Collections.sort(appList, new AppListComparator(this));
		}else if(action.equals("recent")){
			appList = PrefsHelper.getRecentApps(
					appContext);
		}else if(action.equals("recentphone")){
			appList = PrefsHelper.getRecentPhoneApps(
					appContext);
		}

		// The placeholder is added to the loaded list itself, after sorting, so it stays last.
		if(PrefsHelper.isSpaceEnabled()){
			appList.add(new AppItem("space", "space", "space"));
		}


		return appList;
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
	 * The dialog is created on the first call and reused afterwards. hideLoading does nothing if
	 * it was never created or is not showing.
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
		if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
			this.loadingDialog.dismiss();
		}
	}
}
