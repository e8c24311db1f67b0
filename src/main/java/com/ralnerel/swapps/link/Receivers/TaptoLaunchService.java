/*
 * Watches accelerometer samples for a short jolt followed by stillness and then fires
 * tap-to-launch actions through PrefsHelper. onCreate registers the sensor listener (only while
 * the enabled preference is true) and a local broadcast receiver, and onDestroy undoes both and
 * clears two running flags. Each onSensorChanged call turns the reading into rounded per-axis
 * changes, sums the last three, tests a shifted history of those sums, then advances every history
 * field, so all of them carry state between calls.
 */
package com.ralnerel.swapps.link.Receivers;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

/**
 * Background service that reads the accelerometer and treats a short jolt followed by stillness as
 * a tap, then launches through PrefsHelper.
 */
public class TaptoLaunchService extends Service implements SensorEventListener {

    Sensor accelerometer;
    SensorManager sensorManager;
    Context context;
    private Context appContext;
    float accelX, accelY, accelZ;
    float prevAccelX = 0, prevAccelY = 0, prevAccelZ = 0;
    /**
     * Rounded absolute change on each axis since the previous sample.
     */
    float deltaX = 0, deltaY = 0, deltaZ = 0;
    float sumX = 0, sumY = 0, sumZ = 0;
    float lastDeltaX = 0, lastDeltaY = 0, lastDeltaZ = 0;
    float lastDeltaX2 = 0, lastDeltaY2 = 0, lastDeltaZ2 = 0;
    /**
     * Three-sample sums from the previous event; the fields below age them further.
     */
    float prevSumX = 0, prevSumY = 0, prevSumZ = 0;
    /**
     * At test time sumXHist1 holds the X sum from two events back. The X chain runs through
     * sumXHist2, sumXHist3, sumYHist3 and sumZHist3 to sumXHist4, which is seven events back.
     */
    float sumXHist1 = 0, sumYHist1 = 0, sumZHist1 = 0;
    float sumXHist2 = 0, sumYHist2 = 0, sumZHist2 = 0;
    float sumXHist3 = 0, sumYHist3 = 0, sumZHist3 = 0;
    float sumXHist4 = 0;
    private int state;
    private String tag = "ShakeService";


    /**
     * Registered for the local action "TaptoLaunchService" in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver tapReceiver = new TaptoLaunchServiceReceiver(this);

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = TaptoLaunchService.this.getApplicationContext();
        context = TaptoLaunchService.this;

        state = 0;

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The preference is read once here, so turning it on later does not register the listener.
        if (PrefsHelper.getBoolean(appContext, "taptolaunchenabled", true)) {
            sensorManager.registerListener(TaptoLaunchService.this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
        LocalBroadcastManager.getInstance(appContext).registerReceiver(tapReceiver, new IntentFilter("TaptoLaunchService"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PrefsHelper.log(appContext, tag, "ShakeService", "ServiceStarted");
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefsHelper.putBoolean(appContext, "ShakeServiceRunning", false);
        PrefsHelper.putBoolean(appContext, "ShakeServiceOn", false);
        sensorManager.unregisterListener(TaptoLaunchService.this);
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(tapReceiver);

    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
            accelX = event.values[0];
            accelY = event.values[1];
            accelZ = event.values[2];

            // Rounding turns changes below 0.5 into 0, so a steady reading gives exact zeros that
            // the stillness test compares against.
            deltaX = Math.round(Math.abs(prevAccelX - accelX));
            deltaY = Math.round(Math.abs(prevAccelY - accelY));
            deltaZ = Math.round(Math.abs(prevAccelZ - accelZ));

            sumX = deltaX+lastDeltaX+lastDeltaX2;
            sumY = deltaY+lastDeltaY+lastDeltaY2;
            sumZ = deltaZ+lastDeltaZ+lastDeltaZ2;
            // A threshold of 7 when the switch preference is true (its default), otherwise 10. A
            // lower value lets weaker jolts count.
            int sensitivity = 10;
            if(PrefsHelper.getBoolean(appContext, "taptolaunchasensivityswitch", true).booleanValue()){
                sensitivity = 7;
            }

            // movement a few samples ago, followed by stillness now
            if(sumXHist1 > sensitivity) {
                // Example with deltas 0,0,0,0,0,8,0,0,0 and threshold 7: the X sums at events 6 to
                // 8 are all 8. At event 9, sumXHist1 is 8, the current sums are 0 and sumXHist4 is
                // 0, so it fires. Event 10 matches as well.
                if ((sumX == 0)&(sumY == 0)&(sumZ == 0)&(sumXHist4 == 0)) {
                    if(PrefsHelper.getBoolean(appContext, "taptolaunchenabled", true)) {
                        if (!PrefsHelper.getBoolean(appContext, "wearactivityshown", false)) {
                            // The single & evaluates both elapsed checks. They are the only thing
                            // here that holds back repeat matches such as the event after a hit.
                            if ((PrefsHelper.elapsedSince(PrefsHelper.getString(appContext, "lasttaptolaunch", "0")) > 1000) & (PrefsHelper.elapsedSince(PrefsHelper.getString(appContext, "vibratetime", "0")) > 1000)) {
                                PrefsHelper.handleTapToLaunch(appContext);
                                PrefsHelper.putString(appContext, "lasttaptolaunch", PrefsHelper.getTimestamp());
                            }
                        } else {
                            if ((PrefsHelper.elapsedSince(PrefsHelper.getString(appContext, "lasttaptolaunch", "0")) > 1000) & (PrefsHelper.elapsedSince(PrefsHelper.getString(appContext, "vibratetime", "0")) > 1000)) {
                                PrefsHelper.handleTapToLaunchInWear(appContext);
                                PrefsHelper.putString(appContext, "lasttaptolaunch", PrefsHelper.getTimestamp());
                            }
                        }
                    }else{
                        // Runs on every match while the preference is off, with no timestamp gate.
                        PrefsHelper.handleTapToLaunchDisabled(appContext);
                    }

                    Log.d("SensorsAccelerometer", "3: " + sumX + "," + sumY + "," + sumZ + ")" + "ddx2 " + prevSumX + " / " + sumXHist1 + " / " + sumXHist2 + " / " + sumXHist3 + "ddx " + sumYHist3 + " / " + sumZHist3 + " / " + sumXHist4);
                }
            }
            // Older values are copied before newer ones overwrite them, so the two-sample window
            // stays in order.
            lastDeltaX2 = lastDeltaX;
            lastDeltaY2 = lastDeltaY;
            lastDeltaZ2 = lastDeltaZ;

            lastDeltaX  = deltaX;
            lastDeltaY  = deltaY;
            lastDeltaZ  = deltaZ;

            prevAccelX  = accelX;
            prevAccelY  = accelY;
            prevAccelZ  = accelZ;

            // history
            sumXHist4 = sumZHist3;
            sumZHist3 = sumYHist3;
            sumYHist3 = sumXHist3;
            sumXHist3 = sumXHist2;
            sumXHist2 = sumXHist1;
            sumYHist2 = sumYHist1;
            sumZHist2 = sumZHist1;
            sumXHist1 = prevSumX;
            sumYHist1 = prevSumY;
            sumZHist1 = prevSumZ;
            prevSumX = sumX;
            prevSumY = sumY;
            prevSumZ = sumZ;
        }
    }
}
