// Stand-in for com.google.android.gms.wearable.DataEvent (Play services Wearable). The loopback Wear
// link carries no data items; the type is what onDataChanged reads.
package com.google.android.gms.wearable;

import com.google.android.gms.common.data.Freezable;

public interface DataEvent extends Freezable<DataEvent> {
    DataItem getDataItem();
}
