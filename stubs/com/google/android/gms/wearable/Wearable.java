// Stand-in for com.google.android.gms.wearable.Wearable (Play services Wearable), which is not served:
// its API token and the NodeApi / MessageApi of the loopback Wear link
// (com.google.android.gms.wearable.internal.WearLink, whose top comment gives the system properties).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.wearable.internal.WearLink;

public class Wearable {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>();
    public static final NodeApi NodeApi = WearLink.NODE_API;
    public static final MessageApi MessageApi = WearLink.MESSAGE_API;

    private Wearable() {}
}
