package com.ralnerel.swapps.launcherwear;

import java.util.Comparator;

/**
 * Orders file names alphabetically, ignoring case.
 */
class IgnoreCaseComparator implements Comparator<String> {
    final MakeWatchMakerTaskActivity activity;

    IgnoreCaseComparator(MakeWatchMakerTaskActivity activity) {
        this.activity = activity;
    }

    public int compare(String first, String second) {
        return first.compareToIgnoreCase(second);
    }
}
