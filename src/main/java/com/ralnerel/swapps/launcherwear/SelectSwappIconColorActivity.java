/*
 * Offers the colours from PrefsHelper.getIconColors for the main icon, the folder or the item
 * being edited. onCreate reads the "colortype" and "parent" extras and the edited LauncherItem,
 * whose icon bitmap the adapter uses to preview each colour. A tap is routed by substring tests on
 * parentRef and colorType, either to preference keys or to the edited item. It then sends the
 * global "changeappearance" command, commits and closes.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralnerel.swapps.link.Adapters.IconColorAdapter;
import com.ralnerel.swapps.link.item.LauncherItem;
import com.ralnerel.swapps.link.item.ThemeConfig;

import java.util.ArrayList;

public class SelectSwappIconColorActivity extends Activity {

    static Context baseContext, activityContext;
    private GridView gridView;
    private ProgressDialog progressDialog;
    ThemeConfig preferences = null;
    String prefsName = "Conf";
    ArrayList colors = new ArrayList();
    String parentRef;
    String colorType;
    private static IconColorAdapter colorAdapter;
    String className = "SelectSwappIconColorActivity";
    static Boolean isLoading=false;
    MaterialDialog waitDialog;
    /**
     * Static, loaded from PrefsHelper.getLauncherItem in onCreate; the icon branch changes it and
     * hands it back through setEditedIcon.
     */
    static LauncherItem editedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        baseContext = getBaseContext();
        activityContext = this;
        Bundle bundle = getIntent().getExtras();
        // Both extras are required; a null in either makes the contains calls in the click handler
        // throw.
        colorType = bundle.getString("colortype");
        parentRef = bundle.getString("parent");
        preferences = PrefsHelper.getThemeConfig(baseContext);
        editedItem=PrefsHelper.getLauncherItem(baseContext);
        setContentView(R.layout.grid_iconscolor);

        // Grid view
        gridView = (GridView) findViewById(R.id.gridView);

        colors = listIconColors();
        Bitmap bm=editedItem.getIcon(baseContext);

        colorAdapter = new IconColorAdapter(SelectSwappIconColorActivity.this,
                R.layout.row_grid_iconcolors, colors, bm);
        gridView.setAdapter(colorAdapter);
        gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        String colorName = (String) colors.get(position);

                        // "MainIcon" is tested before "Main" because any ref containing "MainIcon"
                        // also contains "Main". The colorType tests are separate ifs, so one type
                        // string can set several keys: "iconback" stores the colour under both
                        // ppreferredColorName and "preferredColor01".
                        if (parentRef.contains("MainIcon")) {
                            if (colorType.contains("icon")) {
                                PrefsHelper.savePref(baseContext, PrefsHelper.ppreferredColorName, colorName);
                            }
                            if (colorType.contains("back")) {
                                PrefsHelper.savePref(baseContext, "preferredColor01", colorName);
                            }
                            if (colorType.contains("circle")) {
                                PrefsHelper.savePref(baseContext, "preferredColor02", colorName);
                            }
                        }else{
                            if(parentRef.contains("Main")) {
                                // For a folder, "icon" sets both the folder icon key and the
                                // design colour key, and "text" sets the folder text key and
                                // "preferredColor00".
                                if (colorType.contains("icon")) {
                                    PrefsHelper.savePref(baseContext, PrefsHelper.ffoldericonColorName, colorName);
                                    PrefsHelper.savePref(baseContext, PrefsHelper.fdesignColorName, colorName);
                                }
                                if (colorType.contains("text")) {
                                    PrefsHelper.savePref(baseContext, PrefsHelper.ffoldertextColorName, colorName);
                                    PrefsHelper.savePref(baseContext, "preferredColor00", colorName);
                                }
                            } else {
                                if (colorType.contains("text")) {
                                    // This text key is written through activityContext, where the
                                    // other branches use baseContext.
                                    PrefsHelper.savePref(activityContext, PrefsHelper.ffoldertextColorName, colorName);
                                }
                                // the panel editor waits for its edited item with the new colour
                                if (colorType.contains("icon")) {
                                    editedItem.setIconColor(colorName);
                                    PrefsHelper.setEditedIcon(baseContext, editedItem);
                                    // The message is addressed to parentRef, with a timestamp as
                                    // its id, after setEditedIcon has stored the changed item.
                                    PrefsHelper.sendLocalMessage(baseContext, parentRef, "Message", "backfromiconcolor", "id", PrefsHelper.getTimestamp());
                                }
                            }
                        }

                        // Sent for every pick, whichever branch ran; the preferences are committed
                        // only after it.
                        Intent sw=new Intent();
                        sw.setAction("laun.ch.swapps.link.MainActivity");
                        sw.putExtra("command", "changeappearance");
                        SelectSwappIconColorActivity.this.sendBroadcast(sw);
                        PrefsHelper.commitPrefs(baseContext);

                        SelectSwappIconColorActivity.this.finish();
                    }
                });

        LocalBroadcastManager.getInstance(baseContext).registerReceiver(updateReceiver, new IntentFilter(SelectSwappIconColorActivity.class.getSimpleName()));
    }


    /**
     * Copies the array into a list in the same order, so grid positions match array indexes.
     */
    private ArrayList listIconColors() {
        ArrayList tmpList=new ArrayList();

        String[] arr = PrefsHelper.getIconColors();
        for(int i=0; i<arr.length;i++){
            tmpList.add(arr[i]);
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
                        SelectSwappIconColorActivity.this.finish();
                    }
                } else if (command.equals("refresh")) {
                    gridView.invalidateViews();
                }
            } else if (intent.getBooleanExtra("refreshIfInBackground", false)) {
                SelectSwappIconColorActivity.this.finish();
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
