// Stand-in for com.google.android.gms.common.data.FreezableUtils (Google Play services): frozen copies
// of the data events handed to WearableListenerService.onDataChanged.
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class FreezableUtils {
    private FreezableUtils() {}

    public static <T, E extends Freezable<T>> ArrayList<T> freezeIterable(Iterable<E> iterable) {
        ArrayList<T> list = new ArrayList<T>();
        for (E e : iterable) {
            list.add(e.freeze());
        }
        return list;
    }
}
