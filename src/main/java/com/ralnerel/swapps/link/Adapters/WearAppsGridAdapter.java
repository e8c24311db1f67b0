package com.ralnerel.swapps.link.Adapters;

import android.content.Context;

import java.util.List;

/**
 * Wear app grid: the same cells as the list (icon and name of each AppItem), in a grid row layout.
 */
public class WearAppsGridAdapter extends WearAppsListAdapter {

    public WearAppsGridAdapter(Context context, int layoutResource, List items) {
        super(context, layoutResource, items);
    }
}
