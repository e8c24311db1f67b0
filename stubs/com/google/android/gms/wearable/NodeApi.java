// Stand-in for com.google.android.gms.wearable.NodeApi (Play services Wearable): lists the peer of the
// loopback Wear link when it answers. See com.google.android.gms.wearable.internal.WearLink.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.util.List;

public interface NodeApi {
    interface GetConnectedNodesResult extends Result {
        List<Node> getNodes();
    }

    PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client);
}
