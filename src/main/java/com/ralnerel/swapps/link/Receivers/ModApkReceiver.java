/*
 * Reacts to package install and removal broadcasts by posting a refresh task to the main thread's
 * handler. For a removal the task runs after three minutes, for an addition after thirty seconds.
 * Any other action posts no task.
 */
package com.ralnerel.swapps.link.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

public class ModApkReceiver extends BroadcastReceiver {
	private String logTag = "";;
	@Override
	public void onReceive(Context context, Intent intent) {
		logTag = "UninstallApkReceiver";
		Uri data = intent.getData();
		Log.d("UninstallApkReceiver", "Action: " + intent.getAction());
		Log.d("UninstallApkReceiver", "The DATA: " + data);
		// substring(8) strips the "package:" prefix of the data URI, so "package:com.example.app"
		// gives "com.example.app". A broadcast with no data URI throws here.
		Log.d("UninstallApkReceiver", "pkg: " + data.toString().substring(8));
		if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {

			Handler mainHandler = new Handler();

			ModApkRefreshTask task = new ModApkRefreshTask(this, context);
			// 180000 ms is three minutes.
			mainHandler.postDelayed(task, 180000);

		} else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {

			
			Handler mainHandler = new Handler();

			ModApkAddedRefreshTask task = new ModApkAddedRefreshTask(this, context);
			// 30000 ms is thirty seconds.
			mainHandler.postDelayed(task, 30000);
			
		}

		boolean festival = PrefsHelper.isFestival(context);
		if (festival){
			}
	}

}
