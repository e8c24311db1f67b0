/*
 * Shows three asset icons on the background editing screen. The swap icon opens background
 * selection, the colour icon opens a colour choice, and the import icon only displays its image.
 * onCreate stores its contexts in static fields, binds the views, and then listens through
 * EditBackgroundUpdateReceiver for local "EditBackgroundActivity" broadcasts until onDestroy.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

public class EditBackgroundActivity extends Activity {

    String activityName = "EditBackgroundActivity";
    private String logTag = activityName;
    String backgroundName = "";

    static Context activity;
    public static Context baseContext;
    private ImageView swapView, importView, colorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        baseContext = getBaseContext();
        activity = this;

        // Loading base design from Xml resources.
        setContentView(R.layout.editbackground);

        // Must follow setContentView, because findViewById returns null before the layout is set.
        bindViews();


        LocalBroadcastManager.getInstance(baseContext).registerReceiver(receiver, new IntentFilter("EditBackgroundActivity"));

    }


    final void bindViews(){
        swapView = (ImageView) findViewById(R.id.swapppng);
        swapView.setImageBitmap(PrefsHelper.getAssetBitmap(baseContext, "swapppng"));
        swapView.setOnClickListener(new OpenBackgroundSelectListener(this));

        importView = (ImageView) findViewById(R.id.importpng);
        // The import image gets no click listener.
        importView.setImageBitmap(PrefsHelper.getAssetBitmap(baseContext, "importpng"));

        colorView = (ImageView) findViewById(R.id.colorpng);
        colorView.setImageBitmap(PrefsHelper.getAssetBitmap(baseContext, "colorpng"));
        colorView.setOnClickListener(new OpenBackgroundColorListener(this));


    }

    @Override
    public void onResume() {
        super.onResume();
        PrefsHelper.log(baseContext, logTag, "MainActvity", "onResume");

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Using the application context here still removes the receiver, because
        // LocalBroadcastManager keeps one instance per application.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);


    }


    private BroadcastReceiver receiver = new EditBackgroundUpdateReceiver(this);

}
