/*
 * Sticky service that, on a device typed 1 or 2, registers a ShowClockAtStartup receiver for
 * screen on and off and starts WidgetsService. It marks itself in ScreenOnOffServiceRunning and
 * ScreenOnOffServiceOn on creation and clears both on destroy. onStartCommand only logs and asks
 * to be restarted.
 */
package com.ralnerel.swapps.link.Receivers;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.link.Overlay.WidgetsService;

public class ScreenOnOffService extends Service {


    private Context context;
    private String tag = ScreenOnOffService.class.getSimpleName();



    @Override
    public void onCreate() {

        super.onCreate();
        context = this.getApplicationContext();
        PrefsHelper.putBoolean(context,"ScreenOnOffServiceRunning",true);
        /*
        Read the device type
         */
        int devicetypeint = Integer.parseInt(PrefsHelper.getString(context,"devicetype","-1"));
        // devicetype is written by SchedulerLauncher as "2" for a watch or "0". The default "-1"
        // and "0" skip registration. A value that is not an integer makes parseInt throw.
        if (devicetypeint == 2 || devicetypeint == 1) {
            /*
             * Register and start screen on off receiver.
             */
            PrefsHelper.log(context, tag,
                    "ScreenOnOffService", "ServiceStarted launcherwear");
            // Screen on and off broadcasts reach only receivers registered at runtime, so the
            // receiver is registered here rather than declared statically.
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);

            BroadcastReceiver mReceiver = new ShowClockAtStartup();
            registerReceiver(mReceiver, filter);
            // the widgets over the watch face follow these screen events
            startService(new Intent(context, WidgetsService.class));

        }
        PrefsHelper.putBoolean(context,"ScreenOnOffServiceOn",true);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PrefsHelper.log(context, tag,
                "ScreenOnOffService", "ServiceStarted");



        // START_STICKY has the system recreate the service after it is killed, which runs onCreate
        // and its registration again.
        return START_STICKY;
    }

        @Override
    public void onDestroy() {
        super.onDestroy();
        PrefsHelper.storeBoolean(context,"ScreenOnOffServiceRunning",false);
        PrefsHelper.putBoolean(context,"ScreenOnOffServiceOn",false);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



}
