/*
 * Brightness screen for the watch or the paired phone, chosen by the "type" extra.
 * "watchluminosity" reads and writes the watch's system settings. Any other value uses the phone's
 * last reported state and sends changes as "quicksetting/phoneluminosity:<value>" messages. The
 * seek bar works in percent, while the value written or sent is scaled to 0–255, with -1 sent
 * instead when switching to automatic. A local receiver listens for "SetLumActivity" broadcasts
 * until onDestroy.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SetLumActivity extends Activity implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener{

	public static Context appContext;
	public static Context activityContext;
	ImageView backgroundImage;
	RelativeLayout backgroundLayout;
	String type;
	SeekBar luminositySeekBar;
	float luminosity;
	TextView valueText;

	/**
	 * True while automatic brightness is on. The value label then shows the "auto" string instead
	 * of a percent.
	 */
	Boolean autoBrightness = false;
	Boolean autoFlag = false;
	String screenName = "SetLumActivity";
	private String logTag = "SetLumActivity";
	/**
	 * Stays false until onCreate has applied the initial progress, so onProgressChanged ignores
	 * that first change and sends nothing back.
	 */
	Boolean seekReady = false;

	private BroadcastReceiver brightnessReceiver = new LumBrightnessReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appContext = this.getBaseContext();
		activityContext = this;
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, 
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		
		setContentView(R.layout.setluminosity);
		
		// get extras
		Bundle extras = this.getIntent().getExtras();
		// The launching intent must carry a "type" extra. Missing extras, or a missing key, make
		// the comparisons below throw.
		type = extras.getString("type");

		backgroundLayout = (RelativeLayout) findViewById(R.id.backgroundrel);
		backgroundImage = (ImageView) findViewById(R.id.backgroundimage);



		valueText = (TextView) findViewById (R.id.value); 
		ImageView icon = (ImageView) findViewById (R.id.icone); 
		ImageView auto = (ImageView) findViewById (R.id.auto); 
		auto.setOnClickListener(new LumAutoClickListener(this));
		ImageView back = (ImageView) findViewById (R.id.back); 
		back.setImageBitmap(PrefsHelper.getAssetBitmap(appContext, "back"));
		back.setOnClickListener(new LumBackClickListener(this));
		

		ContentResolver cResolver;

		luminositySeekBar = (SeekBar) findViewById (R.id.luminosityvalue); 
		luminositySeekBar.setOnSeekBarChangeListener(this);
		
		// 100 remains the percent whenever the watch brightness setting cannot be read.
		luminosity = 100;
		if(type.equals("watchluminosity")){
			// Automatic mode is read only where PrefsHelper reports support. Elsewhere the auto
			// button is hidden and autoBrightness stays false.
			if(PrefsHelper.isAutoBrightnessSupported()){
				cResolver = appContext.getContentResolver();
		        try {
		        	autoBrightness = (Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) 
		        			== Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
				}
		        auto.setImageBitmap(PrefsHelper.getAssetBitmap(appContext, "autobrightnesswhite"));		        
			}else {
				auto.setVisibility(View.GONE);

			}

			icon.setImageBitmap(PrefsHelper.getAssetBitmap(appContext, "watchluminosity"));
			cResolver = this.getContentResolver();
			try {
				// Converts the system value from 0–255 to a percent. For example, 128 gives 128 /
				// 255 * 100 ≈ 50.2, which shows as 50%.
				luminosity = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS) / 255.0F * 100.0F;
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
		}else {
			// For the phone, its state as it last reported it (QuickSettingsState): "autobrightness"
			// is its brightness mode, "1" automatic and "0" manual.
			autoBrightness = PrefsHelper.getStatus(appContext, "autobrightness", "0").equals("1");
	        auto.setImageBitmap(PrefsHelper.getAssetBitmap(appContext, "autobrightnesswhite"));
	        icon.setImageBitmap(PrefsHelper.getAssetBitmap(appContext, "phoneluminosity"));

			// The phone reports its brightness as a percent; before any report it shows 100%.
			luminosity = Integer.parseInt(PrefsHelper.getStatus(appContext, "brightness", "100"));
		}
		
		
		if(autoBrightness){
			valueText.setText(R.string.auto);			
		}else{
			valueText.setText((int) luminosity + "%");
		}

		// The float percent is truncated here. This call fires onProgressChanged while seekReady
		// is still false.
		luminositySeekBar.setProgress((int) luminosity);
		
		
		updateBackground();

		seekReady = true;
		LocalBroadcastManager.getInstance(this).registerReceiver(brightnessReceiver, new IntentFilter("SetLumActivity"));

	}	

	@Override
	public boolean onLongClick(View arg0) {
		return false;
	}
	
	
	final void updateBackground(){
		// The background follows "piebackgroundtype". "swapppng", which is also the default, shows
		// the stored bitmap over a transparent layout. "color" clears the image and paints
		// "piebackgroundcolor". Any other value leaves both views unchanged.
		if(PrefsHelper.getString(
				appContext, "piebackgroundtype", "swapppng").equals("swapppng")){

			Bitmap newImage = PrefsHelper.getBackgroundBitmap(appContext);
			backgroundImage.setImageBitmap(newImage);
			backgroundLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		}else if(PrefsHelper.getString(
				appContext, "piebackgroundtype", "swapppng").equals("color")){

			backgroundImage.setImageBitmap(null);
			backgroundLayout.setBackgroundColor(
					Color.parseColor(PrefsHelper.getString(
							appContext, "piebackgroundcolor", "#000000")));
		}
	}


	final void exitWithSlide(){
		// Sends the whole task to the back instead of finishing. The slide animation comes from
		// "hotzonepref": 0 right, 1 down, 2 left, 3 up. Any other number keeps the default
		// transition.
		this.moveTaskToBack(true);

		switch(PrefsHelper.getStringAsInt(this,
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
		PrefsHelper.log(appContext, logTag, "MainActvity", "onResume");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		PrefsHelper.log(appContext, logTag, "MainActvity", "onPause");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		PrefsHelper.log(appContext, logTag, "MainActvity", "onStop");
		// Each time this screen stops, a local "exit" message goes to "WearActivity".
		PrefsHelper.sendLocalMessage(appContext, "WearActivity", "Message", "exit");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(appContext).unregisterReceiver(brightnessReceiver);
	}
	
	
	/**
	 * Switching back to manual reapplies the last percent, converted again. For example, 50% is
	 * sent as (int)(50 / 100 * 255) = 127, so a watch value read as 128 comes back as 127.
	 */
	public void toggleAutoBrightness(){
		if(! autoBrightness){
			autoBrightness = true;
			valueText.setText(R.string.auto);
			
			if(type.equals("watchluminosity")){
				PrefsHelper.setBrightness(appContext, -1);
			}else{
				PrefsHelper.sendMessage(appContext, "quicksetting" + "/" + "phoneluminosity" + ":" + "-1");
			}
		}else{
			autoBrightness = false;
			valueText.setText((int) luminosity + "%");
			int value = (int) (luminosity / 100.0F * 255.0F);
			
			if(type.equals("watchluminosity")){
				PrefsHelper.setBrightness(appContext, value);
			}else{
				PrefsHelper.sendMessage(appContext, "quicksetting" + "/" + "phoneluminosity" + ":" + String.valueOf(value));
			}
		}		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Every change is logged, including the initial one that is ignored below.
		PrefsHelper.log(appContext, logTag, "progress", progress);
		
		if(this.seekReady == true){
			// Any move drops automatic mode and applies the new level at once, without waiting for
			// the touch to end. For example, progress 20 gives (int)(0.2 * 255) = 51.
			luminosity = progress;

			int value = (int) (luminosity / 100.0F * 255.0F);
			autoBrightness = false;

			valueText.setText((int) luminosity + "%");
			
			if(type.equals("watchluminosity")){
				PrefsHelper.setBrightness(appContext, value);
			}else{
				PrefsHelper.sendMessage(appContext, "quicksetting" + "/" + "phoneluminosity" + ":" + String.valueOf(value));
			}
		}
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	@Override
	public void onClick(View v) {
		
	}
}
