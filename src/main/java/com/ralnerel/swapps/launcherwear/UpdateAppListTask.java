/*
 * Builds the list of launchable activities on this device as one string of serialized AppItem
 * entries joined by "::oneapp::" and stores it under the device prefix plus "AllApp". Each
 * installed package with a launch intent adds each of its MAIN/LAUNCHER activities, tagged with
 * the device target. On a watch, com.google.android.deskclock activities are added with the
 * "watch" target and the app's own labels and icons. Each activity's icon is encoded and cached in
 * a preference the first time it is seen. The stored list, and on a watch the remote copy, change
 * only when the new string differs, and the running and must-update flags are cleared at the end.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ralnerel.swapps.link.item.AppItem;

import java.util.ArrayList;
import java.util.List;

final class UpdateAppListTask extends AsyncTask<Void, Integer, Void> {
    final Context context;

    UpdateAppListTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {

        PrefsHelper.writeLog(context, PrefsHelper.logEnabled, "updateAppListData", "updateAppListData");
        String packName, acName, appName, appItemString, activityLabel;
        String allApps = "";
        Intent launchIntent;
        Bitmap snapShot;
        // Get the app list.
        final PackageManager pm = context.getPackageManager();
        ArrayList<ApplicationInfo> appPackages = (ArrayList<ApplicationInfo>) pm.getInstalledApplications(0);
        // Read once, so every phone-side item carries the same target.
        final String deviceTarget = PrefsHelper.getDeviceTarget(context);

        // Create a List containing all Resolve Info of installed apps.
        for (int i = 0; i < appPackages.size(); i++) {
            // Get the package name and the label.
            ApplicationInfo packageInfo = appPackages.get(i);
            packName = packageInfo.packageName;
            appName = pm.getApplicationLabel(packageInfo).toString();
            // A package without a launch intent adds no items, even if the query below finds
            // launcher activities in it.
            launchIntent = pm.getLaunchIntentForPackage(packName);

            // The intent matches only MAIN activities in the LAUNCHER category of this one
            // package, so a package with two such activities yields two items.
            Intent mainIntent = new Intent();
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setAction(Intent.ACTION_MAIN);
            mainIntent.setPackage(packName);

            // Query all items (Activities) of this package.
            List<ResolveInfo> resList = pm.queryIntentActivities(mainIntent, 0);

            for (ResolveInfo resolveInfo : resList) {

                // Create an item from package- and ActivityName and a default activity icon.
                if (launchIntent != null && appName != null) {
                    acName = resolveInfo.activityInfo.name;
                    activityLabel = resolveInfo.loadLabel(context.getPackageManager()).toString();

                    // The icon is computed only when no encoded bitmap is cached under this key,
                    // so later runs reuse the cached icon.
                    if (PrefsHelper.getStringPref(context, PrefsHelper.getAppKey(packName, acName) + "Bitmap", "").equals("")) {
                        // For these two activity name prefixes the activity's own icon is used;
                        // every other activity gets its package's icon, so all launcher activities
                        // of one package share it.
                        if (acName.startsWith("com.motorola.omni")) {
                            snapShot = PrefsHelper.drawableToBitmap(resolveInfo.loadIcon(context.getPackageManager()));
                        }
                        else if (acName.startsWith("com.google.android.gms.mdm.RingMyPhoneActivity")) {
                            snapShot = PrefsHelper.drawableToBitmap(resolveInfo.loadIcon(context.getPackageManager()));
                        }
                        else {
                            snapShot = PrefsHelper.drawableToBitmap(PrefsHelper.getAppIcon(context, packName));
                        }

                        // The icon is stored under the key that the check above reads, so this
                        // runs once per activity.
                        PrefsHelper.putStringPref(context, PrefsHelper.getAppKey(packName, acName) + "Bitmap", PrefsHelper.encodeIcon(snapShot, 64));
                    }

                    // The label is the activity's own; the application label read above serves
                    // only the null check.
                    AppItem appItem = new AppItem(activityLabel, deviceTarget, packName, acName);
                    appItemString = appItem.serialize();
                    // Items keep the order the package manager returns. allApps starts empty, so
                    // an empty list is stored as "".
                    allApps = PrefsHelper.appendItem(allApps, "::oneapp::", appItemString);
                }
            }

        }


        if (PrefsHelper.isWatch(context)) {
            // Only on a watch. If this package is not installed, NameNotFoundException skips the
            // block and the list keeps only the items gathered above.
            String pName = "com.google.android.deskclock";

            try {
                ApplicationInfo packageInfo = pm.getApplicationInfo(pName, 0);
                appName = pm.getApplicationLabel(packageInfo).toString();

                Intent mainIntent = new Intent();
                // Only the package is set, with no action or category, so the query is not limited
                // to launcher activities.
                mainIntent.setPackage(packageInfo.packageName);

                List<ResolveInfo> resList = pm.queryIntentActivities(mainIntent, 0);

                for (ResolveInfo resolveInfo : resList) {

                    if (appName != null) {
                        acName = resolveInfo.activityInfo.name;
                        activityLabel = resolveInfo.loadLabel(context.getPackageManager()).toString();
                        String saveName = PrefsHelper.getAppKey(packageInfo.packageName, acName);
                        String savedBitmap = PrefsHelper.getStringPref(context, saveName + "Bitmap", "");
                        snapShot = null;

                        // These activity labels and icons are taken from the app's own resources.
                        if (acName.equals("com.google.android.deskclock.SetAlarmActivity")) {
                            activityLabel = context.getString(R.string.setalarm);
                        }
                        else if (acName.equals("com.google.android.deskclock.ShowAlarmsActivity")) {
                            activityLabel = context.getString(R.string.showalarms);
                        }
                        else if (acName.equals("com.google.android.deskclock.SetTimerActivity")) {
                            activityLabel = context.getString(R.string.settimer);
                        }

                        // Icons come from the bundled set named after the activity's short class
                        // name and are cached once, like the icons above.
                        if (savedBitmap.equals("")) {
                            if (acName.equals("com.google.android.deskclock.SetAlarmActivity")) {
                                snapShot = PrefsHelper.getIconBitmap(context, "SetAlarmActivity");
                            }
                            else if (acName.equals("com.google.android.deskclock.ShowAlarmsActivity")) {
                                snapShot = PrefsHelper.getIconBitmap(context, "ShowAlarmsActivity");
                            }
                            else if (acName.equals("com.google.android.deskclock.SetTimerActivity")) {
                                snapShot = PrefsHelper.getIconBitmap(context, "SetTimerActivity");
                            }
                            else if (acName.equals("com.google.android.deskclock.StopwatchActivity")) {
                                snapShot = PrefsHelper.getIconBitmap(context, "StopwatchActivity");
                            }
                            String encodedImage = PrefsHelper.encodeIcon(snapShot, 64);
                            PrefsHelper.putStringPref(context, saveName + "Bitmap", encodedImage);
                        }



                        // This is a watch target recognized string.
                        AppItem appItem = new AppItem(activityLabel, "watch", packageInfo.packageName, acName);
                        appItemString = appItem.serialize();
                        allApps = PrefsHelper.appendItem(allApps, "::oneapp::", appItemString);

                    }
                }

            }
            catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }


        // Comparing with the stored string avoids rewriting and resending an unchanged list: a
        // rerun that yields the same string writes nothing and sends nothing.
        if (!PrefsHelper.getStringPref(context, PrefsHelper.getDevicePrefix(context) + "AllApp", "").equals(allApps)) {
            PrefsHelper.putStringPref(context, PrefsHelper.getDevicePrefix(context) + "AllApp", allApps);
            if (PrefsHelper.isWatch(context)) {
                if (PrefsHelper.getBooleanPref(context, "firstwearrun", true)) {
                    PrefsHelper.storeBooleanPref(context, "firstwearrun", false);
                }
                // The whole list travels in one message after the "remoteallApp/" prefix.
                PrefsHelper.sendToRemote(context, "remoteallApp/" + allApps);
                PrefsHelper.storeBooleanPref(context, "firststartdone", true);
            }
            else if (PrefsHelper.isPhone(context)) {
            }
        }

        // These flags are cleared whether or not the list changed.
        PrefsHelper.putBooleanPref(context, "updateapplistdatarunning", false);
        PrefsHelper.writeLog(context, PrefsHelper.logEnabled, "updateAppListData", "updateAppListData finished");
        PrefsHelper.putBooleanPref(context, "applistmustbeupdated", false);
        return null;
    }
}
