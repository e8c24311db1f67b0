/*
 * Shows the most recent missed call relayed from the remote device, read as one encoded string
 * from the "remotemissedcalllist" preference and parsed into an ItemRecord. onCreate stores the
 * base context in the static appContext and inflates the layout. bindViews then wires the views
 * and the call and close buttons, and only after that does the record fill the date, name, type
 * and photo. When no local photo exists for the caller, a default photo is shown and the real one
 * is requested from the remote side.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerel.swapps.link.item.ItemRecord;

public class CallLastMissedActivity extends Activity {
	private String tag = "CallLastMissed";
	/**
	 * Set on every onCreate before bindViews runs, because bindViews loads the button icons
	 * through it.
	 */
	public static Context appContext;
	RelativeLayout backgroundLayout;
	ImageView backgroundImage;
	ImageView callButton;
	ImageView exitButton;
	TextView nameView;
	TextView dateView;
	TextView typeView;
    String[] missedCalls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        appContext = this.getBaseContext();

        setContentView(R.layout.calllastmissed);

		bindViews();

		String missedStrings;

        missedStrings = PrefsHelper.decode(PrefsHelper.getStringPref(appContext, "remotemissedcalllist", ""));
        ItemRecord item = new ItemRecord(missedStrings);
        missedCalls = missedStrings.split(";");
		// The pattern gives hour and minute, then day and month, with no year.
		dateView.setText(PrefsHelper.formatDate(item.getTime(), "HH:mm dd/MM"));
        Bitmap photo = PrefsHelper.getContactPhoto(appContext, item.getName());
        if (photo == null) {
            // Request the photo from remote.
            PrefsHelper.sendToRemote(appContext, "RequestContactPhoto/" + item.getName() + ";" + item.getNumber());
            photo = PrefsHelper.getDefaultContactPhoto(appContext);
            // The name wins over the number, and the type label is shown only next to a name. When
            // both are empty, the views keep their layout text.
            if (!item.getName().equals("")) {
                nameView.setText(item.getName());
                typeView.setText(item.getPhoneTypeLabel(appContext));
            }
            else if (!item.getNumber().equals(""))
                nameView.setText(item.getNumber());
        }
        backgroundImage.setImageBitmap(photo);
	}

	private void bindViews() {
		backgroundLayout = (RelativeLayout) findViewById(R.id.backgroundrel);
		backgroundImage = (ImageView) findViewById(R.id.backgroundimage);
		callButton = (ImageView) findViewById(R.id.call);
		exitButton = (ImageView) findViewById(R.id.exit);
		nameView = (TextView) findViewById(R.id.name);
		dateView = (TextView) findViewById(R.id.date);
		typeView = (TextView) findViewById(R.id.type);

		backgroundLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		callButton.setImageBitmap(PrefsHelper.getIconBitmap(appContext, "call"));
		exitButton.setImageBitmap(PrefsHelper.getIconBitmap(appContext, "clear"));

		callButton.setOnClickListener(new RemoteCallClickListener(this));
		exitButton.setOnClickListener(new RemoteCallCloseListener(this));
	}


}
