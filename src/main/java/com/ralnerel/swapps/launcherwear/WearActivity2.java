/*
 * Wear-side launcher activity. On each launch it prepares preferences, registers a WearReceiver2
 * for local "WearActivity" commands, and then does one of three things: shows the update dialog,
 * opens the panels and finishes, or stays open. Several fields are static and are read directly by
 * the listeners, the receiver and the send task: both contexts, the dialog, the power manager and
 * the wake lock. Outgoing messages go through sendMessage to WearActivitySendMessageTask, which
 * uses apiClient and peerNode. Compass readings arrive in onSensorChanged after a GPSON command
 * registers this activity as a listener, and each reading is stored as "compassvalue".
 */
package com.ralnerel.swapps.launcherwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.ralnerel.swapps.link.notifications.IconNotification;

import java.util.List;

/**
 * Implements SensorEventListener so that WearReceiver2 can register the activity itself for
 * orientation updates.
 */
public class WearActivity2 extends FragmentActivity implements SensorEventListener {

    // WakeLock for allowing display to stay on
    static PowerManager powerManager;
    /**
     * Both creation paths (onResume and the STAYON command) make a new lock only when this one is
     * null or not held, so those paths never leave two acquired locks.
     */
    static PowerManager.WakeLock wakeLock;

    /**
     * Reassigned in every onCreate, so helpers always reach the contexts of the most recently
     * created instance.
     */
    public static Context appContext;
    public static Context activity;
    /**
     * The update dialog and the shield dialog both store themselves here, and the dismiss
     * listeners close whichever dialog was assigned last.
     */
    static MaterialDialog dialog;

    // Variables for Services to send data
    GoogleApiClient apiClient;
    Node peerNode;

    /**
     * Appended after "$" to each outgoing message and then incremented. It starts at 0 for each
     * instance, so the first message "GO" goes out as "GO$0".
     */
    int messageCount = 0;
    int startCount = 0;
    /**
     * Keeps onCreate and onResume of the same instance from showing the update dialog twice.
     */
    Boolean updateShown =  false; // used to display update message

    // sensormanager for compass
    SensorManager sensorManager;
    /**
     * getDefaultSensor returns null when the device has no orientation sensor.
     */
    Sensor compassSensor;

    String tagName = "WearActivity";
    String logTag = "WearActivity";

    // Receiver for local message. The panel tiles send their commands (STAYON, GPSON...) after this
    // activity has finished, so it stays registered until the next launch's receiver replaces it.
    private static BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The base context is kept in a static field so the listeners and the send task can reach
        // preferences without a reference to the activity.
        appContext = WearActivity2.this.getBaseContext();
        activity = this;
        PrefsHelper.log(appContext,logTag,"WearActivity","onCreate");
        // Initialization runs before the extras are read; an "init" extra equal to "1" applies the
        // initial settings. The constant comes first, so a missing extra gives false instead of an
        // exception.
        PrefsHelper.initialize(appContext);

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            String value = extras.getString("init");
            if ("1".equals(value)){PrefsHelper.applyInitialSettings(appContext);}
        }

        // Reset on every launch; exitApp sets it back to true.
        PrefsHelper.putBoolean(appContext,"mustexit",false);

        // Set as fullscreen
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_DISMISS_KEYGUARD lets this window come up over a non-secure keyguard.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        setContentView(R.layout.activity_main_wear);

        // Default quick_stayon to "0" if not yet saved
        String stayOn=PrefsHelper.getString(appContext, "quick_stayon", "-1");
        // "-1" is only a sentinel for "never saved"; any saved value, including "0", is left
        // unchanged.
        if (stayOn.equals("-1"))
        {PrefsHelper.putString(appContext, "quick_stayon", "0");}

        // set powermanager (used to keep screen on) if needed later
        powerManager = (PowerManager) appContext.getSystemService(POWER_SERVICE);

        PrefsHelper.setActivityClass(appContext, LaunchServicesActivity.class);

        // The old receiver is unregistered before the new one is added. Without this, each launch
        // would add a receiver, and every command would run once for each earlier launch.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        receiver = new WearReceiver2(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("WearActivity"));

        // compass
        if (sensorManager==null) {
            // The sensor manager and sensor are looked up once per instance; GPSON registers for
            // updates later.
            sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
            compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }

        // When no "unreadnotifallapp" value exists yet, each IconNotification from
        // getIconNotifications is passed back to saveIconNotification.
        if (PrefsHelper.getInt(appContext, "unreadnotifallapp", -1)==-1) {
            initUnreadNotifications();
        }

        boolean needToShowUpdate = PrefsHelper.getBoolean(appContext, "playserviceoutofdate", false);

        // The non-short-circuit & evaluates both sides but gives the same result as &&. The update
        // dialog comes before the panels. If "doshowpanels" is false, the activity stays open once
        // and the flag is set back to true, so the next launch shows the panels again.
        if (!updateShown & needToShowUpdate){
            showUpdateDialog();
            PrefsHelper.log(appContext,logTag,"playserviceoutofdate","playserviceoutofdate");
            updateShown = true;

        }
        else if (PrefsHelper.getBoolean(appContext,"doshowpanels",true))
        {
            PrefsHelper.showPanels(appContext);

            // Because finish() is called from onCreate, the system goes straight to onDestroy and
            // skips onStart and onResume, so "wearactivityshown" is not set to true on this path.
            finish();
        }
        else
        {
            PrefsHelper.putBoolean(appContext,"doshowpanels",true);
        }

    }

    private void showUpdateDialog()
    {

        // The dialog is built on the static activity context and stored statically so that
        // UpdateDismissListener can dismiss it.
        dialog = new MaterialDialog(activity)
                .setTitle(R.string.servicetoupdatetitle)
                .setMessage(R.string.servicetoupdate)
                .addButton(R.string.ok, new UpdateDismissListener(this));

        dialog.show();
    }

    private void initUnreadNotifications()
    {
        List<IconNotification> iconNotificationList;
        iconNotificationList=PrefsHelper.getIconNotifications(appContext);
        for(IconNotification iconNotification : iconNotificationList)
        {
            PrefsHelper.saveIconNotification(appContext,iconNotification);
        }
    }

    final void showShieldDialog()
    {
        // The dialog background is the bitmap saved under "backswipeleftright".
        Bitmap bmp = PrefsHelper.loadBitmap(appContext, "backswipeleftright");
        BitmapDrawable backGroundDrawable = new BitmapDrawable(getResources(), bmp);

        // Both buttons end in exitApp. "Yes" first activates the shield; "no" only closes the
        // dialog.
        dialog = new MaterialDialog(activity)
                .setBackground(backGroundDrawable)
                .setTitle(R.string.shield)
                .setMessage(R.string.shieldwarning)
                .addButton(R.string.yes,new ShieldConfirmListener(this))
                .addButton(R.string.no, new ExitClickListener(this));



        dialog.show();
    }

    /**
     * Leaves the app by moving the task to the back instead of finishing, so the instance and its
     * receiver stay alive for later commands.
     */
    final void exitApp(){
        PrefsHelper.log(appContext,logTag,"exit","exit");
        PrefsHelper.putBoolean(appContext,"wearactivityshown",false);
        PrefsHelper.putBoolean(appContext,"mustexit",true);
        // With true, the task moves back even when this activity is not the task root.
        moveTaskToBack(true);

        // transition depends on hotzone setting
        switch (PrefsHelper.getStringAsInt(this, "hotzonepref", "0")) {
            case 0:
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                break;
            case 1:
                overridePendingTransition(R.anim.down_slide_in, R.anim.down_slide_out);
                break;
            case 2:
                overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
                break;
            case 3:
                overridePendingTransition(R.anim.up_slide_in, R.anim.up_slide_out);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onStart() {

        super.onStart();

        // Set to true here and in onResume, and to false in onPause and exitApp.
        PrefsHelper.putBoolean(appContext, "wearactivityshown", true);

        // The transition applies only when startCount is above 1; at exactly 1 the counter is
        // moved to 2 instead.
        if (startCount>1){
            // transition depends on hotzone setting
            switch (PrefsHelper.getStringAsInt(this, "hotzonepref", "0")) {
                case 0:
                    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                    break;
                case 1:
                    overridePendingTransition(R.anim.down_slide_in, R.anim.down_slide_out);
                    break;
                case 2:
                    overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
                    break;
                case 3:
                    overridePendingTransition(R.anim.up_slide_in, R.anim.up_slide_out);
                    break;
                default:
                    break;
            }
        }
        else if (startCount==1){startCount++;}

    }

    @Override
    public void onResume(){
        super.onResume();

        PrefsHelper.log(appContext, logTag, "WearActvity", "onResume");

        // The check repeats on every resume; updateShown keeps it to one dialog per instance until
        // UpdateDismissListener clears it.
        boolean needToShowUpdate = PrefsHelper.getBoolean(appContext, "playserviceoutofdate", false);

        if (!updateShown & needToShowUpdate){
            showUpdateDialog();
            PrefsHelper.log(appContext,logTag,"playserviceoutofdate2","playserviceoutofdate2");
            updateShown = true;

        }

        PrefsHelper.putBoolean(appContext, "wearactivityshown", true);

        // "2" means keep the screen on: a resume makes a bright wake lock with no timeout when none
        // is held and stores it in the static field. STAYONOFF or STAYONOFFONCE releases it.
        String keepscreenon = PrefsHelper.getSettingString(appContext, "quick_stayon", "0");
        // Values "0" and "1" neither create nor release a lock here.
        if (keepscreenon.equals("2") && (wakeLock == null || !wakeLock.isHeld())){
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and acquire()
            // without a timeout holds the lock until it is released.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bbbb");
            wakeLock.acquire();
        }

    }

    // Is called when app has started to unvisible
    @Override
    public void onPause(){
        super.onPause();
        // Cleared on every pause, so the flag is true only while the activity is in the
        // foreground.
        PrefsHelper.putBoolean(appContext, "wearactivityshown", false);
        PrefsHelper.log(appContext, logTag, "WearActvity", "onPause");
    }

    @Override
    public void onStop(){
        super.onStop();
        PrefsHelper.log(appContext, logTag, "WearActvity", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A new task is built for each call; the task drops duplicate messages.
     */
    public void sendMessage(String  message){
        (new WearActivitySendMessageTask(this,message)).execute();
    }


    /**** COMPASS SERVICE ****/
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        // DATA_X is index 0, the azimuth in degrees for the orientation sensor. The cast
        // truncates, so 123.9 is stored as 123.
        int value = (int)(event.values[ SensorManager.DATA_X ]);
        Log.d("Compass", "Got sensor event: " + event.values[0]);

        // Written on every sensor event while the listener is registered.
        PrefsHelper.putInt(appContext, "compassvalue", value);
    }
}
