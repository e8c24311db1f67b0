package com.ralnerel.swapps.link.item;

import android.content.Context;
import android.view.View;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

/**
 * Click on a widget icon: like a watch icon click in ItemPanel, the item launches and the
 * launcher closes when the item is available.
 */
class ClickHandlerAlt implements View.OnClickListener {
	final LauncherItem item;
	final Context context;

	ClickHandlerAlt(LauncherItem item, Context context) {
		this.item = item;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		item.launch(context);
		if (item.isAvailable())
			PrefsHelper.closeLauncher(context);
	}
}
