// Stand-in for com.google.android.gms.wearable.DataItem (Play services Wearable). The loopback Wear
// link carries no data items (the app uses none of the DataApi); the type is what onDataChanged reads.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.data.Freezable;

public interface DataItem extends Freezable<DataItem> {
    Uri getUri();
}
