/*
 * Shows the colour names from PrefsHelper.getBackgroundColors in a grid and applies the tapped
 * colour as the background of the page set named by the "ref" extra. A tap records a colour
 * background in preferences, commits and tells the main screen to update its icons. It then fills
 * a bitmap with the colour, stores it encoded under "panelbackground" plus the ref, refreshes and
 * pushes the stored ItemPageSet, and sends "updatebackground" to "SetPieFragment". The screen
 * closes after each pick.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.ralnerel.swapps.link.Adapters.BackgroundColorAdapter;
import com.ralnerel.swapps.link.item.ItemPageSet;
import com.ralnerel.swapps.link.item.ThemeConfig;

import java.util.ArrayList;

public class SelectSwappBackgroundColorActivity extends Activity {

    static Context baseContext, activityContext;
    private GridView gridView;
    private ProgressDialog progressDialog;
    ThemeConfig preferences = null;
    String prefsName = "Conf";
    ArrayList colors = new ArrayList();
    /**
     * Static, read from the "ref" extra; it is the preference key suffix and the page set to load.
     */
    static String iconRef;
    private static BackgroundColorAdapter colorAdapter;
    String className = "SelectShorCutActivity";
    static Boolean isLoading=false;
    MaterialDialog waitDialog;
    String currentFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        baseContext = getBaseContext();
        activityContext = this;
        preferences = PrefsHelper.getThemeConfig(baseContext);
        setContentView(R.layout.grid_backgrounds);

        Bundle bundle = getIntent().getExtras();
        iconRef = bundle.getString("ref");

        // Grid view
        gridView = (GridView) findViewById(R.id.gridView);

        colors = listColorNames();
        PrefsHelper.getScreenWidth(baseContext);
        // currentFileName takes the value PrefsHelper.putString returns after it stores
        // "material1.png" under "currentbgdfilename". That value goes to the adapter and is saved
        // as the background file name on every pick.
        currentFileName=PrefsHelper.putString(baseContext, "currentbgdfilename", "material1.png");

        colorAdapter = new BackgroundColorAdapter(SelectSwappBackgroundColorActivity.this,
                R.layout.row_grid_backgrounds, colors, currentFileName);
        gridView.setAdapter(colorAdapter);
        gridView.setOnItemClickListener(
                new OnItemClickListener()
                {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        String colorName=(String) colors.get(position);

                        PrefsHelper.savePref(baseContext, PrefsHelper.bbackgroundIsColor, true);
                        PrefsHelper.putString(baseContext, PrefsHelper.bbackgroundFilenameName, currentFileName);
                        PrefsHelper.putString(baseContext, PrefsHelper.bbackgroundColorName, colorName);
                        PrefsHelper.putString(baseContext, PrefsHelper.iicons, null);
                        // Here the preferences are committed before the broadcast goes out.
                        PrefsHelper.commitPrefs(baseContext);

                        Intent iconReceipt=new Intent();
                        iconReceipt.setAction("laun.ch.swapps.link.MainActivity");
                        iconReceipt.putExtra("updateIcons", true);
                        baseContext.sendBroadcast(iconReceipt);

                        // the panel editor waits for its page set's background: the colour, full screen
                        Bitmap colorBitmap = Bitmap.createBitmap(PrefsHelper.getScreenWidth(baseContext), PrefsHelper.getScreenWidth(baseContext), Bitmap.Config.ARGB_8888);
                        // Color.parseColor throws IllegalArgumentException for a name it cannot
                        // parse, so every entry from getBackgroundColors must be a form it
                        // accepts, such as "#RRGGBB".
                        colorBitmap.eraseColor(Color.parseColor(colorName));
                        // Both sides of the encoded bitmap are the screen width, so it is square:
                        // a width of 400 gives 400 by 400 pixels at 4 bytes each, 640,000 bytes
                        // before encoding.
                        PrefsHelper.putString(baseContext, "panelbackground" + iconRef, PrefsHelper.encodeBitmap(colorBitmap));
                        // the stored page set takes it and goes to the watch, also when the editor is not open (Settings)
                        ItemPageSet pageSet = PrefsHelper.loadItemPageSet(baseContext, iconRef);
                        pageSet.refreshBackground(baseContext);
                        pageSet.pushUpdate(baseContext);
                        PrefsHelper.sendLocalMessage(baseContext, "SetPieFragment", "Message", "updatebackground", "reftoupdate", iconRef, "id", PrefsHelper.getTimestamp());
                        SelectSwappBackgroundColorActivity.this.finish();
                    }

                });

        LocalBroadcastManager.getInstance(baseContext).registerReceiver(updateReceiver, new IntentFilter(SelectSwappBackgroundColorActivity.class.getSimpleName()));
    }


    /**
     * Copies the array into a list in the same order, so grid positions match array indexes.
     */
    private ArrayList listColorNames() {
        ArrayList tmpList=new ArrayList();

        String[] arr = PrefsHelper.getBackgroundColors();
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
                        SelectSwappBackgroundColorActivity.this.finish();
                    }
                } else if (command.equals("refresh")) {
                    gridView.invalidateViews();
                }
            } else if (intent.getBooleanExtra("refreshIfInBackground", false)) {
                SelectSwappBackgroundColorActivity.this.finish();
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
