/*
 * Sorts face preview file names in String.compareToIgnoreCase order; the activity passed to the
 * constructor is accepted but not kept.
 */
package com.ralnerel.swapps.launcherwear;

import java.util.Comparator;

/**
 * Orders file names alphabetically, ignoring case.
 */
class IgnoreCaseComparator implements Comparator<String> {
    IgnoreCaseComparator(MakeWatchMakerTaskActivity activity) {
    }

    public int compare(String first, String second) {
        return first.compareToIgnoreCase(second);
    }
}
