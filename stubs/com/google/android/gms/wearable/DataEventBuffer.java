// Stand-in for com.google.android.gms.wearable.DataEventBuffer (Play services Wearable): the data
// events handed to WearableListenerService.onDataChanged. The loopback Wear link carries none.
package com.google.android.gms.wearable;

import java.util.Collections;
import java.util.Iterator;

public class DataEventBuffer implements Iterable<DataEvent> {
    @Override
    public Iterator<DataEvent> iterator() {
        return Collections.<DataEvent>emptyList().iterator();
    }
}
