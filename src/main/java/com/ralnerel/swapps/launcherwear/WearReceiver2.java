/*
 * Handles local "WearActivity" broadcasts by dispatching on the "Message" extra to the activity it
 * was built with and to WearActivity2's static fields. The commands forward data to the peer, show
 * the shield dialog, exit or finish, hold or release the screen wake lock, start or stop compass
 * updates, and check usage-stats access. A null or unknown message is only logged.
 */
package com.ralnerel.swapps.launcherwear;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

class WearReceiver2 extends BroadcastReceiver {

    final WearActivity2 activity;

    WearReceiver2(WearActivity2 actActivity)
    {
        this.activity = actActivity;
    }

    /**
     * checkOpNoThrow and OPSTR_GET_USAGE_STATS need newer API levels than the lint minimum, hence
     * the suppression.
     */
    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {

        String message = intent.getStringExtra("Message");
        // Logged before the null check, so a null message is also logged.
        PrefsHelper.log(context, activity.logTag, "BroadcastReceiver", message);
        if (message != null) {
            if (message.equals("Send")) {
                String data = intent.getStringExtra("Data");
                // The "Data" extra is passed on unchanged, and duplicate filtering happens in the
                // send task.
                activity.sendMessage(data);
            }
            else if (message.equals("shieldlock")){
                activity.showShieldDialog();
            }
            else if (message.equals("exit"))
            {
                activity.exitApp();
            }

            else if (message.equals("exit2"))
            {
                // Finishes the activity instead of moving it back, skipping exitApp's preference
                // writes and transition.
                activity.finish();
            }


            else if (message.equals("STAYON"))
            {
                // Depends on the static powerManager that onCreate sets. One lock at a time: 0->1->2 sends
                // STAYON twice.
                if (WearActivity2.wakeLock == null || !WearActivity2.wakeLock.isHeld()) {
                    WearActivity2.wakeLock = WearActivity2.powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bbbb");
                    WearActivity2.wakeLock.acquire();
                }
            }
            else if (message.equals("STAYONOFF"))
            {
                // Releases only a held lock.
                if (WearActivity2.wakeLock!=null && WearActivity2.wakeLock.isHeld()){WearActivity2.wakeLock.release();}
            }
            else if (message.equals("GPSON"))
            {
                // The listener is the static WearActivity2.activity cast to SensorEventListener,
                // and the sensor is this receiver's activity's compassSensor, at normal delay;
                // readings arrive in onSensorChanged.
                activity.sensorManager.registerListener((SensorEventListener) WearActivity2.activity, activity.compassSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            else if (message.equals("GPSOFF"))
            {
                try {
                    // A NullPointerException here, for example when sensorManager is null, is
                    // caught and logged as "error".
                    activity.sensorManager.unregisterListener((SensorEventListener) WearActivity2.activity);
                }
                catch(NullPointerException e)
                {
                    PrefsHelper.log(context,activity.logTag,"mSensorManager","error");

                }
            }
            else if (message.equals("STAYONOFFONCE"))
            {
                // Like STAYONOFF, but the app also exits afterwards.
                if (WearActivity2.wakeLock!=null && WearActivity2.wakeLock.isHeld()){WearActivity2.wakeLock.release();}
                activity.exitApp();
            }

            else if (message.equals("setrecentapps")){
                try {
                        // Looks up this package's own uid and name so the usage-stats check can be
                        // made for this app.
                        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                        // usage-stats access is checked, the result is not used
                        appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                                applicationInfo.uid, applicationInfo.packageName);
                }
                catch (PackageManager.NameNotFoundException e) {}
            }

            }

    }
}
