// Stand-in for com.google.android.gms.common.api.Result (Google Play services). See
// com.google.android.gms.wearable.internal.WearLink.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
