/*
 * Lists the timer presets from the R.array.timers resource and starts the one tapped. Each entry
 * is split on commas into a TimeItem. A long press shows its type and minutes in a detail dialog.
 * A tap sends a global broadcast to "laun.ch.swapps.link.TimerService" with enabled set to true
 * and the minutes as "interval", then closes. The "iconref" extra is read and only logged.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerel.swapps.link.Adapters.TimerAdapter;
import com.ralnerel.swapps.link.item.ThemeConfig;
import com.ralnerel.swapps.link.item.TimeItem;

import java.util.ArrayList;
import java.util.List;

public class SelectTimerActivity extends ListActivity {

    static Context baseContext, activityContext;
    private ProgressDialog progressDialog;
    ThemeConfig preferences = null;
    String prefsName = "Conf";
    List timerList = new ArrayList();
    private static TimerAdapter timerAdapter;
    /**
     * Used only as the log tag.
     */
    String className = "SelectActionActivity";
    static List timers = new ArrayList();
    static MaterialDialog timerRef;
    static String iconRef;
    static Boolean isEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        baseContext = getBaseContext();
        activityContext = this;
        preferences = PrefsHelper.getThemeConfig(baseContext);

        setContentView(R.layout.listview);

        Bundle bundle = getIntent().getExtras();
        // Requires extras; the value is only logged.
        iconRef = bundle.getString("iconref");
        PrefsHelper.log(baseContext, className, "iconref", iconRef);


        timers = listTimers();
        timerAdapter = new TimerAdapter(SelectTimerActivity.this, R.layout.row_list_apps, timers);
        this.setListAdapter(timerAdapter);

        this.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The "location" text and the "close" icon are looked up inside this dialog, so
                // R.layout.locationtext has to contain both ids.
                final MaterialDialog dialog = new MaterialDialog(SelectTimerActivity.this)
                        .setContentView(R.layout.locationtext);

                TimeItem timer = (TimeItem) timers.get(position);
                // The timer's type and minutes are used only
                // as the dialog's title and message.
                final String type = timer.getType();
                final String minutes = timer.getMinutes();

                String detailgs = type + " - " + minutes;
                TextView detailText = (TextView) dialog.findViewById(R.id.location);
                detailText.setText(detailgs);
                dialog.setTitle(type);
                dialog.setMessage(minutes);

                ImageView close = (ImageView) dialog.findViewById(R.id.close);
                close.setImageBitmap(PrefsHelper.getAssetBitmap(baseContext, "close"));
                close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.cancel();
                    }
                });

                dialog.show();

                return true;
            }

        });

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TimeItem timer = (TimeItem) timers.get(position);
                String minutes = timer.getMinutes();

                Intent intent = new Intent();
                intent.setAction("laun.ch.swapps.link.TimerService");
                intent.putExtra("enabled", true);
                // The minutes are sent as the string read from the resource, without parsing.
                intent.putExtra("interval", minutes);
                sendBroadcast(intent);

                SelectTimerActivity.this.finish();
            }

        });

        LocalBroadcastManager.getInstance(baseContext).registerReceiver(updateReceiver,
                new IntentFilter("SelectTimerActivity"));
    }

    private List listTimers() {
        if (PrefsHelper.isCompactMode(baseContext)) {}
        // This local list shadows the field of the same name.
        List timerList = new ArrayList();

        // Each entry is "time,minutes"
        String[] mStrings = (getResources().getStringArray(R.array.timers));
        // Each entry needs at least one comma: "Short,5" gives the arguments "Short" and "5". An
        // entry with no comma throws ArrayIndexOutOfBoundsException, and any part after a second
        // comma is ignored.
        for(int i=0; i<mStrings.length;i++){
            String name=mStrings[i];
            String[] values=name.split(",");
            TimeItem timer=new TimeItem(values[0], values[1]);
            timerList.add(timer);
        }

        return timerList;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        LocalBroadcastManager.getInstance(baseContext).unregisterReceiver(updateReceiver);
    }

    private BroadcastReceiver updateReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,
                              Intent intent) {
            // A "Receipt" with a "key" closes the screen unless it is "AlreadyActived", and
            // "refresh" does nothing here. With no "Receipt", a true "refreshIfInBackground"
            // closes the screen.
            String command = intent.getStringExtra("Receipt");
            String key = intent.getStringExtra("key");
            if (command != null) {
                if (key != null) {
                    if (command.equals("AlreadyActived")) {} else {
                        SelectTimerActivity.this.finish();
                    }
                } else if (command.equals("refresh")) {

                }
            } else if (intent.getBooleanExtra("refreshIfInBackground", false)) {
                SelectTimerActivity.this.finish();
            }
        }
    };

    /**
     * Created on the first call and reused after that; hideProgressDialog dismisses it only while
     * it is showing.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(R.string.pleasewait);
            progressDialog.setMessage(getString(R.string.loadingapps));
        }

        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
