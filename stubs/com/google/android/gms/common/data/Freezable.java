// Stand-in for com.google.android.gms.common.data.Freezable (Google Play services): a data-layer
// object that can be copied out of its buffer. See com.google.android.gms.wearable.internal.WearLink.
package com.google.android.gms.common.data;

public interface Freezable<T> {
    T freeze();
}
