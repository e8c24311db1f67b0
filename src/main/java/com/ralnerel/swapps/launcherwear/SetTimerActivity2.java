/*
 * Shows a full-screen timer picker with hour, minute and second wheels. Each wheel's listener
 * writes its field and calls updateTimerText, which recomputes the total seconds and the HH:mm:ss
 * text. Tapping that text sends it to WidgetsService with the launching intent's tag. Local
 * messages on the SetTimerActivity action redraw the background or send the task to the back, and
 * stopping the screen tells WearActivity to exit.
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

public class SetTimerActivity2 extends Activity {

    /**
     * Static contexts are set in onCreate. TimerClickListener reads appContext to send its service
     * message, so it only works once an instance has been created.
     */
    public static Context activityContext;
    public static Context appContext;
    private String tagName = "SetTimerActivity";
    RelativeLayout backgroundLayout;
    ImageView backgroundImage;
    Boolean isSet = false;
    String tag;
    String value;
    TextView timerText;
    String timerString;
    Boolean unusedFlag = false;
    String className = "SetTimerActivity";
    int hours = 0;
    /**
     * Fields start at 0:00:00, as the pickers show, and timerString stays null until a picker
     * changes.
     */
    int minutes = 0;
    int seconds = 0;
    /**
     * Total length of the timer in seconds, refreshed by updateTimerText from the three fields.
     */
    long totalSeconds = 0;
    /**
     * Registered in onCreate for the SetTimerActivity action and unregistered in onDestroy.
     */
    private BroadcastReceiver messageReceiver = new TimerMessageReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = getBaseContext();
        activityContext = this;
        // Full-screen hides the status bar, and dismiss-keyguard asks the system to clear a
        // non-secure lock screen when the picker shows.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.settimer);

        // The launching intent must carry extras, and the tag it gives is sent back with every new
        // timer value.
        Bundle extras = getIntent().getExtras();
        value = extras.getString("value");
        tag = extras.getString("tag");

        backgroundLayout = (RelativeLayout) findViewById(R.id.backgroundrel);
        backgroundImage = (ImageView) findViewById(R.id.backgroundimage);

        ImageView checkButton = (ImageView) findViewById(R.id.check);

        timerText = (TextView) findViewById(R.id.timer);
        timerText.setOnClickListener(new TimerClickListener(this));

        NumberPicker np = (NumberPicker) findViewById(R.id.numberPicker1);
        // Hours run from 0 to 24 and minutes and seconds from 0 to 60, with every wheel starting
        // at 0.
        np.setMaxValue(24);
        np.setMinValue(0);
        np.setValue(0);
        np.setOnValueChangedListener(new HoursChangeListener(this));

        NumberPicker np2 = (NumberPicker) findViewById(R.id.numberPicker2);
        np2.setMaxValue(60);
        np2.setMinValue(0);
        np2.setValue(0);
        np2.setOnValueChangedListener(new MinutesChangeListener(this));

        NumberPicker np3 = (NumberPicker) findViewById(R.id.numberPicker3);
        np3.setMaxValue(60);
        np3.setMinValue(0);
        np3.setValue(0);
        np3.setOnValueChangedListener(new SecondsChangeListener(this));

        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("SetTimerActivity"));
    }


    final void updateBackground() {
        // The background type defaults to swapppng; any type other than swapppng or color leaves
        // the background as it was.
        String type = PrefsHelper.getString(appContext, "piebackgroundtype", "swapppng");
        if (type.equals("swapppng")) {
            Bitmap resource = PrefsHelper.getBackgroundBitmap(appContext);
            backgroundImage.setImageBitmap(resource);
            // #00FFFFFF has zero alpha, so only the bitmap shows.
            backgroundLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        } else if (type.equals("color")) {
            backgroundImage.setImageBitmap(null);
            // A color background clears the image and uses piebackgroundcolor, black by default.
            backgroundLayout.setBackgroundColor(Color.parseColor(PrefsHelper.getString(appContext, "piebackgroundcolor", "#000000")));
        }
    }

    final void updateTimerText() {
        // For example, 1 hour, 2 minutes and 3 seconds give (1*60+2)*60+3 = 3723 seconds.
        totalSeconds = ((hours * 60 + minutes) * 60) + seconds;

        Calendar calendar = Calendar.getInstance();

        // Only the time fields are set and the format prints only HH:mm:ss, so the example becomes
        // 01:02:03 whatever the date part holds.
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, seconds);

        String time = PrefsHelper.formatDate(calendar.getTime(), "HH:mm:ss");
        timerString = time;
        timerText.setText(String.valueOf(timerString));
    }


    final void returnToBackground() {
        // moveTaskToBack(true) sends the task back even if this is not its root activity; nothing
        // is finished.
        moveTaskToBack(true);

        // hotzonepref picks the slide: 0 right, 1 down, 2 left, 3 up. Any other value keeps the
        // default transition.
        int effDir = PrefsHelper.getIntPref(this, "hotzonepref", "0");

        switch (effDir) {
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
        PrefsHelper.log(appContext, tagName, "MainActvity", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        PrefsHelper.log(appContext, tagName, "MainActvity", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        PrefsHelper.log(appContext, tagName, "MainActvity", "onStop");
        // Each stop, including being sent to the back, sends exit to WearActivity.
        PrefsHelper.sendLocalMessage(appContext, "WearActivity", "Message", "exit");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate, so the destroyed activity no longer receives
        // messages.
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(messageReceiver);
    }
}
