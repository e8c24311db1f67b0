/*
 * Comparator that orders item panels by getRef without regard to case, so "Clock" and "clock"
 * compare as equal, giving zero.
 */
package com.ralnerel.swapps.launcherwear;

import java.util.Comparator;

import com.ralnerel.swapps.link.item.ItemPanel;

final class ItemNameCaseComparator implements Comparator {
    public int compare(Object o, Object o2) {
        return compareNames((ItemPanel) o, (ItemPanel) o2);
    }

    public int compareNames(ItemPanel w1, ItemPanel w2) {
        return w1.getRef().compareToIgnoreCase(w2.getRef());
    }
}
