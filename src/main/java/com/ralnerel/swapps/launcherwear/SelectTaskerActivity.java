/*
 * Reads tasks from a content provider into "project;name" strings, drops those that contain either
 * of two fixed substrings, and lists the rest. A long press shows the project and task name in a
 * dialog. A tap saves a TaskerItem tile for taskerIconRef, stores the task under keys chosen by
 * that ref, sends "refreshSubPanelOnly" to the main screen, commits and closes. An empty list
 * shows a toast and calls finish.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerel.swapps.link.Adapters.TaskerTaskAdapter;
import com.ralnerel.swapps.link.item.LauncherItem;
import com.ralnerel.swapps.link.item.TaskerItem;
import com.ralnerel.swapps.link.item.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists tasks from a content provider. A pick saves a Tasker tile for the editor's slot "iconref",
 * binds the task to one of four slots chosen by the same extra and asks the main screen to refresh
 * its sub panel.
 */
public class SelectTaskerActivity extends ListActivity {
    static Context baseContext, activityContext;
    ThemeConfig preferences = null;
    String prefsName = "Conf";
    String className = "SelectShorCutActivity";
    private ProgressDialog progressDialog;
    private static TaskerTaskAdapter taskAdapter;
    static String iconRef;
    /**
     * Read from "iconref"; it is the key for the saved tile and decides which of the four slot key
     * sets the tap writes.
     */
    static String taskerIconRef;
    /**
     * A static list of "project;name" strings, shared with the click handlers, which index it by
     * list position.
     */
    static List tasks = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        baseContext = getBaseContext();
        activityContext = this;
        preferences = PrefsHelper.getThemeConfig(baseContext);

        setContentView(R.layout.listview);

        Bundle bundle = getIntent().getExtras();
        taskerIconRef = bundle.getString("iconref");

        tasks = listTaskerTasks();

        // finish() does not end onCreate, so the adapter and listeners below are still set up on
        // the empty list before the screen closes.
        if(tasks.size()==0){
            PrefsHelper.showToast(baseContext, R.string.notaskertask);
            SelectTaskerActivity.this.finish();
        }

        taskAdapter = new TaskerTaskAdapter(SelectTaskerActivity.this, R.layout.row_list_tasks, tasks, iconRef);
        this.setListAdapter(taskAdapter);

        this.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final MaterialDialog dialog = new MaterialDialog(SelectTaskerActivity.this)
                        .setContentView(R.layout.locationtext);

                // Entries are stored as "project;name"
                String[] tasker = ((String) tasks.get(position)).split(";", 2);
                // The split is limited to two parts, so only the first ";" separates them:
                // "Home;Lights;on" gives project "Home" and name "Lights;on". With no ";", the
                // name is "".
                final String project=tasker[0];
                final String name=tasker.length > 1 ? tasker[1] : "";


                String detailgs=project+" - "+name;

                TextView detailText=(TextView) dialog.findViewById(R.id.location);
                detailText.setText(detailgs);
                dialog.setTitle(project);
                dialog.setMessage(name);

                ImageView close=(ImageView) dialog.findViewById(R.id.close);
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
                String[] task=((String) tasks.get(position)).split(";", 2);
                // Reorders to "name,project": "Home;Lights" becomes "Lights,Home". With no ";",
                // the result is "," followed by the project.
                String taskname=(task.length > 1 ? task[1] : "")+","+task[0];
                // The editor's slot gets the Tasker tile for this task, with the quick action's image.
                TaskerItem tile = new TaskerItem(task[0], task.length > 1 ? task[1] : "");
                tile.setIcon("letsgovalid_128.png");
                PrefsHelper.saveLauncherItem(baseContext, new LauncherItem(taskerIconRef, tile));


                // Set on every pick, whatever the slot.
                PrefsHelper.savePref(baseContext, PrefsHelper.ffolder, true);

                // Only these four refs write extra keys; any other ref gets just the tile and the
                // folder flag. "pressicon" also stores false under
                // rbrightnessHidemusicControlFilenameName.
                if(taskerIconRef.equals("actionicon")) {
                    PrefsHelper.savePref(baseContext, PrefsHelper.qquickactionFilenameName, "letsgovalid_128");
                    PrefsHelper.putString(baseContext, PrefsHelper.qquickactionTaskerName, taskname);
                }
                if(taskerIconRef.equals("callicon")){
                    PrefsHelper.savePref(baseContext, PrefsHelper.cnewemergencyphoneIconFilenameName, "button17_128");
                    PrefsHelper.putString(baseContext, PrefsHelper.ccallemergencyphoneTaskerName, taskname);
                }
                if(taskerIconRef.equals("infoicon")){
                    PrefsHelper.savePref(baseContext, PrefsHelper.ninfoIconFilenameName, "info64");
                    PrefsHelper.putString(baseContext, PrefsHelper.nnotificationinfoTaskerName, taskname);
                }

                if(taskerIconRef.equals("pressicon")){
                    PrefsHelper.savePref(baseContext, PrefsHelper.rbrightnessHidemusicControlFilenameName, false);
                    PrefsHelper.savePref(baseContext, PrefsHelper.rbrightnessPressIconFilenameName, "refreshb");
                    PrefsHelper.putString(baseContext, PrefsHelper.rbrightnessPressTaskerName, taskname);
                }

                Intent sendIntent = new Intent();
                sendIntent.setAction("laun.ch.swapps.link.MainActivity");
                // The extra is the string "1", not a boolean.
                sendIntent.putExtra("refreshSubPanelOnly", "1");
                sendBroadcast(sendIntent);
                // The commit runs after the broadcast has been sent.
                PrefsHelper.commitPrefs(baseContext);

                SelectTaskerActivity.this.finish();
            }

        });

        LocalBroadcastManager.getInstance(baseContext).registerReceiver(updateReceiver,
                new IntentFilter("SelectTaskertActivity"));
    }

    private ArrayList listTaskerTasks() {
        ArrayList tmpList=new ArrayList();
        String TaskerTable="content://net.dinglisch.android.tasker/tasks";
        // No projection, selection or sort order is passed, so all rows and columns come back in
        // the provider's order; a null cursor yields an empty list.
        Cursor cursor =
                getContentResolver().query(
                        Uri.parse(TaskerTable),
                        null, null, null, null
                );

        if (cursor != null)
        {
            // The column indexes are looked up once, before the loop.
            int nameIdx = cursor.getColumnIndex("name");
            int projectIdx = cursor.getColumnIndex("project_name");


            while (cursor.moveToNext())
            {
                String task = cursor.getString(projectIdx) + ";" + cursor.getString(nameIdx);
                // Case-sensitive substring tests on the whole "project;name" string: "Home;Reset"
                // contains "set" and is dropped, while "Home;Settings" has no lowercase "set" and
                // is kept. The non-short-circuit & evaluates both tests.
                boolean noSet = (!task.contains("set"));
                boolean noWatchface = (!task.contains("watchmakerface"));
                boolean valid = (noSet & noWatchface);
                if (valid) {
                    tmpList.add(task);
                }
            }
            // Closed only after every row has been read.
            cursor.close();
        }
        return tmpList;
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

    private BroadcastReceiver updateReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,
                              Intent intent) {
            // Registered under "SelectTaskertActivity", spelled as written. A "Receipt" with a
            // "key" closes the screen unless it is "AlreadyActived", and "refresh" does nothing
            // here. With no "Receipt", a true "refreshIfInBackground" closes the screen.
            String command = intent.getStringExtra("Receipt");
            String key = intent.getStringExtra("key");
            if (command != null) {
                if (key != null) {
                    if (command.equals("AlreadyActived")) {} else {
                        SelectTaskerActivity.this.finish();
                    }
                } else if (command.equals("refresh")) {

                }
            } else if (intent.getBooleanExtra("refreshIfInBackground", false)) {
                SelectTaskerActivity.this.finish();
            }
        }
    };

}
