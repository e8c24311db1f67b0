/*
 * Shows the images in the "backgrounds" asset folder and applies the one tapped to the page set
 * named by the "ref" extra. A tap first records it in preferences as an image background, tells
 * the main screen to update its icons and commits. It then stores the image, encoded, under
 * "panelbackground" plus the ref, refreshes and pushes the stored ItemPageSet, and sends
 * "updatebackground" to "SetPieFragment". The screen closes after each pick, and a local receiver
 * under the class's simple name can also close it or redraw the grid.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralnerel.swapps.link.Adapters.AssetImageAdapter;
import com.ralnerel.swapps.link.item.ItemPageSet;
import com.ralnerel.swapps.link.item.ThemeConfig;

import java.io.IOException;
import java.util.ArrayList;

public class SelectSwappBackgroundActivity extends Activity {

    Context baseContext, activityContext;
    private GridView gridView;
    private ProgressDialog progressDialog;
    ThemeConfig preferences = null;
    String prefsName = "Conf";
    ArrayList backgrounds = new ArrayList();
    String iconRef;
    private static AssetImageAdapter backgroundAdapter;
    /**
     * Used only as the log tag; the receiver filter below uses the class's simple name instead.
     */
    String className = "SelectShorCutActivity";
    /**
     * Set to true when the wait dialog opens.
     */
    Boolean isLoading=false;
    MaterialDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        baseContext = getBaseContext();
        activityContext = this;
        preferences = PrefsHelper.getThemeConfig(baseContext);
        setContentView(R.layout.grid_backgrounds);

        Bundle bundle = getIntent().getExtras();
        // Requires extras holding "ref"; the value is both the preference key suffix and the name
        // of the stored page set.
        iconRef = bundle.getString("ref");

        // Grid view
        gridView = (GridView) findViewById(R.id.gridView);

        PrefsHelper.logBoolean(baseContext, className, "savedBackgrounds0", PrefsHelper.getBoolean(baseContext, "savedBackgrounds", Boolean.valueOf(true)));


        // The flag defaults to true, so the wait dialog shows only when "savedBackgrounds" has
        // been stored as false.
        if (!PrefsHelper.getBoolean(baseContext, "savedBackgrounds", Boolean.valueOf(true))) {
            PrefsHelper.log(baseContext, className, "savedBackgrounds", "savedBackgrounds");
            waitDialog=new MaterialDialog(this)
                    .setTitle(R.string.pleasewait)
                    .setMessage(R.string.pleasewaittip);
            isLoading=true;
            waitDialog.show();
        }

        if(!PrefsHelper.getBoolean(baseContext,"savedBackgrounds",Boolean.valueOf(true))) {}

        backgrounds = listAssetBackgrounds();

        // Each name is loaded from under "backgrounds/".
        backgroundAdapter = new AssetImageAdapter(SelectSwappBackgroundActivity.this, R.layout.row_grid_backgrounds, backgrounds, "backgrounds/");
        gridView.setAdapter(backgroundAdapter);
        gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        String filename = (String) backgrounds.get(position);

                        // In this order, the steps mark the background as an image rather than a
                        // colour, store the file name, empty the colour name and clear the stored
                        // icons value with null.
                        PrefsHelper.savePref(baseContext, PrefsHelper.bbackgroundIsColor, false);
                        PrefsHelper.putString(baseContext, PrefsHelper.bbackgroundFilenameName, filename);
                        PrefsHelper.putString(baseContext, PrefsHelper.bbackgroundColorName, "");
                        PrefsHelper.putString(baseContext, PrefsHelper.iicons, null);

                        Intent iconReceipt = new Intent();
                        iconReceipt.setAction("laun.ch.swapps.link.MainActivity");
                        iconReceipt.putExtra("updateIcons", true);
                        baseContext.sendBroadcast(iconReceipt);

                        // After the commit, the full asset image is encoded to a string and stored
                        // under "panelbackground" + iconRef; a ref "page2", for example, gives the
                        // key "panelbackgroundpage2".
                        PrefsHelper.commitPrefs(baseContext);
                        // the panel editor waits for its page set's background
                        PrefsHelper.putString(baseContext, "panelbackground" + iconRef, PrefsHelper.encodeBitmap(PrefsHelper.loadAssetBitmap(baseContext, "backgrounds/" + filename)));
                        // the stored page set takes it and goes to the watch, also when the editor is not open (Settings)
                        ItemPageSet pageSet = PrefsHelper.loadItemPageSet(baseContext, iconRef);
                        pageSet.refreshBackground(baseContext);
                        pageSet.pushUpdate(baseContext);
                        // The id is a timestamp, so repeated picks send messages that differ.
                        PrefsHelper.sendLocalMessage(baseContext, "SetPieFragment", "Message", "updatebackground", "reftoupdate", iconRef, "id", PrefsHelper.getTimestamp());
                        SelectSwappBackgroundActivity.this.finish();
                    }

                });

        LocalBroadcastManager.getInstance(baseContext).registerReceiver(updateReceiver, new IntentFilter(SelectSwappBackgroundActivity.class.getSimpleName()));
    }


    /**
     * Besides listing names, each call stores a fixed colour string under "currentbgdcolor" and
     * logs its start and its end.
     */
    private ArrayList listAssetBackgrounds() {
        String tag = "getGridArray";
        String currentstring = "startgetGridArray";
        ArrayList tmpList=new ArrayList();
        String[] list;

        PrefsHelper.log(baseContext, className, tag, currentstring);

        String currentColorName = "#f44336"; //redOpaque
        PrefsHelper.putString(baseContext, "currentbgdcolor", currentColorName);

        try {
            list = getAssets().list("backgrounds");

            // An IOException or an empty folder leaves the list empty, not null.
            if (list.length > 0) {
                // This is a folder
                for (String file : list) {
                    tmpList.add(file);
                }
            }
        } catch (IOException e) {
        }

        tag = "getGridArray";
        currentstring = "donegetGridArray";
        PrefsHelper.log(baseContext, className, tag, currentstring);

        return tmpList;
    }


    private BroadcastReceiver updateReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,
                              Intent intent) {
            // A "Receipt" with a "key" closes the screen unless it is "AlreadyActived". Without a
            // key, only "refresh" redraws the grid. With no "Receipt", a true
            // "refreshIfInBackground" closes the screen.
            String command = intent.getStringExtra("Receipt");
            String key = intent.getStringExtra("key");
            if (command != null) {
                if (key != null) {
                    if (command.equals("AlreadyActived")) {} else {
                        SelectSwappBackgroundActivity.this.finish();
                    }
                } else if (command.equals("refresh")) {
                    gridView.invalidateViews();
                }
            } else if (intent.getBooleanExtra("refreshIfInBackground", false)) {
                SelectSwappBackgroundActivity.this.finish();
            }
        }
    };


    @Override
    public void onResume(){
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

}
