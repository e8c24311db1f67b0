// Stand-in for com.google.android.gms.wearable.Node (Play services Wearable): a device on the loopback
// Wear link. See com.google.android.gms.wearable.internal.WearLink.
package com.google.android.gms.wearable;

public interface Node {
    String getId();

    String getDisplayName();
}
