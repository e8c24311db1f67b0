/*
 * Lets the user pick a background image for a watch-face task tied to the icon named by the
 * "iconref" extra. onCreate loads the theme config and lists the ".jpg" files in the background
 * folder, sorted with IgnoreCaseComparator, into a grid whose taps go to ItemClickListener. It
 * also listens for local "SelectFaceBackgroundActivity" broadcasts through MessageReceiver.
 * showImportDialog tells the user which task file to import, and FinishClickListener handles its
 * OK button. showProgress and hideProgress share one dialog that is created on first use.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.GridView;

import com.ralnerel.swapps.link.Adapters.BackgroundGridAdapter;
import com.ralnerel.swapps.link.item.ThemeConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MakeWatchMakerTaskActivity extends Activity {

    static Context activity;
    static Context baseContext;
    MaterialDialog importDialog;
    String shortcutActivityName = "SelectShorCutActivity";
    /**
     * Static, like the contexts and adapter, so a newer instance overwrites these values for all
     * readers.
     */
    static String iconRef;

    private static BackgroundGridAdapter gridAdapter;

    static Boolean busy = false;

    private ProgressDialog progressDialog;



    ThemeConfig settings = null;

    String confPrefix = "Conf";

    ArrayList backgroundFiles = new ArrayList();


    /**
     * Grid view showing the background files.
     */
    private GridView gridView;


    /**
     * Initializes the user interface and registers broadcast receivers.
     *
     * @param savedInstanceState saved state of the activity, can be null
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseContext = getBaseContext();
        activity = this;
        iconRef = getIntent().getStringExtra("iconref");

        settings = PrefsHelper.getThemeConfig(baseContext);

        setContentView(R.layout.grid_backgrounds);


        backgroundFiles = listBackgroundFiles();

        // Setting adapter to the grid view.
        gridView = (GridView) findViewById(R.id.gridView);
        gridAdapter = new BackgroundGridAdapter(MakeWatchMakerTaskActivity.this, R.layout.row_grid_backgrounds, backgroundFiles);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new ItemClickListener(MakeWatchMakerTaskActivity.this));



        LocalBroadcastManager.getInstance(baseContext).registerReceiver(receiver, new IntentFilter("SelectFaceBackgroundActivity"));
    }

        private ArrayList listBackgroundFiles(){
            
            ArrayList result = new ArrayList();



            File theFolder = PrefsHelper.getBackgroundFolder(baseContext);

            // listFiles returns null when the folder is missing or is not a directory, hence the
            // null check.
            File[] listOfFiles = theFolder.listFiles();
            if(listOfFiles != null){
                for(File tmpfile : listOfFiles) {

                    if (tmpfile == null) {
                        continue;
                    }

                    String tmpstring = tmpfile.getAbsolutePath();
                    // Keeps only the part after the last "/", so "/x/bg/Sunset.jpg" becomes
                    // "Sunset.jpg".
                    tmpstring = tmpstring.substring(tmpstring.lastIndexOf("/") + 1);

                    // The test is contains, so a name with ".jpg" anywhere in it is listed, for
                    // example "a.jpg.bak".
                    if (tmpstring.contains(".jpg")) {
                        result.add(tmpstring);
                    }

                }
            }


            Collections.sort(result, new IgnoreCaseComparator(this));

            return result;
        }



    final void showImportDialog(String extra){
        String message;

        // The shown file name wraps extra, so "Blue" becomes "setBluewatchmakerface.tsk".
        extra = "set" + extra + "watchmakerface.tsk";

            message = getString(R.string.importtasktip1) + "\n\n" + extra + "\n\n" + getString(R.string.importtasktip2);


        importDialog = new MaterialDialog(activity)
                .setTitle(R.string.importtask)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new FinishClickListener(this));

        importDialog.show();

    }


    @Override
    public void onResume() {
        super.onResume();

    }

        /**
     * Unregisters the broadcast receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // We are going to unregister the receivers
        LocalBroadcastManager.getInstance(baseContext).unregisterReceiver(receiver);
    }

    /**
     * Shows the progress dialog and creates if it has not been created yet.
     */
    public void showProgress() {
        // Created only on the first call and reused afterwards, keeping its title and message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MakeWatchMakerTaskActivity.this);
            progressDialog.setTitle(R.string.pleasewait);
            progressDialog.setMessage(getString(R.string.loadingapps));
        }
        progressDialog.show();
    }

    /**
     * Hides the progress dialog if progress dialog is already showing.
     */
    public void hideProgress() {
        // Dismisses only a dialog that exists and is showing, so calling this early or twice does
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Created before onCreate runs, so registration in onCreate always has a receiver to register.
     */
    private BroadcastReceiver receiver = new MessageReceiver(this);


}
