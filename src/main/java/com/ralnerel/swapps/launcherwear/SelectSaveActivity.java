/*
 * Reads the save folder names from external storage, shows them through SavesAdapter and passes
 * the picked name to ShowSavePanelSet as "fileref". A local receiver lives from onCreate to
 * onDestroy. It handles "delete" by refilling the list in place and "exit" by closing the screen.
 * lastMessageId holds the id of the last handled broadcast, so a repeated delivery does nothing
 * and a broadcast without an id is ignored.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.ralnerel.swapps.link.Adapters.SavesAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the saved panel sets (one folder each under panelsetsavespath, newest first) with their
 * three screenshots. A pick opens the set in ShowSavePanelSet. Local action "SelectSaveActivity":
 * "delete" reloads the list, "exit" closes it; a repeated "id" is skipped.
 */
public class SelectSaveActivity extends ListActivity {

    static Context appContext;
    String logTag = "SelectSaveActivity";
    /**
     * Starts empty, so the first broadcast with any non-empty id is handled.
     */
    String lastMessageId = "";
    List saves = new ArrayList();
    private SavesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getBaseContext();
        setContentView(R.layout.listview);

        saves = listSaves();
        // The adapter keeps this same list object, which the delete handler later refills.
        adapter = new SavesAdapter(this, R.layout.row_list_saves, saves);
        setListAdapter(adapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The folder name alone identifies the save for the viewer.
                PrefsHelper.launchActivity(appContext, ShowSavePanelSet.class, "fileref", (String) saves.get(position));
            }
        });

        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, new IntentFilter(logTag));
    }

    /**
     * Folder names are the save timestamps, so a reverse sort puts the newest first.
     */
    private List listSaves() {
        List result = new ArrayList();
        // The panelsetsavespath string resource is appended to the external storage root. A
        // missing folder makes listFiles return null, and the list comes back empty.
        File folder = new File(Environment.getExternalStorageDirectory() + getString(R.string.panelsetsavespath));
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Plain files in the folder are skipped.
                if (file.isDirectory()) {
                    result.add(file.getName());
                }
            }
        }
        // In reverse string order "1600000000" precedes "1500000000". This matches time order as
        // long as the names have the same number of digits.
        Collections.sort(result, Collections.reverseOrder());
        return result;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("Message");
            String id = intent.getStringExtra("id");
            // A null id fails this test, and an id equal to the last one counts as a repeat, so
            // neither acts.
            if (id != null && !id.equals(lastMessageId)) {
                if (message.equals("delete")) {
                    // Cleared and refilled rather than reassigned, because the adapter holds this
                    // list object.
                    saves.clear();
                    saves.addAll(listSaves());
                    adapter.notifyDataSetChanged();
                } else if (message.equals("exit")) {
                    finish();
                }
                // Recorded for any new id, including a message that matches neither branch.
                lastMessageId = id;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
    }
}
