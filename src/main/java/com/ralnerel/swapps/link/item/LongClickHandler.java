package com.ralnerel.swapps.link.item;

import android.content.Context;
import android.view.View;

/**
 * Long press on a widget icon: like a watch icon long press in ItemPanel, it refreshes a time
 * item (reset of the stopwatch or countdown).
 */
class LongClickHandler implements View.OnLongClickListener {
	final LauncherItem item;
	final Context context;

	LongClickHandler(LauncherItem item, Context context) {
		this.item = item;
		this.context = context;
	}

	@Override
	public boolean onLongClick(View v) {
		item.refreshTime(context);
		return true;
	}
}
