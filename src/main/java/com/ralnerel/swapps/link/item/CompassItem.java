package com.ralnerel.swapps.link.item;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;

/**
 * Compass tile: a disc turned to the heading that the watch activity keeps in the pref
 * "compassvalue" (whole degrees). While resumed it re-reads the heading every 200 ms.
 * Persisted as "::type::T::type::".
 */
public class CompassItem {

	String type;

	Context context;
	ImageView disc;
	TextView label;
	Handler handler = new Handler(Looper.getMainLooper());
	boolean running = false;

	final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			refresh();
			if (running) handler.postDelayed(this, 200);
		}
	};

	public CompassItem(Context context, String serializedStr) {
		this.context = context;
		type = PrefsHelper.getField(serializedStr, "type");
	}

	public String serialize() {
		if (type == null) type = "";
		return "::type::" + type + "::type::";
	}

	int getHeading(Context c) {
		return PrefsHelper.getInt(c, "compassvalue", 0);
	}

	/**
	 * The heading as text, e.g. "NE 45°".
	 */
	public String describe(Context c) {
		int heading = ((getHeading(c) % 360) + 360) % 360;
		String[] points = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
		return points[((heading * 2 + 45) / 90) % 8] + " " + heading + "°";
	}

	public RelativeLayout inflateView(Context c, LauncherItem launcherItem, float resolution) {
		context = c;
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(c).inflate(R.layout.icon_layout, null, false);
		disc = (ImageView) layout.findViewById(R.id.p);
		label = (TextView) layout.findViewById(R.id.t);
		float basesize = 0.18f * resolution * launcherItem.getScale() / 100;
		disc.getLayoutParams().height = (int) basesize;
		disc.getLayoutParams().width = (int) basesize;
		disc.setImageBitmap(PrefsHelper.getAssetBitmap(c, "compass"));
		label.setTextColor(launcherItem.getLabelColorInt());
		label.setVisibility(launcherItem.isShowText() ? View.VISIBLE : View.GONE);
		layout.findViewById(R.id.badge).setVisibility(View.GONE);
		layout.findViewById(R.id.notificon).setVisibility(View.GONE);
		layout.findViewById(R.id.folder).setVisibility(View.GONE);
		layout.findViewById(R.id.badgetext).setVisibility(View.GONE);
		((ProgressBar) layout.findViewById(R.id.progressBar)).setVisibility(View.GONE);
		refresh();
		return layout;
	}

	void refresh() {
		if (disc == null) return;
		// the disc turns against the heading so that its north keeps pointing north
		disc.setRotation(-getHeading(context));
		label.setText(describe(context));
	}

	// The watch activity listens to the orientation sensor only while a compass is shown.
	public void pause() {
		running = false;
		handler.removeCallbacks(ticker);
		PrefsHelper.sendLocalMessage(context, "WearActivity", "Message", "GPSOFF");
	}

	public void resume() {
		if (!running) {
			running = true;
			PrefsHelper.sendLocalMessage(context, "WearActivity", "Message", "GPSON");
			handler.post(ticker);
		}
	}
}
