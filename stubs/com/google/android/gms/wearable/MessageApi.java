// Stand-in for com.google.android.gms.wearable.MessageApi (Play services Wearable): sends a message
// (path + data) to the peer of the loopback Wear link. See com.google.android.gms.wearable.internal.WearLink.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface MessageApi {
    interface SendMessageResult extends Result {
    }

    PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data);
}
