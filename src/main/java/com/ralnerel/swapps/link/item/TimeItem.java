/*
 * Drives a stopwatch or countdown tile. The type and default value are stored as a tagged string.
 * createView inflates the tile and binds timeView, and start, stop, pause, resume and reset post
 * or remove a TimeTicker on the handler. The ticker recomputes the time from startTime, elapsed
 * and accumulated and writes it into timeView every 100 ms. createView must run before the ticker
 * does, because the ticker writes to timeView, and toggle stores the context used for logging.
 */
package com.ralnerel.swapps.link.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.SetTimerActivity2;

public class TimeItem
{
  	String type;
	String defaultValue;

	/**
	type
		stopwatch countdown
	defvalue
		value reinitialized when resetting
	**/

	public TimeItem(String typ, String defVal)  {
		type  = typ;
		defaultValue = defVal;
	}

	public TimeItem(String data)  {
		type = PrefsHelper.getTaggedValue(data, "type");
		// Reads the values written by serialize; for a countdown, defvalue holds milliseconds.
		defaultValue = PrefsHelper.getTaggedValue(data, "defvalue");
	}

	public String serialize()
	{
		if (type == null) type = "";
		if (defaultValue == null) defaultValue = "";
		String result = "::type::" + type + "::type::";
		return result + "::defvalue::" + defaultValue + "::defvalue::";
	}

	public String getTitle(Context context)
	{
		return PrefsHelper.getStringByName(context, type);
	}

	public String getTip(Context context)
	{
		return PrefsHelper.getStringByName(context, type+"tip");
	}

	public Bitmap getIcon(Context context, int size)
	{
		return PrefsHelper.getIconBitmap(context, type, size);
	}

	public Boolean isStopwatch()
	{
		return (type.equals("stopwatch"));
	}

	public Boolean isCountdown()
	{
		return (type.equals("countdown"));
	}

	TextView timeView;

    public RelativeLayout createView(Context context, LauncherItem launcherItem, float scale)
    {
		ThemeConfig themeConfig = PrefsHelper.getThemeConfig(context);
		Boolean showText = launcherItem.isShowText();
        int labelColor = launcherItem.getLabelColorInt();
		int iconColor = launcherItem.getIconColorInt();
		float ImageScale = launcherItem.getScale();

		LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Icon size follows the screen value and the item's percentage: scale 320 at 100 gives
        // 0.18 × 320 = 57.6, so timeView is 40 px wide with a label and 57 px without.
        float iconSize = 0.18F * scale * ImageScale / 100.0F;
        float fontSize = ImageScale * (0.108F * scale) / 100.0F;

		RelativeLayout Layout = (RelativeLayout) layoutInflater.inflate(R.layout.icon_layout_time, null, false);
		// The first view resets the counters. Later views only redraw "0:00:00" and leave the run
		// state alone, so a running ticker writes into the new view on its next tick.
		if (timeView == null) {
			timeView = (TextView) Layout.findViewById(R.id.p);
			reset();
		}
		else
		{
			timeView = (TextView) Layout.findViewById(R.id.p);
			resetDisplay();
		}
		TextView textView = (TextView) Layout.findViewById(R.id.t);
		textView.setTypeface(themeConfig.getTypeface(context, "timer"));
        ProgressBar progressBar = (ProgressBar) Layout.findViewById(R.id.progressBar);
		if (showText) {
            timeView.getLayoutParams().width = (int)(0.7F * iconSize);
            textView.setText(getText(context));
			textView.setTextColor(labelColor);
			textView.setVisibility(View.VISIBLE);
		}
		else {
            timeView.getLayoutParams().width = (int)iconSize;
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setVisibility(View.GONE);
		}
		timeView.setTextColor(iconColor);
        progressBar.setVisibility(View.GONE);
		return Layout;
	}

    public void resetDisplay()
    {
		if (isStopwatch()) {
			timeView.setText("0:00:00");
		} else if (isCountdown()) {
			timeView.setText("0:00:00");
		}
	}

    public String getType()
    {
        return type;
    }

    public String getMinutes()
    {
        return defaultValue;
    }

	/**
	 * Milliseconds from SystemClock.uptimeMillis. accumulated holds earlier runs, elapsed the
	 * current run up to the last tick, total their sum and remaining what a countdown has left.
	 * TimeTicker writes elapsed, total, remaining and display.
	 */
	long startTime = 0;
	long elapsed = 0;
	long accumulated = 0;
	long total = 0;
	long remaining = 0;
	String display = "";
	Handler handler = new Handler() ;
	Context context;
	private Boolean running = false;
	private Boolean paused = false;
	private String itemTag = "ItemTime";

	/**
	 * Pausing only stops redraws. The stopwatch ticker is removed but startTime is kept, so after
	 * resume the paused interval still counts, and a countdown keeps ticking throughout.
	 */
	public void pause()
	{
		PrefsHelper.logString(context, itemTag, "stoprefreshing", getType());
		PrefsHelper.logBoolean(context, itemTag, "isruunning", running);
		PrefsHelper.logBoolean(context, itemTag, "ispaused", paused);
		if (running)
		{
			if (isStopwatch())
			{
				PrefsHelper.logString(context, itemTag, "gettype()2", getType());
				handler.removeCallbacks(ticker);
			}
			paused = true;
		}
	}

	public void resume()
	{
		PrefsHelper.logString(context, itemTag, "startrefreshing", getType());
		PrefsHelper.logBoolean(context, itemTag, "isruunning", running);
		PrefsHelper.logBoolean(context, itemTag, "ispaused", paused);
		if (paused)
		{
			if (isStopwatch())
				handler.postDelayed(ticker, 0);
			paused = false;
		}
	}

   	public void stop()
	{
		if (running) {
			PrefsHelper.logString(context, itemTag, "stopcounting", "started");
			// Adds the elapsed time of the last tick to accumulated, so the next start continues
			// from the total last shown.
			accumulated += elapsed;
			handler.removeCallbacks(ticker);
			running = false;
		}
	}

   	public void start()
   	{
   	   	if (! running) {
   	   		PrefsHelper.logString(context, itemTag, "startcounting", "started");
   	   		// A fresh startTime with accumulated kept makes a stopped run carry on from where it
   	   		// stopped; the ticker runs at once.
   	   		startTime = SystemClock.uptimeMillis();
   	   		handler.postDelayed(ticker, 0);
   	   		running = true;
   	   	}
   	}

	private Runnable ticker = new TimeTicker(this);

   	public String getText(Context context)
	{
			return "";
	}

    public Bitmap getBackground(Context context)
    {
        return null;
    }

	public void toggle(Context context)
	{
		//this will start or stop the timer
        this.context = context;
		if (running)
			stop();
		else
			start();
	}

	/**
	 * A stopwatch tap resets it; a countdown tap opens SetTimerActivity2 with the tile tag and the
	 * current default value.
	 */
	public void handleClick(Context context, String tag)
	{
		if (isStopwatch())
		{
			reset();
		}
		else if (isCountdown())
		{
			PrefsHelper.startActivityWithExtras(context, SetTimerActivity2.class, "tag", tag,"value", defaultValue);
		}
	}

	/**
	 * Takes the HH:mm:ss value set in SetTimerActivity2 as the new default value in milliseconds
	 * and resets the tile to it. For example, "00:01:30" gives 90000. A tile with no view yet
	 * resets when its first view is built.
	 */
	public void setValue(String value)
	{
		String[] parts = value.split(":");
		// Needs three colon-separated numeric parts; fewer throw ArrayIndexOutOfBoundsException,
		// and non-digits throw NumberFormatException.
		defaultValue = String.valueOf(((Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 60 + Long.parseLong(parts[2])) * 1000);
		if (timeView != null)
			reset();
	}

	/**
	 * Removes the ticker, clears the running and paused flags and shows "0:00:00". A countdown
	 * also reloads remaining from defaultValue, which must parse as a long.
	 */
	public void reset()
   	{
		PrefsHelper.logString(context, itemTag, "reset", "reset");
   		if (isStopwatch()) {
   	   		if (running)
   	   			handler.removeCallbacks(ticker);
   	   		accumulated = 0;
   		} else if (isCountdown()) {
   	   		if (running)
   	   			handler.removeCallbacks(ticker);
   	   		accumulated = 0;
   	   		remaining = Long.parseLong(defaultValue);
   		}
		running = false;
		paused = false;
   		resetDisplay();
   	}
}
