/*
 * Orders launcher items by getRef without regard to case; for example "clock" and "Clock" compare
 * as equal, giving zero.
 */
package com.ralnerel.swapps.launcherwear;

import java.util.Comparator;

import com.ralnerel.swapps.link.item.LauncherItem;

final class EntryTitleComparatorAlt implements Comparator {
    public int compare(Object o, Object o2) {
        return compareTitles((LauncherItem) o, (LauncherItem) o2);
    }

    public int compareTitles(LauncherItem n1, LauncherItem n2) {
        return n1.getRef().compareToIgnoreCase(n2.getRef());
    }
}
