/*
 * Timer picker screen. Three number pickers, for hours, minutes and seconds, feed change listeners
 * that receive this activity. updateTimeText turns the current fields into totalSeconds and an
 * "HH:mm:ss" label. The "value" and "tag" extras are kept from the launching intent, and clicks on
 * the label go to TimerClickListener. The background follows "piebackgroundtype" and the exit
 * slide follows "hotzonepref". A local receiver listens for "SetTimerActivity" broadcasts until
 * onDestroy.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

public class SetTimerActivity extends Activity {

	public static Context appContext;
	public static Context activityContext;
	ImageView backgroundImage;
	RelativeLayout backgroundLayout;
	String timerValue;
	TextView timerText;


	Boolean enabled = false;
	String formattedTime;
	String screenName = "SetTimerActivity";
	private String logTag = "SetTimerActivity";
	/**
	 * These start at 0 to match the pickers' initial values. updateTimeText reads all three.
	 */
	int hours = 0;
	int minutes = 0;
	int seconds = 0;
	long totalSeconds = 0;
	Boolean flag = false;
	String tag;
	
	private BroadcastReceiver timerReceiver = new TimerMessageReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		appContext = this.getBaseContext();
		activityContext = this;
		
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, 
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		
		setContentView(R.layout.settimer);
		
		// get extras
		Bundle extras = this.getIntent().getExtras();
		// Both extras are read without checks, so the launching intent must carry extras.
		timerValue = extras.getString("value");
		tag = extras.getString("tag");
		
		backgroundLayout = (RelativeLayout) findViewById(R.id.backgroundrel);
		backgroundImage = (ImageView) findViewById(R.id.backgroundimage);
		ImageView timerCheckView = (ImageView) findViewById (R.id.check);
		timerText = (TextView) findViewById (R.id.timer); 

		timerText.setOnClickListener(new TimerClickListener(this));
		NumberPicker numberPicker = (NumberPicker) findViewById (R.id.numberPicker1); 
		// Hours range from 0 to 24; minutes and seconds below range from 0 to 60. All three start
		// at 0.
		numberPicker.setMaxValue(24);
		numberPicker.setMinValue(0);
		numberPicker.setValue(0);
		numberPicker.setOnValueChangedListener(new HoursChangeListener(this));

		NumberPicker numberPicker2 = (NumberPicker) findViewById (R.id.numberPicker2); 
		numberPicker2.setMaxValue(60);
		numberPicker2.setMinValue(0);
		numberPicker2.setValue(0);
		numberPicker2.setOnValueChangedListener(new MinutesChangeListener(this));

		NumberPicker numberPicker3 = (NumberPicker) findViewById (R.id.numberPicker3); 
		numberPicker3.setMaxValue(60);
		numberPicker3.setMinValue(0);
		numberPicker3.setValue(0);
		numberPicker3.setOnValueChangedListener(new SecondsChangeListener(this));
		
		LocalBroadcastManager.getInstance(this).registerReceiver(timerReceiver, new IntentFilter("SetTimerActivity"));
	}
	
	final void updateBackground(){
		// "swapppng", which is also the default, shows the stored bitmap over a transparent
		// layout. "color" clears the image and paints "piebackgroundcolor". Other values change
		// nothing.
		if(LabelTextWatcher.getStringPref(
				appContext, "piebackgroundtype", "swapppng").equals("swapppng")){

			Bitmap newImage = LabelTextWatcher.getBackgroundBitmap(appContext);
			backgroundImage.setImageBitmap(newImage);
			backgroundLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		}else if(LabelTextWatcher.getStringPref(
				appContext, "piebackgroundtype", "swapppng").equals("color")){

			backgroundImage.setImageBitmap(null);
			backgroundLayout.setBackgroundColor(
					Color.parseColor(LabelTextWatcher.getStringPref(
							appContext, "piebackgroundcolor", "#000000")));
		}
	}
	
	
	final void updateTimeText(){
		// Total in seconds. For example, 1 h 2 min 3 s gives (1 * 60 + 2) * 60 + 3 = 3723. The
		// arithmetic is done in int before the result widens to long.
		totalSeconds = (hours * 60 + minutes) * 60 + seconds;

		// Only the time-of-day fields of the current calendar are overwritten, and only they are
		// formatted. For 1, 2 and 3 the label reads 01:02:03.
		Calendar cal = Calendar.getInstance();

		cal.set(Calendar.HOUR_OF_DAY, hours);
		cal.set(Calendar.MINUTE, minutes);
		cal.set(Calendar.SECOND, seconds);
		formattedTime = LabelTextWatcher.formatDate(cal.getTime(), "HH:mm:ss");

		timerText.setText(String.valueOf(formattedTime));
	}
	
	
	final void exitWithSlide(){
		// Sends the task to the back. The slide comes from "hotzonepref": 0 right, 1 down, 2 left,
		// 3 up. Any other value keeps the default transition.
		this.moveTaskToBack(true);

		switch(LabelTextWatcher.getIntFromStringPref(this,
				"hotzonepref", "0")){
		case 0:
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			break;
		case 1:
			overridePendingTransition(R.anim.down_slide_in, R.anim.down_slide_out);
			break;
		case 2:
			overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
			break;
		case 3:
			overridePendingTransition(R.anim.up_slide_in, R.anim.up_slide_out);
			break;			
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		LabelTextWatcher.log(appContext, logTag, "MainActvity", "onResume");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		LabelTextWatcher.log(appContext, logTag, "MainActvity", "onPause");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		LabelTextWatcher.log(appContext, logTag, "MainActvity", "onStop");
		// Every stop sends a local "exit" message to "WearActivity".
		LabelTextWatcher.sendLocalBroadcast(appContext, "WearActivity", "Message", "exit");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(appContext).unregisterReceiver(timerReceiver);
	}
}
