/*
 * Shows the icon files of the "icons" asset folder and hands back the name of the one tapped. The
 * pick leaves as a global broadcast with action "AppToNotifyActivity" and the file name under
 * "icon", and then the screen closes; nothing is saved here. The local receiver is registered
 * under the same action string, but global and local broadcasts are separate channels, so the pick
 * broadcast does not reach it.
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
import com.ralnerel.swapps.link.item.ThemeConfig;

import java.io.IOException;
import java.util.ArrayList;

public class SelectTaskerIconActivity extends Activity {

    static Context baseContext, activityContext;
    private GridView gridView;
    private ProgressDialog progressDialog;
    ThemeConfig preferences = null;
    String prefsName = "Conf";
    ArrayList icons = new ArrayList();
    private static AssetImageAdapter iconAdapter;
    String className = "SelectShorCutActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        baseContext = getBaseContext();
        activityContext = this;
        preferences = PrefsHelper.getThemeConfig(baseContext);
        setContentView(R.layout.grid_icons);

        // Grid view
        gridView = (GridView) findViewById(R.id.gridView);
        icons = listAssetIcons();

        // The adapter loads each name under the "icons/" prefix.
        iconAdapter = new AssetImageAdapter(SelectTaskerIconActivity.this,
                R.layout.row_grid_icons, icons, "icons/");
        gridView.setAdapter(iconAdapter);
        gridView.setOnItemClickListener(
                new OnItemClickListener()
                {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        String fileName=(String) icons.get(position);

                        Intent iconReceipt = new Intent();
                        // The receiving screen has to listen globally for "AppToNotifyActivity"
                        // and read the "icon" extra.
                        iconReceipt.setAction("AppToNotifyActivity");
                        iconReceipt.putExtra("icon", fileName);
                        baseContext.sendBroadcast(iconReceipt);

                        SelectTaskerIconActivity.this.finish();
                    }
                });

        LocalBroadcastManager.getInstance(baseContext).registerReceiver(updateReceiver, new IntentFilter("AppToNotifyActivity"));
    }


    /**
     * Returns an empty list, not null, when the folder is empty or the listing throws an
     * IOException.
     */
    private ArrayList listAssetIcons() {
        ArrayList tmpList=new ArrayList();
        String[] list;

        try {
            list = getAssets().list("icons");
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
            // A "Receipt" with a "key" closes the screen unless it is "AlreadyActived". Without a
            // key, only "refresh" redraws the grid. With no "Receipt", a true
            // "refreshIfInBackground" closes the screen.
            String command = intent.getStringExtra("Receipt");
            String key = intent.getStringExtra("key");
            if (command != null) {
                if (key != null) {
                    if (command.equals("AlreadyActived")) {} else {
                        SelectTaskerIconActivity.this.finish();
                    }
                } else if (command.equals("refresh")) {
                    gridView.invalidateViews();
                }
            } else if (intent.getBooleanExtra("refreshIfInBackground", false)) {
                SelectTaskerIconActivity.this.finish();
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
