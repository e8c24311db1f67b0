/*
 * Shows the most recent missed call relayed from the phone. onCreate reads the stored preference
 * "remotemissedcalllist", decodes it and parses it into an ItemRecord, then fills the time, name
 * and type views and the background image. initViews must run before that: it binds the views,
 * sets a transparent background and the icons, and attaches the call and exit listeners, which
 * receive this activity. The static appContext is set first because every helper call here reads
 * it.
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

public class CallLastMissed extends Activity {

    RelativeLayout backgroundLayout;
    ImageView backgroundImage;
    ImageView callButton;
    ImageView exitButton;
    TextView nameText;
    TextView dateText;
    TextView typeText;

    String[] missedCalls;
    private String logTag = "CallLastMissed";
    public static Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = getBaseContext();

        setContentView(R.layout.calllastmissed);
        initViews();
        // An empty string is the default when nothing has been stored yet, and it is decoded and
        // parsed like any other value.
        String message = LabelTextWatcher.getStringPref(appContext, "remotemissedcalllist", "");

        message = LabelTextWatcher.decodeValue(message);
        ItemRecord missedCall = new ItemRecord(message);
        missedCalls = message.split(";");

        // The call time is shown as hour:minute followed by day/month.
        dateText.setText(LabelTextWatcher.formatTimestamp(missedCall.getTime(), "HH:mm dd/MM"));
        Bitmap icon = LabelTextWatcher.getContactPhoto(appContext, missedCall.getName());
        if(icon == null){
            // ask the phone for the contact photo and show a placeholder meanwhile
            LabelTextWatcher.sendMessage(appContext, "RequestContactPhoto" + "/" + missedCall.getName() + ";" +missedCall.getNumber());
            icon = LabelTextWatcher.getBackgroundBitmap(appContext);

            // With no name, the number is shown instead. If the number is empty too, the name view
            // keeps its layout text. The phone type label is set only when a name exists.
            if(missedCall.getName().equals("")){
                if(! missedCall.getNumber().equals("")){
                    nameText.setText(missedCall.getNumber());
                }
            }else{
                nameText.setText(missedCall.getName());
                typeText.setText( missedCall.getPhoneTypeLabel(appContext));
            }
        }
        backgroundImage.setImageBitmap(icon);

    }

    private void initViews() {
        backgroundLayout = (RelativeLayout) findViewById(R.id.backgroundrel);
        backgroundImage = (ImageView) findViewById(R.id.backgroundimage);
        callButton = (ImageView) findViewById (R.id.call);
        exitButton = (ImageView) findViewById (R.id.exit);
        nameText =(TextView) findViewById (R.id.name);
        dateText =(TextView) findViewById (R.id.date);
        typeText =(TextView) findViewById (R.id.type);

        backgroundLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        callButton.setImageBitmap(LabelTextWatcher.getIcon(appContext, "call"));
        exitButton.setImageBitmap(LabelTextWatcher.getIcon(appContext, "clear"));
        callButton.setOnClickListener(new RemoteCallClickListener(this));
        exitButton.setOnClickListener(new RemoteCallCloseListener(this));

    }
}
