// Stand-in for com.google.android.gms.wearable.MessageEvent (Play services Wearable): a message that
// came over the loopback Wear link. See com.google.android.gms.wearable.internal.WearLink.
package com.google.android.gms.wearable;

public interface MessageEvent {
    String getPath();

    String getSourceNodeId();
}
