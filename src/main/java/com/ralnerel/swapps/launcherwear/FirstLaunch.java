/*
 * Holds the first-launch screen until an icon is stored for every app that has a package. If
 * "firstwearrundone" is already set, checkReady runs at once; otherwise FirstRunCheckRunnable runs
 * after 40 seconds. checkReady sends a "RequestAppBitmap/<package>:<activity>" message for each
 * missing icon and schedules FirstLaunchFinishRunnable 10 seconds later; once nothing is missing,
 * it stores "firstlaunchdone" and closes. "firslaunchrunning" is true while the activity exists,
 * and FirstLaunchReceiver handles local "FirstLaunch" broadcasts such as "init".
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralnerel.swapps.link.item.AppItem;

import java.util.List;

public class FirstLaunch extends Activity {

    Context baseContext;
    Context activity;
    TextView tipView, tipView2;
    Boolean allReady;
    String lastMessageTime;
    Boolean alreadyDone = false;
    Boolean launchFlag = false;
    String logTag = "CallLastMissed";
    int pendingCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        baseContext = getBaseContext();
        activity = this;

        // Loading base design from Xml resources.
        setContentView(R.layout.firstlaunch);

        bindViews();


        PrefsHelper.putBoolean(baseContext, "firslaunchrunning", true);

        if (PrefsHelper.getBoolean(baseContext, "firstwearrundone", false)) {
            alreadyDone = true;
            tipView2.setText(R.string.duringinstallsend);
            checkReady();

        }

        else {
            // The Handler is created on the main thread, so the runnable runs on the UI thread.
            new Handler().postDelayed(new FirstRunCheckRunnable(this), 40000L);
        }




        LocalBroadcastManager.getInstance(baseContext).registerReceiver(receiver, new IntentFilter("FirstLaunch"));
    }

    /**
     * Each call schedules another StartWearRetryRunnable 30 seconds ahead; earlier callbacks are
     * not cancelled.
     */
    final void scheduleTimeout() {
        new Handler().postDelayed(new StartWearRetryRunnable(this), 30000L);
    }

    private void bindViews() {

        tipView = (TextView) findViewById(R.id.texttip);
        tipView2 = (TextView) findViewById(R.id.texttip2);
        tipView2.setText(R.string.duringinstall);
    }


    final void checkReady() {

        List iconItems = PrefsHelper.getApps(baseContext);

        allReady = true;


        // Counts the apps whose icon is still missing; the field pendingCount is left as it is.
        int missingIcons = 0;
        for (AppItem iconItem : (List<AppItem>) iconItems) {

            // Items without a package are only logged and never block readiness.
            if ((iconItem.getPackage() != null) && (!iconItem.getPackage().equals(""))) {


                // An empty string from getAppBitmap means no bitmap is stored yet. With three such
                // apps, the tip ends with "3".
                if (PrefsHelper.getAppBitmap(baseContext, iconItem.getPackage(), iconItem.getActivity()).equals("")) {

                    PrefsHelper.log(baseContext, logTag, "isready", iconItem.getPackage());

                    allReady = false;

                    PrefsHelper.sendMessage(baseContext, "RequestAppBitmap/" + iconItem.getPackage() + ":" + iconItem.getActivity());
                    missingIcons++;
                }

            } else {

                PrefsHelper.log(baseContext, logTag, "isready", iconItem.getName());
            }
        }

        if (!allReady) {

            tipView.setText(getString(R.string.duringinstallsend2) + String.valueOf(missingIcons));
            new Handler().postDelayed(new FirstLaunchFinishRunnable(this), 10000L);


        } else {
            PrefsHelper.putBoolean(baseContext, "firstlaunchdone", true);
            finish();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PrefsHelper.log(baseContext, logTag, "KEYCODE", keyCode);

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                PrefsHelper.log(baseContext, logTag, "KEYCODE_BACK", "KEYCODE_BACK");

                // Returning true consumes Back, so the user cannot leave this screen with that
                // key.
                return true;
            }
            // Other keys are handled normally ...
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleared so that other code reading the flag sees the screen as closed.
        PrefsHelper.putBoolean(baseContext, "firslaunchrunning", false);

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
    }


    private BroadcastReceiver receiver = new FirstLaunchReceiver(this);
}
