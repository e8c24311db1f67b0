/*
 * Lists the icon file names of two asset folders in one grid, "numbers" first and then
 * "foldericones", and handles one pick. The preference keys the pick writes depend on whether
 * iconRef contains "Main". It then sends the global broadcast, saves a LauncherItem holding a
 * SubPanelItem and sends "updatesubpanel" to "SetPieFragment" before closing. A local receiver
 * named after the class can close the screen or redraw the grid.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.ralnerel.swapps.link.Adapters.AssetImageAdapter;
import com.ralnerel.swapps.link.item.LauncherItem;
import com.ralnerel.swapps.link.item.SubPanelItem;
import com.ralnerel.swapps.link.item.ThemeConfig;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Grid of asset icons for a sub panel. A pick is saved to preferences and announced by a global
 * broadcast to "laun.ch.swapps.link.MainActivity" carrying the iconref; the slot "iconref" becomes a
 * folder with that icon and the panel editor adds the folder's panel. Then the screen closes.
 */
public class SelectSubPanelIconActivity extends Activity {

    static Context baseContext, activityContext;
    private GridView gridView;
    private ProgressDialog progressDialog;
    ThemeConfig preferences = null;
    String prefsName = "Conf";
    ArrayList icons = new ArrayList();
    /**
     * Static, read from the "iconref" extra in onCreate; the click handler uses it as the key for
     * the broadcast, the saved item and the message.
     */
    static String iconRef;
    private static AssetImageAdapter iconAdapter;
    String className = "SelectSubPanelIconActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        baseContext = getBaseContext();
        activityContext = this;
        preferences = PrefsHelper.getThemeConfig(baseContext);
        setContentView(R.layout.grid_icons);

        Bundle bundle = getIntent().getExtras();
        // Requires extras holding "iconref"; a null value makes the contains test in the click
        // handler throw.
        iconRef = bundle.getString("iconref");

        // Grid view
        gridView = (GridView) findViewById(R.id.gridView);

        icons = listAssetIcons();

        // The adapter loads each name under the "foldericones/" prefix.
        iconAdapter = new AssetImageAdapter(SelectSubPanelIconActivity.this,
                R.layout.row_grid_icons, icons, "foldericones/");
        gridView.setAdapter(iconAdapter);
        gridView.setOnItemClickListener(
                new OnItemClickListener()
                {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        String fileName=(String) icons.get(position);
                        // A substring test: "Main", "MainPanel" and "subMain2" all take the first
                        // branch. Only that branch calls commitPrefs; the other branch stores a
                        // single key.
                        if (iconRef.contains("Main")) {
                            PrefsHelper.savePref(baseContext, PrefsHelper.pwatchfacefolderIconFilenameName, fileName);
                            // Clears the tap icon key by storing null, alongside the folder flags
                            // written next.
                            PrefsHelper.putString(baseContext, PrefsHelper.pwatchfacefolderTapIconFilenameName, null);
                            PrefsHelper.savePref(baseContext, "folderbottom", "1");
                            PrefsHelper.savePref(baseContext, PrefsHelper.ffolder , true);
                            PrefsHelper.commitPrefs(baseContext);
                        }else {
                            PrefsHelper.savePref(baseContext,PrefsHelper.brightnessPressIconFilenameName, fileName);
                        }
                        Intent iconReceipt = new Intent();
                        iconReceipt.setAction("laun.ch.swapps.link.MainActivity");
                        iconReceipt.putExtra("iconref", iconRef);
                        baseContext.sendBroadcast(iconReceipt);
                        // The slot becomes a folder with this icon, and the editor adds the
                        // folder's panel to the page set and sends the set to the watch.
                        SubPanelItem folder = new SubPanelItem();
                        folder.setIcon(fileName);
                        PrefsHelper.saveLauncherItem(baseContext, new LauncherItem(iconRef, folder));
                        // The message carries an id from PrefsHelper.getMessageId and the slot
                        // under "subpanelref".
                        PrefsHelper.sendToFragmentWithRef(baseContext, "SetPieFragment",
                                "Message", "updatesubpanel", "id", PrefsHelper.getMessageId(), "subpanelref", iconRef);

                        SelectSubPanelIconActivity.this.finish();
                    }
                });

        LocalBroadcastManager.getInstance(baseContext).registerReceiver(updateReceiver, new IntentFilter(className));
    }

    /**
     * Names from each folder are appended in listing order. An IOException or an empty listing
     * adds nothing for that folder, so the result is empty, never null, when both fail.
     */
    private ArrayList listAssetIcons() {
        ArrayList tmpList=new ArrayList();
        String[] list;

        try {
            list = getAssets().list("numbers");
            if (list.length > 0) {
                // This is a folder
                for (String file : list) {
                    tmpList.add(file);
                }
            }
        } catch (IOException e) {
        }

        try {
            list = getAssets().list("foldericones");
            if (list.length > 0) {
                // This is a folder
                for (String file : list) {
                    tmpList.add(file);
                }
            }
        } catch (IOException e) {
        }

        return tmpList;
    }

    private BroadcastReceiver updateReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,
                              Intent intent) {
            // A "Receipt" with a "key" closes the screen unless it is "AlreadyActived". A
            // "Receipt" without a key redraws the grid only for "refresh". With no "Receipt", a
            // true "refreshIfInBackground" closes the screen.
            String command = intent.getStringExtra("Receipt");
            String key = intent.getStringExtra("key");
            if (command != null) {
                if (key != null) {
                    if (command.equals("AlreadyActived")) {} else {
                        SelectSubPanelIconActivity.this.finish();
                    }
                } else if (command.equals("refresh")) {
                    gridView.invalidateViews();
                }
            } else if (intent.getBooleanExtra("refreshIfInBackground", false)) {
                SelectSubPanelIconActivity.this.finish();
            }
        }
    };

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

}
