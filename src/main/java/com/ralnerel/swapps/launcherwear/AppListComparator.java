package com.ralnerel.swapps.launcherwear;

import android.content.Context;

import com.ralnerel.swapps.link.item.AppItem;

import java.util.Comparator;

/**
 * Orders apps by name, ignoring case. The context is the list or grid screen that sorts.
 */
class AppListComparator implements Comparator<AppItem> {
    AppListComparator(Context owner) {
    }

    public int compare(AppItem first, AppItem second) {
        return first.getName().compareToIgnoreCase(second.getName());
    }
}
